/*
 * Carries one shopping-cart line, joining cart keys, product data, limited-purchase settings,
 * rebate counts, a selection flag and an optional gift list in one serializable object. Nearly
 * every accessor reads or writes its public field unchanged. The three price getters differ: they
 * parse the stored string as a double and return it reformatted by ClipboardHelper.formatPrice.
 * Because the fields are public, code that reads them directly gets the raw price string, not the
 * formatted one.
 */
package com.elvelin.framework.belvonia.entity;

import com.elvelin.framework.goods.entity.NewGoodsDetailEntity;

import app.belvonia.util.ClipboardHelper;

import java.io.Serializable;
import java.util.List;

public class GoodsTrolleyEntity implements Serializable {
	/**
	 * A fixed version number keeps earlier serialized instances readable as long as it stays 1L.
	 */
	private static final long serialVersionUID = 1L;
	public String Id;//Id
	public String userid;//userid
	public String usertype;//userid类型
	public String goods_id;//goods_id
	public String products_id;//products_id
	public String number;//number
	public String updatetime;//updatetime
	
	
	
	public String products_no;//products_no
	public String products_name;//products_name
	public String imgUrl;//imgUrl
	/**
	 * The three price fields hold the raw string as set; only their getters format them, so a raw
	 * value must be parseable as a double before any getter call.
	 */
	public String market_price;//市场价
	public String sell_price;//售价
	public String cost_price;//成本
	public String store_nums;//可用库存
	public String spec_array;//多个属性组合
	public String vendor_id;//vendor_id
	public String logo;//logo
	public String nick_name;//nick_name
	public String zis_special_price;//zis_special_price
	public String zbegin_date;//zbegin_date
	public String zend_date;//zend_date
	public String is_xg;//商品是否限购
	public String xg_begindate;//限购开始时间
	public String xg_enddate;//限购结束时间
	public String xg_num;//限购数量
	public String desc;
	
	/**
	 * These ints default to 0 when never set, unlike the String fields, which default to null.
	 */
	public int minimum;
	public int rebate;
	public int maxrebate;
	
