/*
 * Drives an order confirmation screen: it turns the cart groups passed in the launching intent
 * into a ConfirmOrderData, loads the address, freight and usable asset amounts from the server,
 * shows the amount still to pay, and submits the order. Each request callback writes into the
 * shared data object and then calls updateAmountView, so the screen always renders from that one
 * object. Submission goes through submit, then onSubmit, then either onSign (a signing screen
 * whose result or local broadcast comes back later) or onValidOrder, which opens the payment
 * screen and closes this one. The data object is Serializable. It is saved across recreation and
 * sent to the asset screen, which returns a modified copy.
 */
package com.elvelin.framework.belvonia.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.belvonia.entity.AddressEntity;
import com.elvelin.framework.belvonia.entity.AssetInfoAndUsageSubItem;
import com.elvelin.framework.belvonia.response.AssetAvailableUsageRes;
import com.elvelin.framework.belvonia.response.AssetOptimizedUsageRes;
import com.elvelin.framework.belvonia.response.ConfirmOrderAddressRes;
import com.elvelin.framework.belvonia.response.SubmitOrderResponse;
import com.elvelin.framework.trolley.entity.ProductCartInfoEntity;
import com.elvelin.framework.trolley.entity.TrolleyV2Entity;
import com.elvelin.framework.ui22.address.AddressListActivity;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.boot.App;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.order.confirm.GoodsAdapter;
import app.shared.goods.model.GoodsItem;
import app.util.JsonUtil;
import app.util.NumberFormatUtil;
import app.util.ProgressDialogHelper;
import app.util.RoleAddressHelper;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.viewmodel.MainViewModel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderActivity extends SuperActivity implements AssetDetailAndUsageDialog.Listener {
    /**
     * Request codes for startActivityForResult. onActivityResult routes the asset-usage screen and
     * the signing screen by these values; address pickers use ApiUrls.statusDefault instead.
     */
    public static final int ASSET_DETAIL_USAGE = 2;
    public static final int SIGN_ORDER = 3;
    /**
     * Local broadcast action whose "data" extra carries the submitted order entity; receiving it
     * moves straight on to payment.
     */
    public static final String SIGN_ORDER_SUCEESS = ConfirmOrderActivity.class.getName() + ".SIGN_ORDER_SUCEESS";
    private GoodsAdapter adapter;
    public View addressLayout;
    public TextView adressTv;
    public LinearLayout balance;
    public TextView balanceAmountTv;

    /**
     * Single source of truth for the screen, replaced by update, by
     * onAssetUsageConfirm(ConfirmOrderData) and on restore. Every network callback and view
     * updater reads and writes it, which is why most of them return early when it is null.
     */
    public ConfirmOrderData data;
    public TextView delivery;
    public LinearLayout discount;
    public TextView discountAmountTv;
    public LinearLayout freightLayout;
    public TextView freight_ratesTv;
    public TextView ico;
    /**
     * Read once in onCreate; it picks the address flow. When true the initial address request is
     * skipped and both address taps open ChangweiChooseAddressActivity.
     */
    public boolean isChangWei;
    public FrameLayout no_addressLayout;
    public TextView no_addressTv;
    public TextView phoneTv;
    public EditText postscriptEv;
    public LinearLayout quota;
    public TextView quotaAmountTv;
    public TextView reality_payTv;
    public TextView receiverTv;
    public RecyclerView rv;

    public TextView submitBtn;
    public TextView totalPriceTv;
    /**
     * One receiver serves two registrations: the global close-page action and the local
     * SIGN_ORDER_SUCEESS action, both removed again in onDestroy.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context paramContext, Intent paramIntent) {
            if (paramIntent == null) {
                return;
            }
            String str = paramIntent.getAction();
            // The close-page action ends the screen regardless of the order state.
            if (str.equals("com.shifeng.vip.ACTION_GET_CLOSEPAGE")) {
                finish();
                return;
            }

            // Stores the signed order from the broadcast first, because onValidOrder reads
            // data.resData and does nothing while it is null.
            if (SIGN_ORDER_SUCEESS.equals(paramIntent.getAction()) && data != null) {
                data.resData = (SubmitOrderResponse.SubmitOrderEntity) paramIntent.getSerializableExtra("data");
                onValidOrder();
            }
        }
    };
    /**
     * Sent as Order.OrderType. onCreate overwrites it from the intent and falls back to "0"; the
     * value "9" also makes onSubmit add YfhPkid to every goods entry.
     */
    private String orderType = "0";
    /**
     * Sent as Order.CancelOrder. It becomes "1" only when the user accepts the dialog shown for
     * response code 9990, and it stays "1" for later submissions unless that dialog is cancelled.
     */
    private String cancelOrder = "0";

    /**
     * Builds fresh data from the launching intent. isFromTrolley is true only when the "istrolley"
     * extra equals "istrolleytrue" exactly, and that flag later decides whether onValidOrder
     * broadcasts the cart removal.
     */
    private ConfirmOrderData createData() {
        Intent localIntent = getIntent();
        return new ConfirmOrderData(
                (ArrayList) localIntent.getSerializableExtra("goodsTrolleyEntities"),
                "istrolleytrue".equals(localIntent.getStringExtra("istrolley")));
    }

    /**
     * Asks the server for the addresses of the first cart group's BusiOrgId. An empty string is
     * sent when that id is missing.
     */
    private void getAddress() {
        if (this.data == null) return;

        try {
            JSONObject object = new JSONObject();
            object.put("BusiOrgId", StringUtil.defaultIfEmpty(this.data.getDefaultBusiOrgId(), ""));

            AsyncHttpUtils.sendRequestSafely(object.toString(), "GetAddress", ApiUrls.userHandlerUrl,
                    new AsyncHttpUtils.OnResponseListener() {
                        @Override
                        public void onResponse(int statusCode, String response, Throwable throwable) {
                            ConfirmOrderAddressRes addressRes = JsonUtil.fromJson(response,
                                    ConfirmOrderAddressRes.class);
                            if (addressRes == null) {
                                ToastUtil.showMessage("地址数据异常");
                                return;
                            }
                            // On success the list goes to setAddress(List), which picks the
                            // default entry or the first one. On failure only the server message
                            // is shown and the address stays as it was.
                            if (addressRes.isSuccess()) {
                                setAddress(addressRes.Data);
                                return;
                            }
                            ToastUtil.showMessage(addressRes.Message);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the goods payload shared by the two asset requests. There is one entry per product
     * across all cart groups, each with id, quantity, channel and supplier. The payload goes to
     * getExtraAvailableInfo, which later passes the same JSON to the optimized-usage request.
     */
    private void getExtraAmount() {
        if (this.data == null) {
            return;
        }

        try {
            JSONObject object = new JSONObject();
            // BusiOrgId comes from the first cart group only, even when several groups are
            // present.
            object.put("BusiOrgId", StringUtil.defaultIfEmpty(this.data.getDefaultBusiOrgId(), ""));

            JSONArray array = new JSONArray();

            for (TrolleyV2Entity trolleyEntity : this.data.goodsTrolleyEntities) {
                List<ProductCartInfoEntity> trolleyitems = trolleyEntity.Goods;
                for (ProductCartInfoEntity productCartInfo : trolleyitems) {
                    JSONObject product = new JSONObject();
                    product.put("ProductID", productCartInfo.ProductID);
                    product.put("GoodsID", productCartInfo.GoodsID);
                    product.put("GoodsNums", productCartInfo.Number);
                    // The same SellPrice is sent as both GoodsMoney1 and GoodsMoney2.
                    product.put("GoodsMoney1", productCartInfo.SellPrice);
                    product.put("GoodsMoney2", productCartInfo.SellPrice);
                    product.put("ChannelID", productCartInfo.ChannelID);
                    product.put("SupplyOrganID", productCartInfo.SupplyOrganID);
                    array.put(product);
                }
            }

            object.put("Goods", array);

            // Only the first request is sent here; the second is chained from its callback, so the
            // two calls never run in parallel.
            getExtraAvailableInfo(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches every asset entry the order may use. It keeps only discount, balance and quota
     * entries, wraps each in a LocalAssetInfoAndUsageSubItem with no usage amount yet, and stores
     * them as data.assetInfoAndUsageItems.
     */
    private void getExtraAvailableInfo(final String json) {
        AsyncHttpUtils.sendRequestSafely(json, "GetUseFinance", ApiUrls.orderHandlerUrl,
                new AsyncHttpUtils.OnResponseListener() {
                    @Override
                    public void onResponse(int statusCode, String response, Throwable throwable) {
                        // Starts the optimized-usage request before the response is even parsed,
                        // so it runs after every reply, failed or not. The optimized callback
                        // depends on this order to find the available list already built when it
                        // merges amounts into it.
                        getExtraOptimizedUsageAmount(json);
                        AssetAvailableUsageRes usageRes = JsonUtil.fromJson(response,
                                AssetAvailableUsageRes.class);
                        if (usageRes == null) {
                            ToastUtil.showMessage("获取可用账款数据异常");
                            return;
                        }
                        if (usageRes.isSuccess()) {
                            // A missing Data or UseFinance gives a null list. That keeps
                            // isActualPaymentAmountAvailable false unless the optimized response
                            // builds the list later.
                            final List<AssetInfoAndUsageSubItem> infos = usageRes.Data == null ||
                                    usageRes.Data.UseFinance == null ? null : usageRes.Data.UseFinance;
                            if (infos == null) {
                                data.assetInfoAndUsageItems = null;
                            } else {
                                data.assetInfoAndUsageItems = new ArrayList<>(infos.size());
                                for (final AssetInfoAndUsageSubItem info : infos) {
                                    // Null entries and entries of any other kind are dropped. Only
                                    // these three kinds are summed by extraAmount and sent in the
                                    // Pay array.
                                    if (info == null ||
                                            !info.isDiscount() && !info.isBalance() && !info.isQuota()) {
                                        continue;
                                    }
                                    data.assetInfoAndUsageItems.add(new LocalAssetInfoAndUsageSubItem(info));
                                }
                            }
                            updateAmountView();
                        } else {
                            ToastUtil.showMessage(usageRes.Message);
                        }
                    }
                });
    }

    /**
     * Fetches the server's suggested usage per asset entry and writes it into usageMoney, which
     * sets how much each asset reduces the payable amount.
     */
    private void getExtraOptimizedUsageAmount(String json) {
        // Resetting the flag shows the payment line as loading and deactivates the submit button
        // until this response arrives.
        setHasRequestedOptAssetUsage(false);
        AsyncHttpUtils.sendRequestSafely(json, "GetFirstFinance", ApiUrls.orderHandlerUrl,
                new AsyncHttpUtils.OnResponseListener() {
                    @Override
                    public void onResponse(int statusCode, String response, Throwable throwable) {
                        // Set on every reply, including failures, so a failed request still ends
                        // the loading state once freight and the asset list exist.
                        setHasRequestedOptAssetUsage(true);
                        AssetOptimizedUsageRes usageRes = JsonUtil.fromJson(response,
                                AssetOptimizedUsageRes.class);
                        if (usageRes == null) {
                            ToastUtil.showMessage("获取最优账款使用数据异常");
                            return;
                        }
                        if (usageRes.isSuccess()) {
                            List<AssetInfoAndUsageSubItem> infos =
                                    usageRes.Data == null || usageRes.Data.FirstFinance == null ?
                                            null : usageRes.Data.FirstFinance;
                            if (infos == null) {
                                return;
                            }
                            // Two cases. If the available-usage step left no entries, the list is
                            // rebuilt from the optimized entries with their Money preset as usage.
                            // Otherwise each existing entry matching an optimized entry through
                            // isSameWith takes that entry's Money as its usage.
                            List<LocalAssetInfoAndUsageSubItem> items = data.assetInfoAndUsageItems;
                            if (items == null || items.size() == 0) {
                                // The list can still be null here when the available-usage
                                // response failed. It is created so the optimized entries alone
                                // can make the amount available.
                                if (data.assetInfoAndUsageItems == null) {
                                    data.assetInfoAndUsageItems = new ArrayList<>(infos.size());
                                }
                                for (final AssetInfoAndUsageSubItem info : infos) {
                                    if (!info.isDiscount() && !info.isBalance() && !info.isQuota()) {
                                        continue;
                                    }
                                    data.assetInfoAndUsageItems.add(new LocalAssetInfoAndUsageSubItem(info, true));
                                }
                            } else {
                                // Nested matching costs optimized count × local count comparisons.
                                // A local entry with no match keeps its earlier usageMoney, which
                                // is null after the first load.
                                for (final AssetInfoAndUsageSubItem newItem : infos) {
                                    for (final LocalAssetInfoAndUsageSubItem item : data.assetInfoAndUsageItems) {
                                        if (item.isSameWith(newItem)) {
                                            item.setUsageMoney(newItem.Money);
                                        }
                                    }
                                }
                            }
                            updateAmountView();
                        } else {
                            ToastUtil.showMessage(usageRes.Message);
                        }
                    }
                });
    }

    /**
     * Requests the freight policy for the current goods total and piece count. The response fills
     * data.freight and data.freightDesc, which gate the payable amount.
     */
    private void getFreight() {
        if (this.data == null) return;

        try {
            JSONObject object = new JSONObject();
            // For example, 2 items at 12.5 and 1 at 3 send Summoney 28.0 and GoodsNum 3.
            object.put("Summoney", this.data.getProductsTotalPrice());
            object.put("GoodsNum", this.data.getProductsNum());

            AsyncHttpUtils.sendRequestSafely(object.toString(), "GetOrderFreightPolicy", ApiUrls.orderHandlerUrl,
                    new AsyncHttpUtils.OnResponseListener() {
                        @Override
                        public void onResponse(int statusCode, String response, Throwable throwable) {
                            try {
                                if (response != null) {
                                    final JSONObject responseJson = new JSONObject(response);
                                    // Data arrives as a string and is parsed again. A missing
                                    // Freight or Desc throws, and the catch below shows an error
                                    // message, which leaves freight null and the payment line in
                                    // its loading state.
                                    final JSONObject dataJson = new JSONObject(responseJson.getString("Data"));
                                    data.freight = dataJson.getString("Freight");
                                    data.freightDesc = dataJson.getString("Desc");
                                    updateAmountView();
                                } else {
                                    showToast(R.string.data_error);
                                }
                            } catch (final Exception e) {
                                e.printStackTrace();
                                showToast(R.string.data_error);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fresh start. It builds data from the intent and renders it, then starts the address
     * (non-Changwei only), freight and asset requests. Their replies can arrive in any order
     * because each one re-renders from the shared data.
     */
    private void initData() {
        update(createData());

        // Changwei users get no automatic address, so the no-address layout stays visible until
        // one is picked.
        if (!isChangWei) {
            getAddress();
        }

        getFreight();

        getExtraAmount();
    }

    private void initView() {
        this.no_addressLayout = findViewById(R.id.submit_order_activity_no_addressee_ll);
        this.no_addressTv = findViewById(R.id.submit_order_activity_no_addressee);

        this.addressLayout = findViewById(R.id.submit_order_activity_addressee_ll);
        this.ico = findViewById(R.id.ico);
        this.receiverTv = findViewById(R.id.submit_order_activity_addressee_name);
        this.phoneTv = findViewById(R.id.submit_order_activity_addressee_phone);
        this.adressTv = findViewById(R.id.submit_order_activity_address);
        this.postscriptEv = findViewById(R.id.submit_order_activity_postscriptEv);

        this.balance = findViewById(R.id.balance);
        this.discount = findViewById(R.id.discount);
        this.quota = findViewById(R.id.quota);
        this.balanceAmountTv = findViewById(R.id.submit_order_activity_red_envelope_amount);
        this.quotaAmountTv = findViewById(R.id.submit_order_activity_private_amount);
        this.discountAmountTv = findViewById(R.id.submit_order_activity_balance_amount);

        this.delivery = findViewById(R.id.delivery);

        this.rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new GoodsAdapter();
        rv.setAdapter(this.adapter);

        this.totalPriceTv = findViewById(R.id.submit_order_activity_pay_totalprice);
        this.freightLayout = findViewById(R.id.submit_order_activity_pay_freight_rates_rl);
        this.freight_ratesTv = findViewById(R.id.submit_order_activity_pay_freight_rates);
        this.reality_payTv = findViewById(R.id.submit_order_activity_pay_reality_pay);
        this.submitBtn = findViewById(R.id.submit_order_activity_pay_reality_submitBtn);

        // Both branches use ApiUrls.statusDefault as the request code, so whatever address comes
        // back is handled by the address branch of onActivityResult.
        no_addressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChangWei) {
                    if (data != null) {
                        ChangweiChooseAddressActivity.startForResult(ConfirmOrderActivity.this,
                                data.getDefaultBusiOrgId(), ApiUrls.statusDefault);
                    }
                } else {
                    RoleAddressHelper.startAddressEdit(ConfirmOrderActivity.this, null, ApiUrls.statusDefault);
                }
            }
        });

        // Tapping the shown address opens a picker in select mode for the first group's BusiOrgId.
        // Its result is read through the "AddressEntitylist", "AddressEntity" and "isDelegate"
        // extras.
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    return;
                }
                if (isChangWei) {
                    ChangweiChooseAddressActivity.startForResult(ConfirmOrderActivity.this,
                            data.getDefaultBusiOrgId(), ApiUrls.statusDefault);
                } else {
                    Intent localIntent = new Intent();
                    localIntent.setClass(ConfirmOrderActivity.this.getApplicationContext(), AddressListActivity.class);
                    localIntent.putExtra("SELECT_MODE", true);
                    localIntent.putExtra("busiOrgId", data.getDefaultBusiOrgId());
                    ConfirmOrderActivity.this.startActivityForResult(localIntent, ApiUrls.statusDefault);
                }
            }
        });

        // Mirrors the remark into data on every edit, so it survives state saving and is sent as
        // Order.Postscript without reading the EditText at submit time.
        postscriptEv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (data != null) {
                    data.remark = s.toString();
                }
            }
        });

        // All three asset rows open the same detail screen. It opens only once the asset list has
        // loaded.
        balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showAssetDetailAndUsage();
            }
        });

        discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showAssetDetailAndUsage();
            }
        });

        quota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showAssetDetailAndUsage();
            }
        });

        // The button stays clickable while amounts load; submit itself shows the loading message
        // when the payable amount is not ready.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                submit();
            }
        });
    }

    /**
     * Replaces the whole data object with the copy returned by the asset screen, so usage edited
     * there becomes the data used for totals and submission.
     */
    private void onAssetUsageConfirm(ConfirmOrderData paramConfirmOrderData) {
        this.data = paramConfirmOrderData;
        updateAmountView();
    }

    /**
     * Opens the signing screen for the order's PDF url with request code SIGN_ORDER. Nothing
     * happens when there is no url, which leaves the user on this screen with the order already
     * created.
     */
    private void onSign() {
        if (this.data == null) {
            return;
        }

        SubmitOrderResponse.SubmitOrderEntity order = this.data.resData;
        // An order with no PDF url returns here without opening anything.
        if (order != null && StringUtil.isNotEmpty(order.OrderPDFurl)) {
            startActivityForResult(new Intent(this, YqzAuthActivity.class)
                    .putExtra("webUrl", order.OrderPDFurl)
                    .putExtra("orderId", order.OrderNO)
                    .putExtra("type", 0), SIGN_ORDER);
        }
    }

    /**
     * Builds the SubmitOrder payload from data in four parts: Order header, Goods lines, Pay asset
     * usages and OfflinePayment. It sends the payload and then branches on the response code. It
     * is also called again from the 9990 dialog, which rebuilds the payload with the updated
     * cancelOrder.
     */
    private void onSubmit() {
        if (this.data == null) {
            return;
        }

        try {
            final JSONObject object = new JSONObject();

            final JSONObject order = new JSONObject();
            order.put("PayType", "1");
            order.put("AddressID", this.data.address.getID());
            order.put("Postscript", this.data.remark);
            order.put("Invoice", "0");
            order.put("InvoiceTitle", "");
            order.put("InvoiceType", "");
            // Seller and business organisation are taken from the first cart group only.
            order.put("SellerID", this.data.getDefaultSellerID());
            order.put("BusiOrgId", this.data.getDefaultBusiOrgId());
            order.put("OrderType", this.orderType);
            order.put("CancelOrder", this.cancelOrder);
            // Delegate delivery comes from the last address picker result and maps to "y" or "n".
            order.put("SalesType", data.isDelegateDelivery ? "y" : "n");
            object.put("Order", order);

            final JSONArray array = new JSONArray();

            for (final TrolleyV2Entity trolleyEntity : this.data.goodsTrolleyEntities) {
                final List<ProductCartInfoEntity> trolleyitems = trolleyEntity.Goods;
                for (final ProductCartInfoEntity productCartInfo : trolleyitems) {
                    final JSONObject product = new JSONObject();
                    product.put("ProductID", productCartInfo.ProductID);
                    product.put("GoodsID", productCartInfo.GoodsID);
                    product.put("goodsmoney1", productCartInfo.SellPrice);
                    product.put("goodsmoney2", productCartInfo.SellPrice);
                    product.put("GoodsNums", productCartInfo.Number);
                    product.put("channelid", productCartInfo.ChannelID);
                    product.put("SupplyOrganID", productCartInfo.SupplyOrganID);
                    product.put("Division", productCartInfo.Division);
                    product.put("ErpOrganId", productCartInfo.ErpOrganId);
                    product.put("saleOrganId", productCartInfo.saleOrganId);
                    // Only orderType "9" adds the YfhPkid field.
                    if (this.orderType.equals("9")) {
                        product.put("YfhPkid", productCartInfo.YfhPkid);
                    }
                    array.put(product);
                }
            }

            object.put("Goods", array);

            final JSONArray pay = new JSONArray();

            // Every kept asset entry is sent, including entries whose usageMoney is still null.
            if (this.data.assetInfoAndUsageItems != null) {
                for (LocalAssetInfoAndUsageSubItem assetItem : this.data.assetInfoAndUsageItems) {
                    final JSONObject item = new JSONObject();
                    item.put("mt", assetItem.mt);
                    item.put("Money", assetItem.usageMoney);
                    item.put("zkdh", assetItem.zkdh);
                    item.put("KKEBE", assetItem.KKEBE);
                    item.put("PRCTR", assetItem.PRCTR);
                    item.put("State", assetItem.State);
                    item.put("BrandID", assetItem.BrandID);
                    item.put("BrandName", assetItem.BrandName);
                    item.put("SortID", assetItem.SortID);
                    item.put("SortName", assetItem.SortName);
                    item.put("GoodsID", assetItem.GoodsID);
                    item.put("GoodsName", assetItem.GoodsName);
                    pay.put(item);
                }
            }

            object.put("Pay", pay);

            // This assumes the amounts are ready, which submit checks through
            // isActualPaymentAmountAvailable before calling here. For example, 110 payable against
            // 50 of assets gives "60.00".
            final BigDecimal acutalPaymentAmount = this.data.getAcutalPaymentAmount();
            final String acutalPaymentAmountDesc = new DecimalFormat("0.00").format(acutalPaymentAmount);
            // Offline payment is only needed when something is left to pay
            final int offlineState = acutalPaymentAmount.compareTo(BigDecimal.ZERO) == 0 ? 0 : 1;

            final JSONObject pay2 = new JSONObject();

            // State is 0 when nothing is left to pay and 1 otherwise.
            pay2.put("State", offlineState == 0 ? 0 : 1);
            pay2.put("Money", acutalPaymentAmountDesc);
            object.put("OfflinePayment", pay2);

            final String json = object.toString();
            ProgressDialogHelper.show(this, "正在加载请稍候...");
            // The button is disabled for the length of the request so it cannot be submitted
            // twice. The response callback turns it back on whatever the outcome.
            submitBtn.setActivated(false);
            submitBtn.setEnabled(false);
            AsyncHttpUtils.sendRequestSafely(json, "SubmitOrder", ApiUrls.orderHandlerUrl,
                    new AsyncHttpUtils.OnResponseListener() {
                        @Override
                        public void onResponse(int statusCode, String response, Throwable throwable) {
                            try {
                                ProgressDialogHelper.dismiss();

                                // Re-enabled before the code is checked, so failures and the 9990
                                // dialog leave the button usable.
                                submitBtn.setActivated(true);
                                submitBtn.setEnabled(true);

                                final SubmitOrderResponse res = JsonUtil.fromJson(response, SubmitOrderResponse.class);
                                if (res == null) {
                                    showToast(R.string.dataerr);
                                    return;
                                }
                                // Only Code "0000" counts as success. An empty code or any other
                                // code except "9990" just shows the server message.
                                if (TextUtils.isEmpty(res.Code) || !res.Code.equals("0000")) {
                                    if (TextUtils.isEmpty(res.Code) || !res.Code.equals("9990")) {
                                        showToast(res.Message);
                                        return;
                                    }
                                    // Code 9990: ask the user, then resubmit with CancelOrder set
                                    new AlertDialog.Builder(ConfirmOrderActivity.this).setTitle("温馨提示").setMessage(res.Message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                                            // The user accepted: the order is rebuilt and sent
                                            // again with CancelOrder "1".
                                            cancelOrder = "1";
                                            onSubmit();
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                                            // The user declined: CancelOrder goes back to "0" and
                                            // nothing is sent.
                                            cancelOrder = "0";
                                        }
                                    }).create().show();
                                    return;
                                }
                                // The created order is stored before branching, because onSign and
                                // onValidOrder both read data.resData.
                                data.resData = res.Data;
                                if (res.Data.shouldSign()) {
                                    onSign();
                                } else {
                                    onValidOrder();
                                }
                            } catch (final Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes a created order. It shows a success toast and opens PayActivity with the order's
     * pay amount, number and pay id and the chosen address, optionally broadcasts the cart
     * removal, then closes this screen. It does nothing until data.resData is set.
     */
    private void onValidOrder() {
        if (data == null) {
            return;
        }
        SubmitOrderResponse.SubmitOrderEntity resData = data.resData;
        if (resData == null) {
            return;
        }
        showToastCustom("订单提交成功");
        Intent localIntent = new Intent();
        // PayMoney is passed both as totalPrice and as totalScore.
        localIntent.putExtra("totalPrice", resData.PayMoney);
        localIntent.putExtra("orderNo", resData.OrderNO);
        localIntent.putExtra("pay_orderId", resData.PayOrderId);
        localIntent.putExtra("AddrInfo", data.address);
        localIntent.putExtra("totalScore", resData.PayMoney);
        localIntent.putExtra("distinguish", "com.shifeng.vip.ACTION_ORDEROTHERRETURN");
        localIntent.setClass(ConfirmOrderActivity.this.getApplicationContext(), PayActivity.class);
        startActivity(localIntent);
        // Only orders started from the cart broadcast the submitted cart groups, so the cart can
        // drop them.
        if (data.isFromTrolley) {
            sendBroadcast(new Intent("com.shifeng.vip.ACTION_ISDEL_ORDER_SUBMIT_FINISH").putExtra("goodsTrolleyEntities", (Serializable) data.goodsTrolleyEntities));
        }
        finish();
    }

    /**
     * Picks the first entry flagged default, or else the first entry. A null or empty list yields
     * null, which makes the screen show the no-address layout.
     */
    private void setAddress(List<AddressEntity> addressEntities) {
        AddressEntity addressEntity = null;
        if (addressEntities != null) {
            for (AddressEntity addressEntity1 : addressEntities) {
                if (addressEntity1.isDefault()) {
                    addressEntity = addressEntity1;
                    break;
                }
            }
        }

        // Reached when no entry is marked default, for example when the picker returns a single
        // non-default address in a list.
        if (addressEntity == null && addressEntities != null && addressEntities.size() > 0) {
            addressEntity = addressEntities.get(0);
        }
        setAddress(addressEntity);
    }

    /**
     * Stores the delivery mode from the picker result and refreshes its label. Ignored while data
     * is null.
     */
    private void setDelivery(boolean isDelegateDelivery) {
        if (this.data != null) {
            this.data.isDelegateDelivery = isDelegateDelivery;
            updateDeliveryView();
        }
    }

    /**
     * Records whether the optimized-usage reply has arrived and re-renders the payable line, since
     * this flag is one of the three gates of isActualPaymentAmountAvailable.
     */
    private void setHasRequestedOptAssetUsage(boolean hasRequested) {
        if (this.data == null) {
            return;
        }

        this.data.hasRequestedOptAssetUsage = hasRequested;
        updateAcualPaymentAmountView();
    }

    /**
     * Sends the current data to the asset screen. The reply arrives in onActivityResult as
     * ASSET_DETAIL_USAGE. It does nothing before the asset list exists.
     */
    private void showAssetDetailAndUsage() {
        if (this.data == null || this.data.assetInfoAndUsageItems == null) {
            return;
        }

        startActivityForResult(new Intent(this, AssetDetailAndUsageActivity.class)
                .putExtra("data", this.data), ASSET_DETAIL_USAGE);
    }

    /**
     * Checks in order that the payable amount is ready, that an address with an ID exists, and
     * that the receiver name and mobile are set. The first failed check shows its message and
     * stops before onSubmit.
     */
    private void submit() {
        if (this.data == null || !this.data.isActualPaymentAmountAvailable()) {
            ToastUtil.showToast(R.string.loading);
            return;
        }

        // A missing address and an address without an ID both get the same message.
        if (this.data.address == null || TextUtils.isEmpty(this.data.address.getID())) {
            ToastUtil.showMessage("没有收货地址，请先维护收货地址");
            return;
        }
        if (TextUtils.isEmpty(this.data.address.getAcceptName())) {
            ToastUtil.showMessage(getString(R.string.submit_accept_name_toast));
            return;
        }
        if (TextUtils.isEmpty(this.data.address.getMobile())) {
            ToastUtil.showMessage(getString(R.string.submit_phone_toast));
            return;
        }
        onSubmit();
    }

    /**
     * Replaces data and redraws every section; used for fresh starts and restored state.
     */
    private void update(ConfirmOrderData data) {
        this.data = data;
        updateView();
    }

    /**
     * Renders the payable line and sets the submit button's activated state. The sum is shown only
     * when freight, the asset list and the optimized-usage reply are all present; otherwise the
     * line shows the loading text.
     */
    private void updateAcualPaymentAmountView() {
        if (this.data == null) {
            return;
        }
        if (this.data.isActualPaymentAmountAvailable()) {
            String productsNumStr = String.valueOf(this.data.getProductsNum());
            SpannableStringBuilder spannable = new SpannableStringBuilder("共" + productsNumStr + "件，实付：¥" + NumberFormatUtil.formatDecimal(this.data.getAcutalPaymentAmount()));
            // indexOf finds the first "¥", which sits right after the fixed prefix because the
            // piece count contains only digits.
            int priceIndex = spannable.toString().indexOf("¥");
            // Colours the piece count, which starts at index 1 after the one-character prefix. For
            // "共3件，实付：¥60.00" the span covers index 1 up to 2.
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.main)), 1, productsNumStr.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.main)), priceIndex, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Shrinks the currency sign to 10 dp; the true flag makes the size
            // density-independent.
            spannable.setSpan(new AbsoluteSizeSpan(10, true), priceIndex, priceIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Shrinks the last three characters. For "¥60.00" that is ".00", so the whole yuan
            // part stays larger.
            spannable.setSpan(new AbsoluteSizeSpan(10, true), spannable.length() - 3, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            this.reality_payTv.setText(spannable);
            this.submitBtn.setActivated(true);
        } else {
            this.submitBtn.setActivated(false);
            this.reality_payTv.setText(R.string.loading);
        }
    }

    /**
     * Shows either the address card or the no-address prompt, depending on whether data.address is
     * set.
     */
    private void updateAddressView() {
        if (this.data == null) {
            return;
        }
        if (this.data.address != null) {
            this.no_addressLayout.setVisibility(View.GONE);
            this.addressLayout.setVisibility(View.VISIBLE);
            final AddressEntity address = data.address;
            final String acceptName = address.getAcceptName();
            // The round icon shows the first character of the receiver name, or nothing when the
            // name is empty.
            this.ico.setText(TextUtils.isEmpty(acceptName) ? "" : acceptName.substring(0, 1));
            this.receiverTv.setText(address.getAcceptName());
            this.phoneTv.setText(address.getMobile());
            StringBuilder sb = new StringBuilder();
            sb.append(address.getProvinceName()).append(address.getCityName()).append(address.getAreaName()).append(TextUtils.isEmpty(address.getStreetName()) ? "" : address.getStreetName()).append(address.getAddressDetails());
            this.adressTv.setText(sb);
        } else {
            this.no_addressLayout.setVisibility(View.VISIBLE);
            this.addressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Freight, asset amounts and payable line are always redrawn together, because the payable
     * amount depends on the other two.
     */
    private void updateAmountView() {
        updateFreightView();
        updateExtraAmountView();
        updateAcualPaymentAmountView();
    }

    /**
     * Callers must ensure data is non-null; updateView and setDelivery both check it before
     * calling.
     */
    private void updateDeliveryView() {
        delivery.setText(data.isDelegateDelivery ? "J1顺丰 物流承担-本司" : "快递 免邮");
    }

    /**
     * Shows the sum of usage per kind (balance, discount, quota), not the available totals. While
     * the asset list is missing each row shows zero.
     */
    private void updateExtraAmountView() {
        if (this.data == null) {
            return;
        }

        final ConfirmOrderData.ExtraAmountData extraAmountData = this.data.extraAmount();

        // Each amount string gets the same two 10 dp spans as the payable line: the "¥" and the
        // last three characters.
        final SpannableString balanceAmountString = new SpannableString("¥" + NumberFormatUtil.formatDecimal(extraAmountData == null ? BigDecimal.ZERO : extraAmountData.balanceAmount));
        balanceAmountString.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        balanceAmountString.setSpan(new AbsoluteSizeSpan(10, true), balanceAmountString.length() - 3, balanceAmountString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.balanceAmountTv.setText(balanceAmountString);

        final SpannableString discountAmountString = new SpannableString("¥" + NumberFormatUtil.formatDecimal(extraAmountData == null ? BigDecimal.ZERO : extraAmountData.discountAmount));
        discountAmountString.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        discountAmountString.setSpan(new AbsoluteSizeSpan(10, true), discountAmountString.length() - 3, discountAmountString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.discountAmountTv.setText(discountAmountString);

        final SpannableString quotaAmountString = new SpannableString("¥" + NumberFormatUtil.formatDecimal(extraAmountData == null ? BigDecimal.ZERO : extraAmountData.availableQuotaAmount));
        quotaAmountString.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        quotaAmountString.setSpan(new AbsoluteSizeSpan(10, true), quotaAmountString.length() - 3, quotaAmountString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.quotaAmountTv.setText(quotaAmountString);
    }

    /**
     * A zero freight hides the freight row and puts the policy description in its text; a non-zero
     * freight shows the row with the formatted amount.
     */
    private void updateFreightView() {
        if (this.data == null) {
            return;
        }
        final BigDecimal freightAmount = NumberFormatUtil.parseDecimalOrZero(this.data.freight);
        // compareTo rather than equals, so values like 0 and 0.00 both count as zero.
        if (freightAmount.compareTo(BigDecimal.ZERO) == 0) {
            this.freightLayout.setVisibility(View.GONE);
            this.freight_ratesTv.setText(this.data.freightDesc);
        } else {
            this.freightLayout.setVisibility(View.VISIBLE);
            final SpannableString freightAmountString
                    = new SpannableString("¥" + NumberFormatUtil.formatDecimal(freightAmount));
            freightAmountString.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            freightAmountString.setSpan(new AbsoluteSizeSpan(10, true), freightAmountString.length() - 3, freightAmountString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            this.freight_ratesTv.setText(freightAmountString);
        }
    }

    /**
     * Rebuilds the goods list and the goods total text. It needs non-null data, which updateView
     * guarantees.
     */
    private void updateProductsView() {
        this.adapter.setGoods(this.data.getProductsData());
        this.totalPriceTv.setText("商品金额：" + NumberFormatUtil.formatDecimal(this.data.getProductsTotalPrice()));
    }

    /**
     * Renders every section from data. The amount sections may show loading until the network
     * replies arrive.
     */
    private void updateView() {
        if (this.data == null) {
            return;
        }
        updateAddressView();
        updateDeliveryView();
        updateProductsView();
        updateAmountView();
    }

    /**
     * Dispatches results by request code; any result other than RESULT_OK is ignored.
     */
    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        if (paramInt2 != Activity.RESULT_OK) {
            return;
        }

        // Address pickers return either a list or a single entity. The delivery flag is applied
        // first, and the address view is then refreshed by setAddress.
        if (paramInt1 == ApiUrls.statusDefault) {
            // When the "AddressEntitylist" extra is absent, the single "AddressEntity" extra is
            // used instead, which may also be null.
            ArrayList list = (ArrayList) paramIntent.getSerializableExtra("AddressEntitylist");
            setDelivery(paramIntent.getBooleanExtra("isDelegate", false));
            if (list == null) {
                setAddress((AddressEntity) paramIntent.getSerializableExtra("AddressEntity"));
            } else {
                setAddress(list);
            }
        } else if (paramInt1 == ASSET_DETAIL_USAGE) {
            // The asset screen sends back a whole ConfirmOrderData that replaces the current one.
            onAssetUsageConfirm((ConfirmOrderData) paramIntent.getSerializableExtra("data"));
        } else if (paramInt1 == SIGN_ORDER) {
            // Signing returned OK; the order stored by onSubmit is passed on to payment.
            onValidOrder();
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.submit_activity3);

        // Must be read before initView, because the click listeners and initData branch on it.
        this.isChangWei = MainViewModel.getInstance(App.getInstance()).isChangWeiSaleType();

        initView();

        // Global registration for the close-page action; the same receiver is also registered
        // locally for the sign-success action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.shifeng.vip.ACTION_GET_CLOSEPAGE");
        registerReceiver(receiver, filter);
        // Unregistered from both managers in onDestroy, matching these two registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter(SIGN_ORDER_SUCEESS));

        // A restored state brings back all data; freight and assets are fetched again only when
        // the amounts were not complete. A fresh start builds data from the intent and fetches
        // everything.
        final ConfirmOrderData data = paramBundle == null ? null :
                (ConfirmOrderData) paramBundle.getSerializable("data");

        // orderType is read from the intent even on restore, and defaults to "0" when the extra is
        // missing.
        this.orderType = getIntent().getExtras().getString("OrderType");
        if (this.orderType == null) this.orderType = "0";

        if (data == null) {
            initData();
        } else {
            update(data);
            if (!data.isActualPaymentAmountAvailable()) {
                getFreight();
                getExtraAmount();
            }
        }
    }

    /**
     * Both registrations made in onCreate are undone before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);
        // Data is saved whole, so a recreated screen skips the network requests once the amounts
        // are complete.
        paramBundle.putSerializable("data", this.data);
    }

    /**
     * Callback from AssetDetailAndUsageDialog. It only redraws the amounts from the current data,
     * unlike the private overload, which replaces data first.
     */
    @Override
    public void onAssetUsageConfirm() {
        updateAmountView();
    }

    /**
     * Stores the chosen address, possibly null, and redraws the address section. Ignored before
     * data exists.
     */
    private void setAddress(AddressEntity address) {
        if (this.data == null) {
            return;
        }

        this.data.address = address;

        updateAddressView();
    }

    /**
     * Serializable state of one confirmation: the cart groups, the chosen address and remark,
     * freight, the asset entries with their usage, the delivery mode and the created order. It
     * also computes totals from these fields, so a saved or returned copy can be rendered without
     * any request.
     */
    public static class ConfirmOrderData implements Serializable {
        /**
         * Required by submit: it must have an ID, a receiver name and a mobile number before the
         * order is sent.
         */
        public AddressEntity address;

        /**
         * Null until an asset response arrives. It holds only discount, balance and quota entries,
         * each with its own usageMoney.
         */
        public List<LocalAssetInfoAndUsageSubItem> assetInfoAndUsageItems;

        public List<TrolleyV2Entity> goodsTrolleyEntities;
        public boolean isFromTrolley;
        public String remark;
        public String info;
        public boolean submitting;

        /**
         * Freight as text from the server. Null means not yet loaded, and it is one of the three
         * payment-ready gates.
         */
        public String freight;
        public String freightDesc;
        /**
         * The created order; set after a successful submit or by the sign-success broadcast, and
         * read by onSign and onValidOrder.
         */
        public SubmitOrderResponse.SubmitOrderEntity resData;
        public boolean isDelegateDelivery;
        /**
         * False from the moment the optimized-usage request is sent until its reply arrives.
         */
        public boolean hasRequestedOptAssetUsage;

        public ConfirmOrderData(List<TrolleyV2Entity> goodsTrolleyEntities, boolean isFromTrolley) {
            this.goodsTrolleyEntities = goodsTrolleyEntities;
            this.isFromTrolley = isFromTrolley;
        }

        /**
         * Sums the usageMoney of the entries whose mt matches. It returns null when no asset list
         * exists and "0" when nothing matches; for example usages "10.5" and "4.5" give "15.0".
         */
        public String amountOf(final String mt) {
            final List<LocalAssetInfoAndUsageSubItem> infos = getSpecifiedAssetInfoAndUsageItems(mt);
            if (infos == null) {
                return null;
            }
            BigDecimal amount = BigDecimal.ZERO;
            for (final LocalAssetInfoAndUsageSubItem info : infos) {
                amount = amount.add(NumberFormatUtil.parseDecimalOrZero(info.usageMoney));
            }
            return amount.toString();
        }

        /**
         * Totals usage per kind. An entry counts only once, checked in the order discount,
         * balance, quota. Returns null while the asset list is missing.
         */
        public ExtraAmountData extraAmount() {
            if (this.assetInfoAndUsageItems == null) {
                return null;
            }
            BigDecimal discountAmount = BigDecimal.ZERO;
            BigDecimal balanceAmount = BigDecimal.ZERO;
            BigDecimal availableQuotaAmount = BigDecimal.ZERO;
            // Always zero here, so the employAmount terms in getAcutalPaymentAmount have no
            // effect.
            final BigDecimal employAmount = BigDecimal.ZERO;
            for (final LocalAssetInfoAndUsageSubItem info : this.assetInfoAndUsageItems) {
                final BigDecimal usageAmount = NumberFormatUtil.parseDecimalOrZero(info.usageMoney);
                if (info.isDiscount()) {
                    discountAmount = discountAmount.add(usageAmount);
                } else if (info.isBalance()) {
                    balanceAmount = balanceAmount.add(usageAmount);
                } else if (info.isQuota()) {
                    availableQuotaAmount = availableQuotaAmount.add(usageAmount);
                }
            }
            return new ExtraAmountData(discountAmount, balanceAmount, availableQuotaAmount, employAmount);
        }

        /**
         * Payable is goods plus freight minus all asset usage, floored at zero. For example, goods
         * 100, freight 10, balance 30, discount 20 gives 110 − 50 = 60; with 120 of assets it
         * gives 0. It needs a non-null asset list, which callers ensure through
         * isActualPaymentAmountAvailable.
         */
        public BigDecimal getAcutalPaymentAmount() {
            final BigDecimal productsTotalPrice = getProductsTotalPrice();
            BigDecimal acutalPaymentAmount = productsTotalPrice;
            final BigDecimal freightAmount = NumberFormatUtil.parseDecimalOrZero(this.freight);
            final ExtraAmountData extraAmountData = extraAmount();
            final BigDecimal employAmount = extraAmountData.employAmount;
            final BigDecimal balanceAmount = extraAmountData.balanceAmount;
            final BigDecimal discountAmount = extraAmountData.discountAmount;
            final BigDecimal availableQuotaAmount = extraAmountData.availableQuotaAmount;
            // Balance, discount and quota usage all reduce the payable amount equally.
            final BigDecimal avaiableExtraAmount = balanceAmount.add(discountAmount).add(availableQuotaAmount);

            final BigDecimal payableAmount = productsTotalPrice.add(freightAmount).add(employAmount);

            // When assets cover the full payable amount the result is zero rather than negative.
            if (payableAmount.compareTo(avaiableExtraAmount) <= 0) {
                acutalPaymentAmount = BigDecimal.ZERO;
            } else if (employAmount.compareTo(avaiableExtraAmount) <= 0) {
                acutalPaymentAmount = payableAmount.subtract(avaiableExtraAmount);
            }
            return acutalPaymentAmount;
        }

        public String getBusiOrgId(TrolleyV2Entity goodsTrolleyEntity) {
            if (goodsTrolleyEntity == null) {
                return null;
            }
            return goodsTrolleyEntity.BusiOrgId;
        }

        /**
         * The first cart group supplies the BusiOrgId for every request; null when there are no
         * groups.
         */
        public String getDefaultBusiOrgId() {
            if (this.goodsTrolleyEntities != null && this.goodsTrolleyEntities.size() > 0) {
                return getBusiOrgId(this.goodsTrolleyEntities.get(0));
            }
            return null;
        }

        public String getDefaultSellerID() {
            if (this.goodsTrolleyEntities != null && this.goodsTrolleyEntities.size() > 0) {
                return getSellerID(this.goodsTrolleyEntities.get(0));
            }
            return null;
        }

        /**
         * Flattens every product of every group into display items for the goods adapter; returns
         * null when there are no groups.
         */
        public List<GoodsItem> getProductsData() {
            if (this.goodsTrolleyEntities == null) {
                return null;
            }
            final List<GoodsItem> products = new ArrayList<GoodsItem>();
            for (final TrolleyV2Entity bs : this.goodsTrolleyEntities) {
                final List<ProductCartInfoEntity> items = bs.Goods;
                for (final ProductCartInfoEntity item : items) {
                    final GoodsItem product = new GoodsItem();
                    product.setImageUrl(item.IMG);
                    product.setName(item.Name);
                    product.setCount(String.valueOf(item.Number));
                    product.setPrice(String.valueOf(item.SellPrice));
                    product.setDesc(item.ChannelName);
                    products.add(product);
                }
            }
            return products;
        }

        /**
         * Sums quantities, not lines: a line of 2 and a line of 1 give 3.
         */
        public int getProductsNum() {
            int productsNum = 0;
            if (this.goodsTrolleyEntities == null) {
                return productsNum;
            }
            for (final TrolleyV2Entity bs : this.goodsTrolleyEntities) {
                final List<ProductCartInfoEntity> items = bs.Goods;
                for (final ProductCartInfoEntity item : items) {
                    productsNum += item.Number;
                }
            }
            return productsNum;
        }

        /**
         * Sums price times quantity over all lines; for example 12.5 × 2 + 3 × 1 = 28.0.
         */
        public BigDecimal getProductsTotalPrice() {
            BigDecimal productsTotalPrice = BigDecimal.ZERO;
            if (this.goodsTrolleyEntities == null) {
                return productsTotalPrice;
            }
            for (final TrolleyV2Entity bs : this.goodsTrolleyEntities) {
                final List<ProductCartInfoEntity> items = bs.Goods;
                for (final ProductCartInfoEntity item : items) {
                    productsTotalPrice = productsTotalPrice.add(
                            new BigDecimal(item.SellPrice).multiply(BigDecimal.valueOf(item.Number)));
                }
            }
            return productsTotalPrice;
        }

        public String getSellerID(TrolleyV2Entity goodsTrolleyEntity) {
            if (goodsTrolleyEntity == null) {
                return null;
            }
            return goodsTrolleyEntity.SellerID;
        }

        /**
         * Returns a new list of entries whose mt matches, using a null-tolerant comparison, or
         * null when no asset list exists.
         */
        public List<LocalAssetInfoAndUsageSubItem> getSpecifiedAssetInfoAndUsageItems(final String mt) {
            if (this.assetInfoAndUsageItems == null) {
                return null;
            }
            final List<LocalAssetInfoAndUsageSubItem> specifiedItems = new ArrayList<>();
            for (final LocalAssetInfoAndUsageSubItem item : this.assetInfoAndUsageItems) {
                if (StringUtil.equalsNullSafe(mt, item.mt)) {
                    specifiedItems.add(item);
                }
            }
            return specifiedItems;
        }

        /**
         * Gate for showing the payable sum and for submitting. It requires loaded freight, an
         * asset list, and a reply from the optimized-usage request.
         */
        public boolean isActualPaymentAmountAvailable() {
            return this.freight != null && this.assetInfoAndUsageItems != null && this.hasRequestedOptAssetUsage;
        }

        /**
         * Per-kind usage totals produced by extraAmount.
         */
        public static class ExtraAmountData implements Serializable {
            public BigDecimal discountAmount;
            public BigDecimal balanceAmount;
            public BigDecimal availableQuotaAmount;
            public BigDecimal employAmount;

            public ExtraAmountData(final BigDecimal discountAmount, final BigDecimal balanceAmount,
                                   final BigDecimal availableQuotaAmount, final BigDecimal employAmount) {
                this.discountAmount = discountAmount;
                this.balanceAmount = balanceAmount;
                this.availableQuotaAmount = availableQuotaAmount;
                this.employAmount = employAmount;
            }
        }
    }

    /**
     * Groups asset entries under one title item. getStasticsData reports how much of the group is
     * used and how much is left.
     */
    public static class LocalAssetInfoAndUsageItem implements Serializable {
        public List<LocalAssetInfoAndUsageSubItem> items = new ArrayList<>();
        public LocalAssetInfoAndUsageTitleItem titleItem;

        /**
         * Uses Money as the available amount and tempUsageMoney as the usage. Entries 100 and 50
         * with temporary usage 30 and none give a usage total of 30 and 120 remaining.
         */
        public Statistics getStasticsData() {
            if (this.items == null) {
                return null;
            }
            BigDecimal usageTotal = BigDecimal.ZERO;
            BigDecimal total = BigDecimal.ZERO;
            for (final LocalAssetInfoAndUsageSubItem item : this.items) {
                total = total.add(NumberFormatUtil.parseDecimalOrZero(item.Money));
                usageTotal = usageTotal.add(NumberFormatUtil.parseDecimalOrZero(item.tempUsageMoney));
            }
            // Remaining can go negative when temporary usage is larger than Money.
            return new Statistics(usageTotal, total.subtract(usageTotal));
        }

        public static class Statistics {
            public BigDecimal remainingAmount;
            public BigDecimal usageTotal;

            public Statistics(final BigDecimal usageTotal, final BigDecimal remainingAmount) {
                this.usageTotal = usageTotal;
                this.remainingAmount = remainingAmount;
            }
        }
    }

    /**
     * An asset entry with the usage chosen for this order. usageMoney is what totals and the Pay
     * array use; tempUsageMoney feeds only the group statistics.
     */
    public static class LocalAssetInfoAndUsageSubItem extends AssetInfoAndUsageSubItem {
        /**
         * Read by LocalAssetInfoAndUsageItem.getStasticsData; nothing in this class writes it.
         */
        public String tempUsageMoney;
        private String usageMoney;

        public LocalAssetInfoAndUsageSubItem(final AssetInfoAndUsageSubItem assetInfo) {
            super(assetInfo);
        }

        public String getUsageMoney() {
            return usageMoney;
        }

        /**
         * Every assignment goes through NumberFormatUtil.formatPlain, so usageMoney holds the
         * formatted value, never the raw input.
         */
        public void setUsageMoney(final String usageMoney) {
            this.usageMoney = NumberFormatUtil.formatPlain(usageMoney);
        }

        /**
         * With isOptUsage the entry's own Money becomes its usage, which is how optimized entries
         * carry their suggested amount when no available list existed.
         */
        public LocalAssetInfoAndUsageSubItem(final AssetInfoAndUsageSubItem assetInfo, boolean isOptUsage) {
            super(assetInfo);
            if (isOptUsage && assetInfo != null) {
                setUsageMoney(assetInfo.Money);
            }
        }
    }

    /**
     * Display pair of a name and an info text, used as the title of a LocalAssetInfoAndUsageItem
     * group.
     */
    public static class LocalAssetInfoAndUsageTitleItem implements Serializable {
        public String info;
        public String name;

        public LocalAssetInfoAndUsageTitleItem(final String name, final String info) {
            this.name = name;
            this.info = info;
        }
    }
}
