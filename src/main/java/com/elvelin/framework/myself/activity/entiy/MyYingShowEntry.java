/*
 * A serializable record of one order's profit, holding the id, the status and its display text,
 * the creation time, the order number, the profit, a month grouping and the goods as a single
 * string. Every field is a public String with a matching getter and setter. Nothing is parsed or
 * checked.
 */
package com.elvelin.framework.myself.activity.entiy;

import java.io.Serializable;

public class MyYingShowEntry implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id;
	public String status;
	public String create_time;
	/**
	 * The goods are held as one string. This class never splits or decodes it.
	 */
	public String goods_array;
	public String order_no;
	public String zorder_profits;
	public String statetxt;
	public String datetype;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getGoods_array() {
		return goods_array;
	}
	public void setGoods_array(String goods_array) {
		this.goods_array = goods_array;
	}
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public String getZorder_profits() {
		return zorder_profits;
	}
	public void setZorder_profits(String zorder_profits) {
		this.zorder_profits = zorder_profits;
	}
	public String getStatetxt() {
		return statetxt;
	}
	public void setStatetxt(String statetxt) {
		this.statetxt = statetxt;
	}
	public String getDatetype() {
		return datetype;
	}
	public void setDatetype(String datetype) {
		this.datetype = datetype;
	}
	/**
	 * The goods_array field does not appear in this output.
	 */
	@Override
	public String toString() {
		 return "MyFriendsEntity [id=" + id + ", status=" + status + ", create_time="+ create_time
		+ ", zorder_profits=" + zorder_profits + ", statetxt=" + statetxt + ", datetype=" + datetype+ 
		", order_no=" + order_no+ "]";
	}

	/**
	 * A static accessor for the serialization constant. No instance is needed.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
