/*
 * A serializable goods line with string identity, name, image, count, spec and price fields, int
 * fields for gift, returns and rebates, and bean accessors for them. getPrice parses price to
 * double and formats it through ClipboardHelper.formatPrice, so it returns display text while
 * setPrice stores the raw string. goods_nums is kept as text and is never parsed here.
 */
package com.elvelin.framework.belvonia.entity;

import app.belvonia.util.ClipboardHelper;

import java.io.Serializable;

public class GoodsEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public String goods_id; //商品ID
	public String name; //商品名
	public String goods_no;//编码
	public String imgUrl; //商品图片URL
	public String goods_nums;//商品数量
	public String spec_array;//商品规格
	public String price;//实际售价
	public String promotioninfo;//活动
	public int return_num;
	/**
	 * Kept as an int; getIsgift returns the stored value without interpreting it.
	 */
	public int isgift;//该商品是否是赠品
	public int rebate;
	public int usedrebate;

	public int getIsgift() {
		return isgift;
	}
	
	public void setIsgift(int isgift) {
		this.isgift = isgift;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_no() {
		return goods_no;
	}

	public String getGoods_nums() {
		return goods_nums;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		// price must hold a number: Double.parseDouble throws NullPointerException on null and
		// NumberFormatException on non-numeric text.
		return ClipboardHelper.formatPrice(Double.parseDouble(price));
	}

	public String getPromotioninfo() {
		return promotioninfo;
	}

	public int getRebate() {
		return rebate;
	}

	public int getReturn_num() {
		return return_num;
	}

	public String getSpec_array() {
		return spec_array;
	}

	public int getUsedrebate() {
		return usedrebate;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setGoods_no(String goods_no) {
		this.goods_no = goods_no;
	}

	public void setGoods_nums(String goods_nums) {
		this.goods_nums = goods_nums;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPromotioninfo(String promotioninfo) {
		this.promotioninfo = promotioninfo;
	}

	public void setRebate(int rebate) {
		this.rebate = rebate;
	}

	public void setReturn_num(int return_num) {
		this.return_num = return_num;
	}

	public void setSpec_array(String spec_array) {
		this.spec_array = spec_array;
	}

	public void setUsedrebate(int usedrebate) {
		this.usedrebate = usedrebate;
	}

	/**
	 * Prints the raw price string and leaves out isgift, rebate and usedrebate.
	 */
	@Override
	public String toString() {
		return "GoodsEntity [goods_id=" + goods_id + ", name=" + name
				+ ", goods_no=" + goods_no + ", imgUrl=" + imgUrl
				+ ", goods_nums=" + goods_nums + ", spec_array=" + spec_array
				+ ", price=" + price + ", promotioninfo=" + promotioninfo
				+ ", return_num" + return_num + "]";
	}
	
	
}
