/*
 * Holds three page address strings and a phone number as a serializable value object. Per the
 * field comments, the three pages are the home page, the product page and the product detail page.
 * Every field is public and also has a getter and setter, so callers may use either.
 */
package com.elvelin.framework.shop.util;

import java.io.Serializable;

public class ShopUtilEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getShopurl() {
		return shopurl;
	}

	public void setShopurl(String shopurl) {
		this.shopurl = shopurl;
	}

	public String getProducturl() {
		return producturl;
	}

	public void setProducturl(String producturl) {
		this.producturl = producturl;
	}

	public String getProdubasecturl() {
		return produbasecturl;
	}

	public void setProdubasecturl(String produbasecturl) {
		this.produbasecturl = produbasecturl;
	}

	/**
	 * 首页
	 */
	public String shopurl;
	/**
	 * 商品页
	 */
	public String producturl;

	/**
	 * 商品详情页
	 */
	public String produbasecturl;

	public String phone;

	@Override
	public String toString() {
		// Joins all four fields into one string, so a field that was never set prints as "null".
		return "ShopUtilEntity [shopurl=" + shopurl + ", producturl="
				+ producturl + ", produbasecturl=" + produbasecturl
				+ ", phone=" + phone + "]";
	}

}
