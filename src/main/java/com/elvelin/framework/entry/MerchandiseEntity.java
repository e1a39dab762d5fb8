/*
 * Serializable product record holding identity, naming, stock, pricing, limited-purchase and
 * channel, seller and supplier fields, nearly all as public strings. Most accessors read or write
 * one field directly, often under a name that differs from the field's. Five price getters turn
 * stored numeric text into display text through ClipboardHelper.formatPrice. setStore rewrites one
 * stock label, but because the fields are public, code that assigns them directly skips that
 * mapping. is_show_price is the only private instance field and is exposed as a boolean.
 */
package com.elvelin.framework.entry;

import android.text.TextUtils;

import app.belvonia.util.ClipboardHelper;

import java.io.Serializable;

public class MerchandiseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String good_id;// 商品id
	public String good_no;// 商品货号
	public String img_url;// 图片url
	public String good_name;// 商品名称
	/**
	 * Private, so reads go through isShowPrice and writes through setIsShowPrice; its default is
	 * 0.
	 */
	private int is_show_price;//1查看，0不能查看
	public String good_store;// 商品库存
	public String market_price;// 市场价格
	public String sell_price;// 销售价格
	public String avg_profits;// 平均利
	public String sku_nums;// sku数量
	public String sell_num;// 销售人数
	public String commend_id;// 转发，下单id
	public String goodsUrl;// 转发的url
	public String shareGoodsUrl;//分享的url
	public String onseller;
	public String min_sell;//底限价格
	public String min_profit;//最低利润
	public String copy_good_id;//要维护的商品的goods_id
	public String goods_bid;//B端商品id
	public String price_type;//价格类型
	public String zis_special_price;//是否特价
	public String zbegin_date;//开始时间
	public String zend_date;//结束时间
	public String is_xg;//是否开启限购
	public String xg_begindate;//限购开始时间
	public String xg_enddate;//限购结束时间
	public String xg_num;//限购数量
	public String shops_price;
	public String cash_back;//现金返利
	public String is_virtual;
	/**
	 * A selection flag with no accessor here, so it is used as a plain field and starts false.
	 */
	public boolean checked;//判断选中
	public String ProductID ;
	public String ChannelID ;
	public String ChannelName ;
	public String Desc ;
	public String SellerID;
	public String SellerName;
	public String SupplyOrganID;
	public String SupplyOrganName;
	public String BusiOrgId;
	public String BusiOrgName;


	/**
	 * Named for a commodity code but returns good_no; setCommodity_code and setGood_no both write
	 * that same field.
	 */
	public String getCommodity_code() {
		return good_no;
	}

	public String getGoods_id() {
		return good_id;
	}

	public String getShareGoodsUrl() {
		return shareGoodsUrl;
	}

	public void setShareGoodsUrl(String shareGoodsUrl) {
		this.shareGoodsUrl = shareGoodsUrl;
	}

	/**
	 * The getPath and setPath pair reads and writes img_url.
	 */
	public String getPath() {
		return img_url;
	}

	/**
	 * Only the exact value 1 gives true; 0, 2 or -1 all give false.
	 */
	public boolean isShowPrice(){
		return is_show_price == 1;
	}

	public void setIsShowPrice(int is_show_price){
		this.is_show_price = is_show_price;
	}


	public String getStore() {
		return good_store;
	}

	/**
	 * The getShopTitle and setShopTitle pair reads and writes good_name.
	 */
	public String getShopTitle() {
		return good_name;
	}

	/**
	 * Null or empty market_price gives an empty string. Otherwise the text is parsed: 12.5 becomes
	 * the double 12.5 and is passed to formatPrice, while non-numeric text such as abc throws
	 * NumberFormatException from parseDouble. The result is formatted display text, not the stored
	 * value.
	 */
	public String getMarketPrice() {
		return TextUtils.isEmpty(market_price) ? "" : ClipboardHelper.formatPrice(Double.parseDouble(market_price));
	}

	/**
	 * Same empty-or-parse rule as getMarketPrice, applied to sell_price.
	 */
	public String getSellingPrice() {
		return TextUtils.isEmpty(sell_price) ? "" : ClipboardHelper.formatPrice(Double.parseDouble(sell_price));
	}

	public String getCommend_id() {
		return commend_id;
	}

	/**
	 * Same empty-or-parse rule on avg_profits, whose setter is setProfitMoney.
	 */
	public String getProfitMoney() {
		return TextUtils.isEmpty(avg_profits) ? "" : ClipboardHelper.formatPrice(Double.parseDouble(avg_profits));
	}

	/**
	 * Returns sell_num; setSell_person writes it.
	 */
	public String getSell_person() {
		return sell_num;
	}

	public String getGoodsUrl() {
		return goodsUrl;
	}

	public String getOnseller() {
		return onseller;
	}

	public void setOnseller(String onseller) {
		this.onseller = onseller;
	}

	public void setShopTitle(String good_name) {
		this.good_name = good_name;
	}

	/**
	 * The one setter that changes its input: exactly 有库存 is stored as 有货, and any other text is
	 * kept as given. A null argument throws NullPointerException because equals is called on it.
	 * Assigning good_store directly bypasses this mapping.
	 */
	public void setStore(String good_store) {
		this.good_store = good_store.equals("有库存")?"有货":good_store;
	}

	/**
	 * Stores raw text while getMarketPrice returns formatted text, so passing a getter's result
	 * back here stores formatPrice output that the next read must parse again.
	 */
	public void setMarketPrice(String market_price) {
		this.market_price = market_price;
	}

	public void setSellingPrice(String sell_price) {
		this.sell_price = sell_price;
	}

	public void setPath(String img_url) {
		this.img_url = img_url;
	}

	public void setGood_no(String good_no) {
		this.good_no = good_no;
	}

	/**
	 * min_sell and min_profit follow the same empty-or-parse rule as the other price getters, so
	 * null or empty text reads as an empty string.
	 */
	public String getMin_sell() {
		return TextUtils.isEmpty(min_sell) ? "" : ClipboardHelper.formatPrice(Double.parseDouble(min_sell));
	}

	public void setMin_sell(String min_sell) {
		this.min_sell = min_sell;
	}

	public String getMin_profit() {
		return TextUtils.isEmpty(min_profit) ? "" : ClipboardHelper.formatPrice(Double.parseDouble(min_profit));
	}

	public void setMin_profit(String min_profit) {
		this.min_profit = min_profit;
	}

	public String getCopy_good_id() {
		return copy_good_id;
	}

	public void setCopy_good_id(String copy_good_id) {
		this.copy_good_id = copy_good_id;
	}

	/**
	 * This accessor pair reads and writes goods_bid despite the method name.
	 */
	public String getBGooods_id() {
		return goods_bid;
	}

	public void setBGooods_id(String goods_bid) {
		this.goods_bid = goods_bid;
	}

	public String getPrice_type() {
		return price_type;
	}

	public void setPrice_type(String price_type) {
		this.price_type = price_type;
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

	public String getSku_nums() {
		return sku_nums;
	}

	public void setSku_nums(String sku_nums) {
		this.sku_nums = sku_nums;
	}

	public String getIs_virtual() {
		return is_virtual;
	}

	public String getShops_price() {
		return shops_price;
	}

	public void setShops_price(String shops_price) {
		this.shops_price = shops_price;
	}

	public String getCash_back() {
		return cash_back;
	}

	public void setCash_back(String cash_back) {
		this.cash_back = cash_back;
	}

	public void setIs_virtual(String is_virtual) {
		this.is_virtual = is_virtual;
	}

	public void setCommend_id(String commend_id) {
		this.commend_id = commend_id;
	}

	public void setGoodsUrl(String goodsUrl) {
		this.goodsUrl = goodsUrl;
	}

	public void setGoods_id(String good_id) {
		this.good_id = good_id;
	}

	public void setCommodity_code(String good_no) {
		this.good_no = good_no;
	}

	public void setSell_person(String sell_num) {
		this.sell_num = sell_num;
	}

	public void setProfitMoney(String avg_profits) {
		this.avg_profits = avg_profits;
	}

	public void setProductID(String productID) {
		ProductID = productID;
	}

	public void setChannelID(String channelID) {
		ChannelID = channelID;
	}

	public void setChannelName(String channelName) {
		ChannelName = channelName;
	}

	public void setDesc(String desc) {
		Desc = desc;
	}

	public String getProductID() {
		return ProductID;
	}

	public String getChannelID() {
		return ChannelID;
	}

	public String getChannelName() {
		return ChannelName;
	}

	public String getDesc() {
		return Desc;
	}

	public String getSellerID() {
		return SellerID;
	}

	public void setSellerID(String sellerID) {
		SellerID = sellerID;
	}

	public String getSellerName() {
		return SellerName;
	}

	public void setSellerName(String sellerName) {
		SellerName = sellerName;
	}

	public String getSupplyOrganID() {
		return SupplyOrganID;
	}

	public void setSupplyOrganID(String supplyOrganID) {
		SupplyOrganID = supplyOrganID;
	}

	public String getSupplyOrganName() {
		return SupplyOrganName;
	}

	public void setSupplyOrganName(String supplyOrganName) {
		SupplyOrganName = supplyOrganName;
	}

	public String getBusiOrgId() {
		return BusiOrgId;
	}

	public void setBusiOrgId(String busiOrgId) {
		BusiOrgId = busiOrgId;
	}

	public String getBusiOrgName() {
		return BusiOrgName;
	}

	public void setBusiOrgName(String busiOrgName) {
		BusiOrgName = busiOrgName;
	}

	/**
	 * Prints ProductID, the lowercase-named fields, checked and is_show_price. The channel,
	 * seller, supply and business-organization fields are left out.
	 */
	@Override
	public String toString() {
		return "MerchandiseEntity [ProductID=" + ProductID + ", good_id="
				+ good_id + ", good_no=" + good_no + ", img_url=" + img_url
				+ ", good_name=" + good_name + ", good_store=" + good_store
				+ ", market_price=" + market_price + ", sell_price="
				+ sell_price + ", avg_profits=" + avg_profits + ", sku_nums="
				+ sku_nums + ", sell_num=" + sell_num + ", commend_id="
				+ commend_id + ", goodsUrl=" + goodsUrl + ", shareGoodsUrl="
				+ shareGoodsUrl + ", onseller=" + onseller + ", min_sell="
				+ min_sell + ", min_profit=" + min_profit + ", copy_good_id="
				+ copy_good_id + ", goods_bid=" + goods_bid + ", price_type="
				+ price_type + ", zis_special_price=" + zis_special_price
				+ ", zbegin_date=" + zbegin_date + ", zend_date=" + zend_date
				+ ", is_xg=" + is_xg + ", xg_begindate=" + xg_begindate
				+ ", xg_enddate=" + xg_enddate + ", xg_num=" + xg_num
				+ ", shops_price=" + shops_price + ", cash_back=" + cash_back
				+ ", checked=" + checked + "is_show_price" +is_show_price+ "]";
	}

}
