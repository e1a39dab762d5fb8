/*
 * A serializable data holder for one person in a referral relationship: first- and second-level
 * downline earnings and points, downline count, the upline's name and phone, level and rank,
 * registration and approval state, remarks, online status, prestige and score. Every value is a
 * String, and no field is parsed or checked. Each field is public and can be set directly,
 * alongside its getter and setter.
 */
package com.elvelin.framework.myself.activity.entiy;

import java.io.Serializable;

public class MyFriendsEntity implements Serializable{
	/**
	 * Java serialization compares this fixed value when it reads an object back, so changing it
	 * makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public String down1_Commis;//一级总收益
	public String down1_Integral;//一级总积分
	public String down2_Commis;//二级总收益
	public String down2_Integral;//二级总积分
	public String downNums;//下级总人数
	public String seller_name;//上级名字
	/**
	 * This field has a setter but no getter, so callers can only read it through the public field.
	 */
	public String mobile;//上级手机号
	public String level;//等级
	/**
	 * The code keeps the value as raw text and does not check it against the listed options.
	 */
	public String rank;//好象级别地区权限，(1.省，2.市，3.个人)
	public String shopName;
	public String reg_time;//创建时间
	public String logo_url;//用户头像
	public String OrganID;
	public String isPass;//是否通过推荐注册成功
	/**
	 * These accessors come before the fields they use, which Java allows. The fields are declared
	 * below.
	 */
	public String getRemarks_name() {
		return remarks_name;
	}

	public void setRemarks_name(String remarks_name) {
		this.remarks_name = remarks_name;
	}

	public String getRemarks_phone() {
		return remarks_phone;
	}

	public void setRemarks_phone(String remarks_phone) {
		this.remarks_phone = remarks_phone;
	}

	public String getRemarks_note() {
		return remarks_note;
	}

	public void setRemarks_note(String remarks_note) {
		this.remarks_note = remarks_note;
	}

	/**
	 * Setting these public fields directly skips the setters. Nothing else happens in the setters,
	 * so either way gives the same result.
	 */
	public String remarks_name;
	public  String remarks_phone;
	public  String remarks_note;//备注信息

	public String getOnline_offline() {
		return online_offline;
	}

	public void setOnline_offline(String online_offline) {
		this.online_offline = online_offline;
	}

	public String online_offline;

	public String getPrestige() {
		return prestige;
	}

	public void setPrestige(String prestige) {
		this.prestige = prestige;
	}

	public String prestige;
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String score;
	public String state;//推荐注册成功和失败

	public String leveldis;//分销等级

	
	public String getOrganID() {
		return OrganID;
	}

	public void setOrganID(String organID) {
		// The parameter is lower-case and the field upper-case, so this assignment needs no this.
		// qualifier.
		OrganID = organID;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}

	public String getDownNums() {
		return downNums;
	}

	public void setDownNums(String downNums) {
		this.downNums = downNums;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public String getReg_time() {
		return reg_time;
	}
	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	
	public String getDown1_Integral() {
		return down1_Integral;
	}

	public void setDown1_Integral(String down1_Integral) {
		this.down1_Integral = down1_Integral;
	}

	public String getDown2_Integral() {
		return down2_Integral;
	}

	public void setDown2_Integral(String down2_Integral) {
		this.down2_Integral = down2_Integral;
	}

	public String getDown1_Commis() {
		return down1_Commis;
	}

	public void setDown1_Commis(String down1_Commis) {
		this.down1_Commis = down1_Commis;
	}

	public String getDown2_Commis() {
		return down2_Commis;
	}

	public void setDown2_Commis(String down2_Commis) {
		this.down2_Commis = down2_Commis;
	}

	public String getLeveldis() {
		return leveldis;
	}

	public void setLeveldis(String leveldis) {
		this.leveldis = leveldis;
	}
	
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
	
	public String getIsPass() {
		return isPass;
	}

	public void setIsPass(String isPass) {
		this.isPass = isPass;
	}

	/**
	 * Only part of the fields is printed. isPass, state, score, prestige, online_offline and the
	 * three remarks fields are left out.
	 */
	@Override
	public String toString() {
		 return "MyFriendsEntity [downNums=" + downNums + ", seller_name=" + seller_name+ ", mobile=" + mobile
		+ ", level=" + level + ", rank=" + rank + ", shopName=" + shopName
		+ ",reg_time=" + reg_time + ",OrganID=" + OrganID+ ",logo_url=" + logo_url + ", down1_Integral=" + down1_Integral+ ",down2_Integral=" + down2_Integral
		+ ",down1_Commis=" + down1_Commis + ",down2_Commis=" + down2_Commis+ ",leveldis=" + leveldis +"]";
	}

	/**
	 * This is a static accessor for the serialization constant. It is not tied to any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
