/*
 * Serializable order record whose fields hold raw strings, except pay_fee, type and the goods
 * list; they are exposed both as public fields and through get/set pairs. Setters store the text
 * unchanged. Four money getters (order amount, payable amount, payable freight, zorder_profits)
 * instead parse the stored text as a double and return ClipboardHelper.formatPrice of it, so
 * reading through the getter differs from reading the field. toString prints the raw field values.
 */
package com.elvelin.framework.myshop.entity;

import com.elvelin.framework.belvonia.entity.GoodsEntity;

import app.belvonia.util.ClipboardHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailEntity implements Serializable {
	/**
	 * The fixed serialVersionUID keeps earlier serialized instances readable while it stays 1L and
	 * the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	public String order_no;
	public String status;
	public String create_time;

	public String user_id;
	public String true_name;
	public String telephone;
	public String postscript;
	public String accept_name;
	/**
	 * telephone and telphone are separate fields with separate accessors; setting one leaves the
	 * other unchanged.
	 */
	public String telphone;
	public String mobile;
	public String address;
	public String pay_status;
	/**
	 * Element type is the belvonia GoodsEntity, unlike the NewGoodsEntity lines used by
	 * NewOrderDetailEntity and OrderManagerEntity.
	 */
	public ArrayList<GoodsEntity> goodsEntities;
	public String goods_nums;
	/**
	 * payable_freight, zorder_profits and order_amount are stored as text; their getters parse and
	 * format them, so they must hold numeric text before those getters run.
	 */
	public String payable_freight;
	public String zorder_profits;
	public String order_amount;

	public String delivery_code;
	public String freight_name;
	public String freight_code;
	public String distribution_status;
	public String note;
	public String payable_amount;
	public String sellerid;
	public String sellername;
	public String zshoplogoUrl;
	public String zpay_orderid;
	public String province;
	public String city;
	public String area;

	public String currentState;
	public String Is_handle;
	public String is_invoice;  //是否需要发票
	public String invoice_title;
	public String invoice_content;  //发票内容
	public String freightinstr;  //配送方式
	public String istakeself;  //是否可自提商品
	public int type;
	
	/**
	 * pay_fee is a double, and its getter returns it without formatting, unlike the string money
	 * fields.
	 */
	public double pay_fee;
	
	

	/**
	 * Plain accessors return the field as stored; only the money getters further down compute
	 * their result.
	 */
	public String getAccept_name() {
		return accept_name;
	}

	public String getAddress() {
		return address;
	}

	public String getArea() {
		return area;
	}

	public String getCity() {
		return city;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getCurrentState() {
		return currentState;
	}

	public String getDelivery_code() {
		return delivery_code;
	}

	public String getDistribution_status() {
		return distribution_status;
	}

	public String getFreight_code() {
		return freight_code;
	}

	public String getFreight_name() {
		return freight_name;
	}

	public String getFreightinstr() {
		return freightinstr;
	}

	public ArrayList<GoodsEntity> getGoodsEntities() {
		return goodsEntities;
	}

	public String getGoods_nums() {
		return goods_nums;
	}

	public String getInvoice_content() {
		return invoice_content;
	}

	public String getInvoice_title() {
		return invoice_title;
	}

	public String getIs_handle() {
		return Is_handle;
	}

	public String getIs_invoice() {
		return is_invoice;
	}

	public String getIstakeself() {
		return istakeself;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNote() {
		return note;
	}

	/**
	 * Double.parseDouble throws NullPointerException if order_amount was never set and
	 * NumberFormatException for non-numeric text, so this getter fails where getOrder_no would
	 * just return null. For example, after setOrder_amount("12.5") it returns formatPrice(12.5),
	 * not the stored "12.5".
	 */
	public String getOrder_amount() {
		return ClipboardHelper.formatPrice(Double.parseDouble(this.order_amount));
	}

	public String getOrder_no() {
		return order_no;
	}

	public double getPay_fee() {
		return pay_fee;
	}

	public String getPay_status() {
		return pay_status;
	}

	/**
	 * Same parse-then-format path as getOrder_amount, applied to payable_amount, with the same
	 * exceptions for null or non-numeric text.
	 */
	public String getPayable_amount() {
		return ClipboardHelper.formatPrice(Double.parseDouble(this.payable_amount));
	}

	/**
	 * Formats payable_freight the same way, so freight must be stored as numeric text before this
	 * getter is called.
	 */
	public String getPayable_freight() {
		return ClipboardHelper.formatPrice(Double.parseDouble(this.payable_freight));
	}

	public String getPostscript() {
		return postscript;
	}

	public String getProvince() {
		return province;
	}

	public String getSellerid() {
		return sellerid;
	}

	public String getSellername() {
		return sellername;
	}

	public String getStatus() {
		return status;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getTelphone() {
		return telphone;
	}

	public String getTrue_name() {
		return true_name;
	}

	public int getType() {
		return type;
	}

	public String getUser_id() {
		return user_id;
	}

	/**
	 * Returns zorder_profits formatted like the other money getters; setZorder_profits stores the
	 * raw text without checking it.
	 */
	public String getZorder_profits() {
		return ClipboardHelper.formatPrice(Double.parseDouble(this.zorder_profits));
	}

	public String getZpay_orderid() {
		return zpay_orderid;
	}

	public String getZshoplogoUrl() {
		return zshoplogoUrl;
	}

	/**
	 * Setters only assign and none validates or formats, so number parsing waits until the money
	 * getters are called.
	 */
	public void setAccept_name(String accept_name) {
		this.accept_name = accept_name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setCurrentState(String currentState) {
		this.currentState = currentState;
	}

	public void setDelivery_code(String delivery_code) {
		this.delivery_code = delivery_code;
	}

	public void setDistribution_status(String distribution_status) {
		this.distribution_status = distribution_status;
	}

	public void setFreight_code(String freight_code) {
		this.freight_code = freight_code;
	}

	public void setFreight_name(String freight_name) {
		this.freight_name = freight_name;
	}

	public void setFreightinstr(String freightinstr) {
		this.freightinstr = freightinstr;
	}

	public void setGoodsEntities(ArrayList<GoodsEntity> goodsEntities) {
		this.goodsEntities = goodsEntities;
	}

	public void setGoods_nums(String goods_nums) {
		this.goods_nums = goods_nums;
	}

	public void setInvoice_content(String invoice_content) {
		this.invoice_content = invoice_content;
	}

	public void setInvoice_title(String invoice_title) {
		this.invoice_title = invoice_title;
	}

	public void setIs_handle(String is_handle) {
		// The field Is_handle starts with a capital letter, so the assignment reaches it without
		// this.
		Is_handle = is_handle;
	}

	public void setIs_invoice(String is_invoice) {
		this.is_invoice = is_invoice;
	}

	public void setIstakeself(String istakeself) {
		this.istakeself = istakeself;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Stores the raw text; getOrder_amount parses it later, so a bad value shows up only on that
	 * read.
	 */
	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public void setPay_fee(double pay_fee) {
		this.pay_fee = pay_fee;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public void setPayable_amount(String payable_amount) {
		this.payable_amount = payable_amount;
	}

	public void setPayable_freight(String payable_freight) {
		this.payable_freight = payable_freight;
	}

	public void setPostscript(String postscript) {
		this.postscript = postscript;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setSellerid(String sellerid) {
		this.sellerid = sellerid;
	}

	public void setSellername(String sellername) {
		this.sellername = sellername;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public void setTrue_name(String true_name) {
		this.true_name = true_name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setZorder_profits(String zorder_profits) {
		this.zorder_profits = zorder_profits;
	}

	public void setZpay_orderid(String zpay_orderid) {
		this.zpay_orderid = zpay_orderid;
	}

	public void setZshoplogoUrl(String zshoplogoUrl) {
		this.zshoplogoUrl = zshoplogoUrl;
	}

	@Override
	public String toString() {
		// Prints raw field text, so money fields appear unformatted, unlike their getters. type
		// and pay_fee are the only fields not listed, and goodsEntities prints through the list's
		// own toString.
		return "OrderDetailEntity [order_no=" + order_no + ", status="
				+ status + ", create_time=" + create_time + ", user_id="
				+ user_id + ", true_name=" + true_name + ", telephone="
				+ telephone + ", postscript=" + postscript + ", accept_name="
				+ accept_name + ", telphone=" + telphone + ", mobile=" + mobile
				+ ", address=" + address + ", pay_status=" + pay_status
				+ ", goodsEntities=" + goodsEntities + ", goods_nums="
				+ goods_nums + ", payable_freight=" + payable_freight
				+ ", zorder_profits=" + zorder_profits + ", order_amount="
				+ order_amount + ", delivery_code=" + delivery_code
				+ ", freight_name=" + freight_name + ", freight_code="
				+ freight_code + ", distribution_status=" + distribution_status
				+ ", note=" + note + ", payable_amount=" + payable_amount
				+ ", sellerid=" + sellerid + ", sellername=" + sellername
				+ ", zshoplogoUrl=" + zshoplogoUrl + ", zpay_orderid="
				+ zpay_orderid + ", province=" + province + ", city=" + city
				+ ", area=" + area + ", currentState=" + currentState
				+ ", Is_handle=" + Is_handle + ", is_invoice=" + is_invoice
				+ ", invoice_title=" + invoice_title + ", invoice_content="
				+ invoice_content + ", freightinstr=" + freightinstr
				+ ", istakeself=" + istakeself + "]";
	}

	
	
}
