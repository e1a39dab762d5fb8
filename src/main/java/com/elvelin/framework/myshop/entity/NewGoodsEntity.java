/*
 * Serializable holder for one goods line of an order, with its count, price string, gift flag and
 * return count.
 */
package com.elvelin.framework.myshop.entity;

import java.io.Serializable;

public class NewGoodsEntity implements Serializable{
	/**
	 * 商品
	 */
	public String GoodsID;
	 /**
	  * 商品数量
	  */
	public int GoodsNums;
	 
	public String RealPrice;
	
	public int IsGift;
	
	public String IMG;
	
	public int ReturnNum;
	
	public String Name;
}
