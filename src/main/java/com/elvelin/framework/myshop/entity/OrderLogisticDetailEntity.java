/*
 * Serializable record of one logistics tracking step, holding its time, description text and
 * package code.
 */
package com.elvelin.framework.myshop.entity;

import java.io.Serializable;

public class OrderLogisticDetailEntity implements Serializable{

	/**
	 * 路由时间
	 */
	public String ROUTETIME;
	/**
	 * 描述
	 */
	public String CONTEXT;
	
	/**
	 * 包裹编码
	 */
	public String PKGNO;
}
