/*
 * A serializable coupon record with public fields and bean accessors. Amounts are stored as raw
 * strings: getAmount and getMeet_amount parse them to double and pass them through
 * ClipboardHelper.formatPrice, so those two getters return formatted text while the matching
 * setters store the string unchanged. The other getters return fields as stored.
 */
package com.elvelin.framework.belvonia.entity;

import app.belvonia.util.ClipboardHelper;

import java.io.Serializable;

public class CouponEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String couponId;//优惠券的ID
	public String couponName;//优惠券名字
	public boolean checked;
	public String type;//优惠券类型
	public String amount;//优惠券金额
	public String meet_amount;  //使用金额
	public String Promo_code;  //促销码
	public String startData;  //优惠券开始使用日期
	public String end_date;  //优惠券到期时间
	public String is_user;  //是否使用过
	public String coupon_use_scope; //优惠券使用范围
	public String seller_scope;  //优惠券适用商家
	/**
	 * A numeric id kept apart from couponId; no accessor reads or writes it and toString leaves it
	 * out.
	 */
	public long Id;
	public String getAmount() {
		// amount must hold a number: Double.parseDouble throws NullPointerException on null and
		// NumberFormatException on non-numeric text.
		return ClipboardHelper.formatPrice(Double.parseDouble(amount));
	}
	public String getCouponId() {
		return couponId;
	}
	public String getCouponName() {
		return couponName;
	}
	public String getCoupon_use_scope() {
		return coupon_use_scope;
	}
	public String getEnd_date() {
		return end_date;
	}
	public String getIs_user() {
		return is_user;
	}
	public String getMeet_amount() {
		// Same parsing rule as getAmount, applied to meet_amount.
		return ClipboardHelper.formatPrice(Double.parseDouble(meet_amount));
	}
	public String getPromo_code() {
		return Promo_code;
	}
	public String getSeller_scope() {
		return seller_scope;
	}
	public String getStartData() {
		return startData;
	}
	public String getType() {
		return type;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}
	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}
	public void setCoupon_use_scope(String coupon_use_scope) {
		this.coupon_use_scope = coupon_use_scope;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public void setIs_user(String is_user) {
		this.is_user = is_user;
	}
	public void setMeet_amount(String meet_amount) {
		this.meet_amount = meet_amount;
	}
	public void setPromo_code(String promo_code) {
		Promo_code = promo_code;
	}
	public void setSeller_scope(String seller_scope) {
		this.seller_scope = seller_scope;
	}
	public void setStartData(String startData) {
		this.startData = startData;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Prints the raw amount strings and leaves out checked and Id.
	 */
	@Override
	public String toString() {
		return "CouponEntity [couponId=" + couponId + ", couponName="
				+ couponName + ", type=" + type + ", amount=" + amount
				+ ", meet_amount=" + meet_amount + ", Promo_code=" + Promo_code
				+ ", startData=" + startData + ", end_date=" + end_date
				+ ", is_user=" + is_user + ", coupon_use_scope="
				+ coupon_use_scope + ", seller_scope=" + seller_scope + "]";
	}

}
