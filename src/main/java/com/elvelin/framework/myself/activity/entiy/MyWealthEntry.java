/*
 * One entry in a user's income record, held as a serializable set of String fields. It names the
 * payer and the payee, each by id and type, along with the amount, the order type with its display
 * name, the status and its display text, and a type marking whether the entry comes from an order
 * or a rebate. The last three fields only carry meaning for rebate entries. Every field is public
 * and also has a getter and setter. toString includes every field.
 */
package com.elvelin.framework.myself.activity.entiy;

import java.io.Serializable;

public class MyWealthEntry implements Serializable {
	/**
	 * Java serialization checks this value, so changing it breaks the reading of objects
	 * serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	public String Id;
	public String state;//状态
	public String createtime;//时间
	public String name;
	public String statetxt;//文字状态（交易完成）
	public String order_type_name;//集团订单、商城订单、淘宝订单、积分、佣金
	/**
	 * The amount is text. This class does no parsing, rounding or arithmetic on it.
	 */
	public String transaction_amount;//实付佣金
	public String payee_userid;
	public String payee_usertype;
	public String pay_userid;
	public String pay_usertype;
	/**
	 * The code sets order_type and order_type_name separately and never keeps them in step with
	 * each other.
	 */
	public String order_type;
	public String type;//相关订单order，返利ori
	/**
	 * What this id refers to depends on type: an order id for order entries, a rebate id for
	 * rebate entries.
	 */
	public String orderid;//订单id或返利id
	public String note_text;//描述
	/**
	 * Nothing here checks that these three stay empty on order entries. Callers have to follow the
	 * type field themselves.
	 */
	public String downlevel;//只有类型为返利的时候才需要
	public String downname;//只有类型为返利的时候才需要
	public String datetype;//只有类型为返利的时候才需要,按月分，格式如2015年04月
	
	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		// The field name is capitalised and the parameter is not, so a plain assignment reaches
		// the field.
		Id = id;
	}

	

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatetxt() {
		return statetxt;
	}

	public void setStatetxt(String statetxt) {
		this.statetxt = statetxt;
	}
	
	
	public String getTransaction_amount() {
		return transaction_amount;
	}

	public void setTransaction_amount(String transaction_amount) {
		this.transaction_amount = transaction_amount;
	}
	public String getPayee_usertype() {
		return payee_usertype;
	}

	public void setPayee_usertype(String payee_usertype) {
		this.payee_usertype = payee_usertype;
	}
	
	public String getPayee_userid() {
		return payee_userid;
	}

	public void setPayee_userid(String payee_userid) {
		this.payee_userid = payee_userid;
	}

	public String getPay_usertype() {
		return pay_usertype;
	}

	public void setPay_usertype(String pay_usertype) {
		this.pay_usertype = pay_usertype;
	}
	
	public String getPay_userid() {
		return pay_userid;
	}

	public void setPay_userid(String pay_userid) {
		this.pay_userid = pay_userid;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	
	public String getOrder_type_name() {
		return order_type_name;
	}

	public void setOrder_type_name(String order_type_name) {
		this.order_type_name = order_type_name;
	}
	
	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getNote_text() {
		return note_text;
	}

	public void setNote_text(String note_text) {
		this.note_text = note_text;
	}
	
	public String getDownlevel() {
		return downlevel;
	}

	public void setDownlevel(String downlevel) {
		this.downlevel = downlevel;
	}
	public String getDownname() {
		return downname;
	}

	public void setDownname(String downname) {
		this.downname = downname;
	}
	public String getDatetype() {
		return datetype;
	}

	public void setDatetype(String datetype) {
		this.datetype = datetype;
	}

	@Override
	public String toString() {
		 return "MyWealthEntry [Id=" + Id + ", state=" + state + ", createtime=" + createtime + ", name="+ name
		+ ", statetxt=" + statetxt + ",order_type_name=" + order_type_name + ", transaction_amount=" + transaction_amount
		+ ", payee_usertype=" + payee_usertype + ", payee_userid="+payee_userid
		+ ", pay_usertype=" + pay_usertype + ", payee_userid="+payee_userid
		+ ", pay_userid=" + pay_userid +", order_type=" + order_type+ 
		",orderid=" + orderid+",type=" + type+",note_text=" + note_text+
		",downlevel=" + downlevel+",downname=" + downname+",datetype=" + datetype+ "]";
	}
	
}
