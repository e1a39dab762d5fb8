/*
 * Serializable order detail that also acts as a PayDetailActivity.AddrInfo, so code expecting that
 * interface can read a recipient name and a one-line address from it. The only constructor fills
 * the recipient and address fields from an AddressEntity. Every order field, such as amounts,
 * statuses, goods and payments, keeps its Java default of null, 0 or 0.0 until it is assigned
 * directly. Goods lines are NewGoodsEntity items and payment parts are PayEntity items.
 */
package com.elvelin.framework.myshop.entity;

import com.elvelin.framework.belvonia.entity.AddressEntity;
import com.elvelin.framework.belvonia.ui.PayDetailActivity;

import app.util.StringUtil;

import java.io.Serializable;
import java.util.List;

public class NewOrderDetailEntity implements Serializable,PayDetailActivity.AddrInfo {

	public String OrderNO;
	
	public String CreateTime;
	
	public String AcceptName;
	
	public String AreaName;
	
	public String Area;
	
	public String CityName;
	
	public String City;
	
	public String ProvinceName;
	
	public String Province;
	
	public String Country;
	
	public String Default;
	
	public String Address;
	
	public String ID;
	
	public String Mobile;
	
	public String Telphone;
	
	public String Zip;
	
	public double OrderAmount;
	/**
	 * 配送费
	 */
	public double PayableFreight;
	/**
	 * 应付款
	 */
	public double PayableAmount;
	/**
	 *  支付状态
	 */
	public int PayStatus;
	
	public String UserID;
	/**
	 * 订单状态
	 */
	public int Status;
	
	public String Postscript;
	
	public int DistributionStatus;
	
	public String FreightCode;
	
	public String DeliveryCode;
	
	public String PayOrderid;
	
	//配送方式
	public String FreightName;
	
	public String SellerID;
	
	public String SellerName;
	
	public int Type;
	
	public String BusiOrgId;
	
	public String BusiOrgName;
	
	public String Note;
	
	public String SupplyOrganID;
	
	public String SupplyOrganName;
	
	public String Freightinstr;
	
	public String Invoice;
	
	public String InvoiceTitle;
	
	public String InvoiceType;
	/**
	 * 分润金额
	 */
	public int OrderProfits;
	
	public List<NewGoodsEntity> Goods;
	
	public List<PayEntity> Pay;
	
	public String OrderLogiUrl;
	
	/**
	 * PayEntity is a non-static inner class, so each instance holds a reference to its enclosing
	 * NewOrderDetailEntity, and serializing it also serializes that outer order.
	 */
	public class PayEntity implements Serializable{
		public double Amount;
		public String Name;
		
	}

	
	/**
	 * As the only constructor it removes the implicit no-arg one, so every instance needs an
	 * AddressEntity; a null address throws NullPointerException on the first field read.
	 */
	public NewOrderDetailEntity(AddressEntity address) {
		this.AcceptName = address.AcceptName;
		this.AreaName = address.AreaName;
		this.Area = address.Area;
		this.CityName = address.CityName;
		this.City = address.City;
		this.ProvinceName = address.ProvinceName;
		this.Province = address.Province;
		this.Country = address.Country;
		// The address's IsDefault value is stored in the field named Default.
		this.Default = address.IsDefault;
		this.Address = address.Address;
		this.ID = address.ID;
		this.Mobile = address.Mobile;
		this.Telphone = address.Telphone;
		this.Zip = address.Zip;
	}

	@Override
	public String getAddrName() {
		return this.AcceptName;
	}

	@Override
	public String getAddr() {
		// Joins the name fields, not the Province, City and Area codes, in province, city, area,
		// street order through the builder's append2.
		return StringUtil.createBuilder().append2(this.ProvinceName).append2(this.CityName).append2(this.AreaName).append2(this.Address).build();
	}
}
