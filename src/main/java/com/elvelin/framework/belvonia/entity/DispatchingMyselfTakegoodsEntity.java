/*
 * A serializable self pick-up point record with public fields for region codes and names, address
 * and contact numbers, plus bean accessors for part of them. Getters cover the id, the code and
 * name fields, address and phone; mobile has a setter but no getter. The province, city, area and
 * name fields have no accessors and are not printed by toString. All values are kept as plain
 * strings.
 */
package com.elvelin.framework.belvonia.entity;

import java.io.Serializable;

public class DispatchingMyselfTakegoodsEntity implements Serializable{
	
//	id 自提点id
//	province_no 省编码
//	province_name 省名称
//	city_no 市编码
//	city_name 市名称
//	area_no 区编码
//	area_name 区名
//	address  自提点名称
//	phone 自提点联系电话
//	mobile 自提点联系电话
	
	public String id;
	/**
	 * province, city and area sit beside the _no code fields; no accessor or toString uses them.
	 */
	public String province;
	public String province_no;
	public String province_name;
	public String city;
	public String city_no;
	public String city_name;
	public String area;
	public String area_no;
	public String area_name;
	public String address;
	/**
	 * Not read or written by any accessor here and not printed by toString.
	 */
	public String name;
	public String getAddress() {
		return address;
	}

	public String getArea_name() {
		return area_name;
	}

	public String getArea_no() {
		return area_no;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getCity_no() {
		return city_no;
	}

	public String getId() {
		return id;
	}

	public String getPhone() {
		return phone;
	}

	public String getProvince_name() {
		return province_name;
	}

	public String getProvince_no() {
		return province_no;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public void setArea_no(String area_no) {
		this.area_no = area_no;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public void setCity_no(String city_no) {
		this.city_no = city_no;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public void setProvince_no(String province_no) {
		this.province_no = province_no;
	}

	/**
	 * Declared after the accessors; mobile can be set but has no getter.
	 */
	public String phone;
	public String mobile;
	
	/**
	 * Prints exactly the fields listed in the comment block above the fields.
	 */
	@Override
	public String toString() {
		return "DispatchingMyselfTakegoodsEntity [id=" + id
				+ ", province_no=" + province_no + ", province_name="
				+ province_name + ", city_no=" + city_no + ", city_name="
				+ city_name + ", area_no=" + area_no + ", area_name="
				+ area_name + ", address=" + address + ", phone=" + phone
				+ ", mobile=" + mobile + "]";
	}

}
