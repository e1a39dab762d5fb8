/*
 * Serializable summary of one order with recipient, time and int-coded type, payment, delivery and
 * order status, plus its goods as NewGoodsEntity lines.
 */
package com.elvelin.framework.myshop.entity;

import java.io.Serializable;
import java.util.List;

public class OrderManagerEntity implements Serializable {
	/**
	 * 商户订单号
	 */
	public String OrderNO;
	/**
	 * 收件人姓名
	 */
	public String AcceptName;
	/**
	 * 联系方式
	 */
	public String Mobile;
	/**
	 * 地址
	 */
	public String Address;
	/**
	 * 创建时间
	 */
	public String CreateTime;
	/**
	 * 订单类型
	 */
	public int Type;
	/**
	 * 支付状态
	 */
	public int PayStatus;

	/**
	 * 物流状态
	 */
	public int DistributionStatus;

	public String PayOrderid;

	public int Status;

	public List<NewGoodsEntity> Goods;

}
