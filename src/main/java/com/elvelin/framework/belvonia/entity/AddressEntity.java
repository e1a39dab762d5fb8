/*
 * A serializable delivery address record with public fields and bean accessors, which also acts as
 * a PayDetailActivity.AddrInfo by supplying a one-line address and the recipient name. getAddr
 * builds that line from the region names and street address through a StringUtil builder. The
 * default flag is stored as a string: isDefault treats only "1" as true, and the full constructor
 * writes either "1" or null. The checked field is a separate selection flag that starts false and
 * is not part of the server-style fields.
 */
package com.elvelin.framework.belvonia.entity;

import com.elvelin.framework.belvonia.ui.PayDetailActivity;

import app.util.StringUtil;

import java.io.Serializable;

public class AddressEntity implements Serializable, PayDetailActivity.AddrInfo {

	/**
	 * A fixed serialVersionUID keeps existing serialized forms readable across compatible changes
	 * to the class.
	 */
	private static final long serialVersionUID = 1L;

	public String ID;          //主键
	public String BusiOrgId;   //商户Id
	public String AcceptName;  //收货人姓名
	public String Zip; //邮政编码
	public String Telphone;    //电话号码
	public String Province;    //省
	public String ProvinceName;    //省名
	public String City;        //城市
	public String CityName;        //城市名
	public String Area;        //区域
	public String AreaName;        //区名
	public String Country; //国家
	public String Address;  //送货地址
	public String Mobile;      //手机
	public String Street;      //街道
	public String StreetName;      //街道名
	public String BusiOrgName; //门店名称
	public String IsDefault;    //是否是默认地址
    public String AddressDetails;//保存新增的详细地址
	public boolean IsSignatureUser;//是否是签名用户
	public boolean Expired;//是否为过期用户
	public boolean IsDZUser;//是否为电子合同用户
	public String PDFLink;//pdf合同的链接
	public String postscript;
	/**
	 * Selection state only; it starts false and only setChecked changes it.
	 */
	public boolean checked = false;

	public String getAcceptName() {
		return AcceptName;
	}

	@Override
	public String getAddr() {
		// Joins province name, city name, area name, street name and Address in that order, each
		// through appendIfNotEmpty; AddressDetails, Zip and the code fields are not part of the
		// line.
		return StringUtil.createBuilder().appendIfNotEmpty(ProvinceName).appendIfNotEmpty(CityName).appendIfNotEmpty(AreaName).appendIfNotEmpty(StreetName).appendIfNotEmpty(Address).build();
	}

	@Override
	public String getAddrName() {
		return AcceptName;
	}


	public String getAddress() {
		return Address;
	}

	public String getAddressDetails() {
		return AddressDetails;
	}

	public String getArea() {
		return Area;
	}

	public String getAreaName() {
		return AreaName;
	}

	public String getBusiOrgId() {
		return BusiOrgId;
	}

	public String getBusiOrgName() {
		return BusiOrgName;
	}

	public String getCity() {
		return City;
	}

	public String getCityName() {
		return CityName;
	}

	public String getCountry() {
		return Country;
	}

	public String getID() {
		return ID;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getPostscript() {
		return postscript;
	}

	public String getProvince() {
		return Province;
	}

	public String getProvinceName() {
		return ProvinceName;
	}

	public String getStreet() {
		return Street;
	}

	public String getStreetName() {
		return StreetName;
	}

	public String getTelphone() {
		return Telphone;
	}

	public String getZip() {
		return Zip;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Any value other than exactly "1", null included, means not default.
	 */
	public boolean isDefault() {
		return "1".equals(IsDefault);
	}


	public void setAcceptName(String acceptName) {
		AcceptName = acceptName;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public void setAddressDetails(String addressDetails) {
		AddressDetails = addressDetails;
	}

	public void setArea(String area) {
		Area = area;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	public void setBusiOrgId(String busiOrgId) {
		BusiOrgId = busiOrgId;
	}

	public void setBusiOrgName(String busiOrgName) {
		BusiOrgName = busiOrgName;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setCity(String city) {
		City = city;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public void setCountry(String country) {
		Country = country;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public void setPostscript(String postscript) {
		this.postscript = postscript;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}

	public void setStreet(String street) {
		Street = street;
	}

	public void setStreetName(String streetName) {
		StreetName = streetName;
	}

	public void setTelphone(String telphone) {
		Telphone = telphone;
	}

	public void setZip(String zip) {
		Zip = zip;
	}


	/**
	 * Prints the raw IsDefault string under the label Default and leaves out BusiOrgId, Street,
	 * StreetName, AddressDetails, BusiOrgName, the three user flags and PDFLink.
	 */
	@Override
	public String toString() {
		return "AddressEntity [ID=" + ID + ", AcceptName=" + AcceptName
				+ ", Zip=" + Zip + ", Telphone=" + Telphone + ", Province="
				+ Province + ", Area=" + Area + ", Country=" + Country
				+ ", Address=" + Address + ", Mobile=" + Mobile + ", Default="
				+ IsDefault + ", postscript=" + postscript + ", ProvinceName="
				+ ProvinceName + ", CityName=" + CityName + ", AreaName="
				+ AreaName + ", City=" + City + ", checked=" + checked + "]";
	}

	/**
	 * Leaves every String field null and every boolean false.
	 */
	public AddressEntity() {
		super();
	}

	/**
	 * Zip, Telphone, Address, Country, postscript and the user flags are not set here and stay
	 * null or false.
	 */
	public AddressEntity(String ID, String busiOrgId, String acceptName,
						 String mobile, String province, String provinceName, String city,
						 String cityName, String area, String areaName, String street,
						 String streetName, String addressDetails, boolean isDefault) {
		this.ID = ID;
		BusiOrgId = busiOrgId;
		AcceptName = acceptName;
		Mobile = mobile;
		Province = province;
		ProvinceName = provinceName;
		City = city;
		CityName = cityName;
		Area = area;
		AreaName = areaName;
		Street = street;
		StreetName = streetName;
		AddressDetails = addressDetails;
		// False is stored as null rather than "0"; isDefault still reads it as not default.
		IsDefault = isDefault ? "1" : null;
	}



}
