/*
 * Holds one goods line as strings: id, image URL, name, unit price, quantity, two SKU codes and a
 * special price. It has getters and setters for most fields and formats the price through
 * ClipboardHelper.
 */
package app.belvonia.entity;

import app.belvonia.util.ClipboardHelper;

public class GoodsItem {

	public String goodId;
	public String shopImgUrl;//商品图片
	public String shopName;//商品名称
	public String unitPrice;//商品价格
	public String shopNum;//商品数量
	public String shopSku;//商品编号
	public String specialPrice;
	/**
	 * sku is separate from shopSku: only sku has accessors, and only shopSku appears in toString.
	 */
	public String sku;

	public String getSku() {
		return sku;
	}

	public String getShopImgUrl() {
		return shopImgUrl;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopNum() {
		return shopNum;
	}
	/**
	 * Parses unitPrice as a double and formats it with two decimals, so "12.5" becomes "12.50". A
	 * null unitPrice throws NullPointerException, and non-numeric text throws
	 * NumberFormatException.
	 */
	public String getFormattedUnitPrice(){
		return ClipboardHelper.formatPrice(Double.parseDouble(unitPrice));
	}
	public void setSku(String sku) {
		this.sku = sku;
	}
	public void setShopImgUrl(String shopImgUrl) {
		this.shopImgUrl = shopImgUrl;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public void setShopNum(String shopNum) {
		this.shopNum = shopNum;
	}
	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}
	@Override
	public String toString() {
		// Prints every field except sku, under the ShoppingTrolleyEntity label.
		return "ShoppingTrolleyEntity [good_id=" + goodId + ", shopImgUrl=" + shopImgUrl + ", shopName=" + shopName + ", unit_price=" + unitPrice + ", shopNum=" + shopNum + ", shopsku=" + shopSku + ", special_price=" + specialPrice + "]";
	}
}
