/*
 * Describes one attribute combination of a product: its stock, prices, special-price window,
 * purchase limit, rebates and spec parameters. The price getters parse the stored string and
 * return it formatted through ClipboardHelper.formatPrice, while the other accessors pass values
 * through unchanged. is_xg is the only private field, so it can be reached only through its
 * accessors.
 */
package com.elvelin.framework.belvonia.entity;

import com.elvelin.framework.ui22.goods.detail.SkuParam;

import app.belvonia.util.ClipboardHelper;

import java.io.Serializable;
import java.util.List;

/**
 * @description：产品多个属性的组合
 */
public class ProductsSkuDetailEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String productid;//产品ID
	public String products_no;//产品编号
	public String spec_array;//多个属性组合
	/**
	 * Held as a separate string next to spec_array; nothing here derives either one from the
	 * other.
	 */
	public String Arraylist_spec_array;//多个属性组合
	public String store_nums;//组合库存
	public String sell_price;//售价
	public String market_price;//市场价
	public String cost_price;//成本
	public String vendor_id;//供应商ID
	
	public String storesp;//供应价
	public String zbegin_date;//获取特价开始时间
	public String zend_date;//获取特价结束时间
	public String zis_special_price;//是否是特价商品
	/**
	 * Unlike the other fields, this one is private and is an int, so it can only be read or
	 * written through getIs_xg and setIs_xg.
	 */
	private int is_xg;//商品是否限购
	public int maxrebate;//最高返利
	public int rebate;//返利
	public int minimum;//最少起购数量
	public int xgnum;//限购数量
	/**
	 * Returned as a plain double, without the formatPrice step the string price fields go through.
	 */
	public double virtual_amount;
	public String sales_service;//售后服务
	public List<SkuParam> spec_list;//spec_list
	public String getProductid() {
		return productid;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public String getProducts_no() {
		return products_no;
	}
	public void setProducts_no(String products_no) {
		this.products_no = products_no;
	}
	public String getSpec_array() {
		return spec_array;
	}
	public void setSpec_array(String spec_array) {
		this.spec_array = spec_array;
	}
	public String getArraylist_spec_array() {
		return Arraylist_spec_array;
	}
	/**
	 * The parameter differs from the field only in its first letter, so the assignment reaches the
	 * field without needing this.
	 */
	public void setArraylist_spec_array(String arraylist_spec_array) {
		Arraylist_spec_array = arraylist_spec_array;
	}
	public String getStore_nums() {
		return store_nums;
	}
	public void setStore_nums(String store_nums) {
		this.store_nums = store_nums;
	}
	/**
	 * Like the other price getters, this parses the raw string; null throws NullPointerException
	 * and non-numeric text throws NumberFormatException.
	 */
	public String getSell_price() {
		return  ClipboardHelper.formatPrice(Double.parseDouble(sell_price));
	}
	public void setSell_price(String sell_price) {
		this.sell_price = sell_price;
	}
	public String getMarket_price() {
		return  ClipboardHelper.formatPrice(Double.parseDouble(market_price));
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	public String getCost_price() {
		return ClipboardHelper.formatPrice(Double.parseDouble(cost_price));
	}
	public void setCost_price(String cost_price) {
		this.cost_price = cost_price;
	}
	public String getVendor_id() {
		return vendor_id;
	}
	public void setVendor_id(String vendor_id) {
		this.vendor_id = vendor_id;
	}
	public int getXgnum() {
		return xgnum;
	}
	public void setXgnum(int xgnum) {
		this.xgnum = xgnum;
	}
	public String getStoresp() {
		return storesp;
	}
	public void setStoresp(String storesp) {
		this.storesp = storesp;
	}
	
	public double getVirtual_amount() {
		return virtual_amount;
	}
	public void setVirtual_amount(double virtual_amount) {
		this.virtual_amount = virtual_amount;
	}
	
	public String getZbegin_date() {
		return zbegin_date;
	}
	public int getRebate() {
		return rebate;
	}
	public void setRebate(int rebate) {
		this.rebate = rebate;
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
	public String getZis_special_price() {
		return zis_special_price;
	}
	public void setZis_special_price(String zis_special_price) {
		this.zis_special_price = zis_special_price;
	}
	
	public int getIs_xg() {
		return is_xg;
	}
	public void setIs_xg(int is_xg) {
		this.is_xg = is_xg;
	}
	public int getMaxrebate() {
		return maxrebate;
	}
	public void setMaxrebate(int maxrebate) {
		this.maxrebate = maxrebate;
	}
	public int getMinimum() {
		return minimum;
	}
	public void setMinimum(int minimum) {
		this.minimum = minimum;
	}
	
	/**
	 * Uses raw price strings and leaves out the special-price fields, is_xg, maxrebate, minimum,
	 * virtual_amount, sales_service and spec_list.
	 */
	@Override
	public String toString() {
		return "ProductsSkuDetailEntity [productid=" + productid
				+ ", products_no=" + products_no + ", spec_array=" + spec_array
				+ ", Arraylist_spec_array=" + Arraylist_spec_array
				+ ", store_nums=" + store_nums + ", sell_price=" + sell_price
				+ ", market_price=" + market_price + ", cost_price="
				+ cost_price + ", vendor_id=" + vendor_id + ", xgnum="
				+ xgnum + ", storesp=" + storesp + ",rebate = "+rebate+"]";
	}
	
	
}
