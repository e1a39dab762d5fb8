/*
 * Serializable logistics header for one order's shipment, holding its tracking steps in
 * DetailList; both the header and each step carry a PKGNO package code.
 */
package com.elvelin.framework.myshop.entity;

import java.io.Serializable;
import java.util.List;

public class OrderLogisticInfoEntity implements Serializable{

	/**
	 * 商家订单号
	 */
	public String ORDERNO;
	/**
	 * 物流单号
	 */
	public String DELIVERYNO;
	/**
	 * 备注
	 */
	public String RESERVESTR1;
	public String CARR;
	/**
	 * 包裹编码
	 */
	public String PKGNO;
	/**
	 * 物流详情
	 */
	public List<OrderLogisticDetailEntity> DetailList;
}
