/*
 * Serializable record of one detail entry: IDs, type and state codes with their display text, a
 * time, an amount and order references, all held as strings. Each getter and setter reads or
 * writes the matching public field with no conversion or checks, so a setter adds nothing over
 * direct assignment. toString prints all eleven fields in declaration order.
 */
package com.elvelin.framework.entry;

import java.io.Serializable;

public class MySelfDetailEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	public String id;
	public String typetxt;
	public String txt;
	public String state;
	public String statetxt;
	public String ctime;
	/**
	 * The amount is kept as text. No method here parses or formats it, unlike the price getters in
	 * MerchandiseEntity, so any text, including empty, passes through unchanged.
	 */
	public String money;
	public String type;
	public String datetype;
	public String orderid;
	public String order_no;
	
	public String getId() {
		return id;
	}
	public String getTypetxt() {
		return typetxt;
	}
	public String getTxt() {
		return txt;
	}
	public String getState() {
		return state;
	}
	public String getStatetxt() {
		return statetxt;
	}
	public String getCtime() {
		return ctime;
	}
	public String getMoney() {
		return money;
	}
	public String getType() {
		return type;
	}
	public String getDatetype() {
		return datetype;
	}
	public String getOrderid() {
		return orderid;
	}
	public String getOrder_no() {
		return order_no;
	}
	/**
	 * A static accessor for the private constant; it always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setTypetxt(String typetxt) {
		this.typetxt = typetxt;
	}
	public void setTxt(String txt) {
		this.txt = txt;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setStatetxt(String statetxt) {
		this.statetxt = statetxt;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setDatetype(String datetype) {
		this.datetype = datetype;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	@Override
	public String toString() {
		return "MySelfDetailEntity [id=" + id + ", typetxt=" + typetxt
				+ ", txt=" + txt + ", state=" + state + ", statetxt="
				+ statetxt + ", ctime=" + ctime + ", money=" + money + ", type="
				+ type + ", datetype=" + datetype + ", orderid=" + orderid
				+ ", order_no=" + order_no + "]";
	}
	
	
	
}