	/**
	 * Defaults to false for a new instance; it changes only through setChecked or a direct field
	 * write.
	 */
	public boolean checked;
	
	
	/**
	 * Kept apart from number: the two strings are set through different setters, and neither is
	 * derived from the other here.
	 */
	public String currentBuyNum;//当前购买数量
	/**
	 * Stays null until setGiftList is called, so callers must not assume an empty list.
	 */
	public List<NewGoodsDetailEntity.NewGift> giftList;
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUsertype() {
		return usertype;
	}
	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getProducts_id() {
		return products_id;
	}
	public void setProducts_id(String products_id) {
		this.products_id = products_id;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getProducts_no() {
		return products_no;
	}
	public void setProducts_no(String products_no) {
		this.products_no = products_no;
	}
	public String getProducts_name() {
		return products_name;
	}
	public void setProducts_name(String products_name) {
		this.products_name = products_name;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	/**
	 * Parses the stored string and reformats it on every call; a null field throws
	 * NullPointerException and a non-numeric one throws NumberFormatException from
	 * Double.parseDouble. For example, a field of "12.5" is parsed to 12.5 before it goes to
	 * formatPrice.
	 */
	public String getMarket_price() {
		return ClipboardHelper.formatPrice(Double.parseDouble(market_price));
	}
	/**
	 * Stores the string unchanged; it is not checked or formatted until getMarket_price reads it.
	 */
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	/**
	 * Reformats in the same way as getMarket_price and fails in the same way on null or
	 * non-numeric input.
	 */
	public String getSell_price() {
		return ClipboardHelper.formatPrice(Double.parseDouble(sell_price));
	}
	public void setSell_price(String sell_price) {
		this.sell_price = sell_price;
	}
	/**
	 * Reformats in the same way as the other two price getters.
	 */
	public String getCost_price() {
		return ClipboardHelper.formatPrice(Double.parseDouble(cost_price));
	}
	public void setCost_price(String cost_price) {
		this.cost_price = cost_price;
	}
	public String getStore_nums() {
		return store_nums;
	}
	public void setStore_nums(String store_nums) {
		this.store_nums = store_nums;
	}
	public String getSpec_array() {
		return spec_array;
	}
	public void setSpec_array(String spec_array) {
		this.spec_array = spec_array;
	}
	public String getVendor_id() {
		return vendor_id;
	}
	public void setVendor_id(String vendor_id) {
		this.vendor_id = vendor_id;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public String getZis_special_price() {
		return zis_special_price;
	}
	public void setZis_special_price(String zis_special_price) {
		this.zis_special_price = zis_special_price;
	}
	public String getZbegin_date() {
		return zbegin_date;
	}
	public void setZbegin_date(String zbegin_date) {
		this.zbegin_date = zbegin_date;
	}
	public String getZend_date() {
		return zend_date;
	}
	public void setZend_date(String zend_date) {
		this.zend_date = zend_date;
	}
	public String getIs_xg() {
		return is_xg;
	}
	public void setIs_xg(String is_xg) {
		this.is_xg = is_xg;
	}
	public String getXg_begindate() {
		return xg_begindate;
	}
	public void setXg_begindate(String xg_begindate) {
		this.xg_begindate = xg_begindate;
	}
	public String getXg_enddate() {
		return xg_enddate;
	}
	public void setXg_enddate(String xg_enddate) {
		this.xg_enddate = xg_enddate;
	}
	public String getXg_num() {
		return xg_num;
	}
	public void setXg_num(String xg_num) {
		this.xg_num = xg_num;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public String getCurrentBuyNum() {
		return currentBuyNum;
	}
	public void setCurrentBuyNum(String currentBuyNum) {
		this.currentBuyNum = currentBuyNum;
	}
	
	
	public int getMinimum() {
		return minimum;
	}
	public void setMinimum(int minimum) {
		this.minimum = minimum;
	}
	public int getRebate() {
		return rebate;
	}
	public void setRebate(int rebate) {
		this.rebate = rebate;
	}
	public int getMaxrebate() {
		return maxrebate;
	}
	public void setMaxrebate(int maxrebate) {
		this.maxrebate = maxrebate;
	}
	
	
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	
	public List<NewGoodsDetailEntity.NewGift> getGiftList() {
		return giftList;
	}
	public void setGiftList(List<NewGoodsDetailEntity.NewGift> giftList) {
		this.giftList = giftList;
	}
	/**
	 * Prints the raw price strings instead of the formatted getter values, and leaves out desc,
	 * minimum, rebate, maxrebate, checked and giftList.
	 */
	@Override
	public String toString() {
		return "GoodsTrolleyEntity [Id=" + Id + ", userid=" + userid
				+ ", usertype=" + usertype + ", goods_id=" + goods_id
				+ ", products_id=" + products_id + ", number=" + number
				+ ", updatetime=" + updatetime + ", products_no="
				+ products_no + ", products_name=" + products_name
				+ ", imgUrl=" + imgUrl + ", market_price=" + market_price
				+ ", sell_price=" + sell_price + ", cost_price=" + cost_price
				+ ", store_nums=" + store_nums + ", spec_array=" + spec_array
				+ ", vendor_id=" + vendor_id + ", logo=" + logo
				+ ", nick_name=" + nick_name + ", zis_special_price="
				+ zis_special_price + ", zbegin_date=" + zbegin_date
				+ ", zend_date=" + zend_date + ", is_xg=" + is_xg
				+ ", xg_begindate=" + xg_begindate + ", xg_enddate="
				+ xg_enddate + ", xg_num=" + xg_num + ", currentBuyNum="
				+ currentBuyNum + "]";
	}
	
}
