/*
 * Serializable order record with buyer and consignee contacts, address parts, statuses held as
 * strings and a goods list, exposed both as public fields and through matching get/set pairs.
 * Setters store values unchanged. Every getter returns its field as stored except getTotalPrice,
 * which parses totalPrice as a double and returns ClipboardHelper.formatPrice of it. toString
 * reports raw field text, including the unformatted totalPrice.
 */
package com.elvelin.framework.myshop.entity;

import com.elvelin.framework.belvonia.entity.GoodsEntity;

import app.belvonia.util.ClipboardHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderManagerOrderEntity implements Serializable{

	/**
	 * serialVersionUID stays 1L so serialized instances remain readable while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	public String OrganID;
	public String order_no;   //订单ID
	public String buyer;
	public String buyertel;  // 购买人电话
	public String consignee;  // 收货人姓名
	public String consigneePhone;  // 收货人电话
	/**
	 * Goods lines use the belvonia GoodsEntity type, as in OrderDetailEntity.
	 */
	public ArrayList<GoodsEntity> goodsEntities;
	public String orderTime;
	public String state;
	public String distribution_status;
	public String pay_status;
	public String user_id;
	public String currentState;
	public String  zpay_orderid;
	public String wxprepay_id;
	public String province;
	public String city;
	public String area;
	public String address;// 收货人地址
	/**
	 * totalPrice is kept as text, and only getTotalPrice turns it into a number, so it must hold
	 * numeric text before that getter runs.
	 */
	public String totalPrice;
	public String zusertype;
	public String is_handle;
	/**
	 * distribution is an int independent of the string distribution_status; each has its own
	 * accessor pair and neither is derived from the other.
	 */
	public int distribution;
	public  int type;
	
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getAddress() {
		return address;
	}
	public String getArea() {
		return area;
	}
	public String getBuyer() {
		return buyer;
	}
	public String getBuyertel() {
		return buyertel;
	}
	public String getCity() {
		return city;
	}
	public String getConsignee() {
		return consignee;
	}
	public String getConsigneePhone() {
		return consigneePhone;
	}
	public String getCurrentState() {
		return currentState;
	}
	public int getDistribution() {
		return distribution;
	}
	public String getDistribution_status() {
		return distribution_status;
	}
	/**
	 * Returns the list itself, so changes made through the returned reference show in this order.
	 */
	public ArrayList<GoodsEntity> getGoodsEntities() {
		return goodsEntities;
	}
	
	public String getIs_handle() {
		return is_handle;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public String getOrder_no() {
		return order_no;
	}
	public String getOrganID() {
		return OrganID;
	}
	
	public String getPay_status() {
		return pay_status;
	}
	public String getProvince() {
		return province;
	}
	public String getState() {
		return state;
	}
	/**
	 * Double.parseDouble throws NullPointerException when totalPrice is unset and
	 * NumberFormatException for non-numeric text. For example, after setTotalPrice("30"),
	 * getTotalPrice() returns formatPrice(30.0) while the field still holds "30".
	 */
	public String getTotalPrice() {
		return ClipboardHelper.formatPrice(Double.parseDouble(this.totalPrice));
	}
	
	
	public String getUser_id() {
		return user_id;
	}
	public String getWxprepay_id() {
		return wxprepay_id;
	}
	public String getZpay_orderid() {
		return zpay_orderid;
	}
	public String getZusertype() {
		return zusertype;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}
	public void setBuyertel(String buyertel) {
		this.buyertel = buyertel;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public void setConsigneePhone(String consigneePhone) {
		this.consigneePhone = consigneePhone;
	}
	public void setCurrentState(String currentState) {
		this.currentState = currentState;
	}
	public void setDistribution(int distribution) {
		this.distribution = distribution;
	}
	public void setDistribution_status(String distribution_status) {
		this.distribution_status = distribution_status;
	}
	public void setGoodsEntities(ArrayList<GoodsEntity> goodsEntities) {
		this.goodsEntities = goodsEntities;
	}
	
	public void setIs_handle(String is_handle) {
		this.is_handle = is_handle;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	/**
	 * The parameter organID differs from the field OrganID only in case, so the plain assignment
	 * targets the field without this.
	 */
	public void setOrganID(String organID) {
		OrganID = organID;
	}
	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setState(String state) {
		this.state = state;
	}
	
	/**
	 * Stores the text without parsing, so an invalid price is only detected when getTotalPrice is
	 * called.
	 */
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setWxprepay_id(String wxprepay_id) {
		this.wxprepay_id = wxprepay_id;
	}
	public void setZpay_orderid(String zpay_orderid) {
		this.zpay_orderid = zpay_orderid;
	}
	public void setZusertype(String zusertype) {
		this.zusertype = zusertype;
	}
	@Override
	public String toString() {
		// Lists every field except type; totalPrice appears as stored, and goodsEntities prints
		// through the list's own toString.
		return "OrderManagerOrderEntity [OrganID=" + OrganID + ", order_no="
				+ order_no + ", buyer=" + buyer + ", buyertel=" + buyertel
				+ ", consignee=" + consignee + ", consigneePhone="
				+ consigneePhone + ", goodsEntities=" + goodsEntities
				+ ", orderTime=" + orderTime + ", state=" + state
				+ ", distribution_status=" + distribution_status
				+ ", pay_status=" + pay_status + ", user_id=" + user_id
				+ ", currentState=" + currentState + ", zpay_orderid="
				+ zpay_orderid + ", wxprepay_id=" + wxprepay_id + ", province="
				+ province + ", city=" + city + ", area=" + area + ", address="
				+ address + ", totalPrice=" + totalPrice + ", zusertype="
				+ zusertype + ", is_handle=" + is_handle + ", distribution="
				+ distribution + "]";
	}
	
	
	
}
