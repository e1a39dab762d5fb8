/*
 * Serializable quotation group with URL, Name, BrandID and a list of item entries, reused by
 * QuotationSubEntity.
 */
package com.elvelin.framework.entry;

import java.io.Serializable;
import java.util.List;

public class QuotationMainEntity implements Serializable{
	public String URL;
	public String Name;
	public String BrandID;
	public List<QutationItemEntity> List;
	/**
	 * Not static, so creating an item needs an enclosing instance (outer.new
	 * QutationItemEntity()), and serializing an item also writes its enclosing
	 * QuotationMainEntity.
	 */
	public class QutationItemEntity implements Serializable{
		public String GoodsID;
		public String GoodsUrl;
		public String Goodsname;
		public String SupplyOrganID;
		public String SupplyOrganName;
		public String BusiOrgId;
		public String BusiOrgName;
		public String ProductID ;
		public String ChannelID ;
		public String ChannelName ;
		public String Desc ;
		public String SellerID;
		public String SellerName;
		/**
		 * Stock and Price are numeric here, unlike MerchandiseEntity's string prices.
		 */
		public int Stock;
		public double Price;
		public String trolleynum;
		public String IsSpecialPrice;

	}
	
}
