/*
 * Loads one order by its number, fills the detail screen from the server response and offers
 * actions that depend on the order status. onCreate registers a broadcast receiver, calls getData,
 * which stores order_no and starts the request, and then calls initView to bind the views. The
 * response handler writes to the views that initView assigns, so it needs initView to have run
 * first. The parsed response is kept in a field, and onClick reads it again to choose between
 * paying, signing, opening the signed document, showing logistics, cancelling and rejecting. A
 * finish broadcast reloads the order, and onDestroy unregisters the receiver.
 */
package com.elvelin.framework.myshop.order.management.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.cloud_sign.JalneVelCommonwork;
import com.elvelin.framework.myshop.adapter.OrderManagerDetailAdapter;
import com.elvelin.framework.myshop.entity.NewGoodsEntity;
import com.elvelin.framework.myshop.entity.NewOrderDetailEntity;
import com.elvelin.framework.myshop.order.management.ui2.OrderLogisticInfoActivity;
import com.elvelin.framework.myshop.response.OrderDetailResponse;
import com.elvelin.framework.belvonia.ui.PayActivity;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.util.SystemUtil;
import com.elvelin.framework.widget.FixedListView;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.jalnevel.LoadingCallback;
import f.a.a.cancelorder.OrderCancelTask;
import app.util.JsonUtil;
import app.util.ProgressDialogHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class OrderManagerDetailActivity extends SuperActivity implements View.OnClickListener {
    public TextView stateTv;
    public TextView order_moneyTv; //应付金额
    public TextView order_freightTv; //运费说明
    public TextView totalpriceTv;
    public TextView order_revenueTv;
    public TextView order_noTv;
    public TextView order_timeTv;
    public TextView order_remarkTv;
    public TextView receiverTv; //联系人
    public TextView order_manager_yunquan;
    public TextView receiver_phoneTv; //联系人电话
    public TextView receiver_adressTv; //收货地址
    public TextView buyerNameTv; //买受人名字
    public TextView phoneTv; //买受人手机号
    public TextView leave_messageTv; //买受人留言
    public TextView freight_nameTv; //物流公司
    public TextView logisticsorder_noTv; //运单号
    public FixedListView listView;
    public OrderManagerDetailAdapter orderManagerDetailAdapter;
    public TextView private_moneryTv;
    public LinearLayout privatemonery_ll, coupon_ll, red_envelope_ll, balance_ll, score_ll, invoice_information_rl
            , linear_shouxf, linear_yunquan_order, linear_gopay;
    public TextView coupon_tv, red_envelope_tv, balance_tv, score_tv
            , invoice_typeTv, invoice_titleTv, invoice_contentTv, shouxf_txt;
    public TextView order_balanceTvTv, action, cancel_txt;
    public TextView deny;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTrans(false);
        setContentView(R.layout.order_manager_order_detail_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // After setSupportActionBar the support action bar is backed by this toolbar.
        getSupportActionBar().show();
        @SuppressLint("InflateParams")
        View titleView = this.getLayoutInflater().inflate(R.layout.actionbar_view, null);
        getSupportActionBar().setCustomView(titleView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // With DISPLAY_SHOW_CUSTOM as the only option, the default title and home are hidden and
        // only the inflated custom view shows.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        findViewById(R.id.actionbar_back).setOnClickListener(this);
        findViewById(R.id.option_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.order_detail);
        // The icon is made visible and then set to GONE on the next line, so it ends up hidden
        // while its click listener stays attached.
        findViewById(R.id.option_icon).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.option_icon)).setVisibility(View.GONE);

        // The receiver listens only for the finish action and has to be unregistered in onDestroy
        // to balance this registration.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.shifeng.vip.ACTION_ORDER_FINISH");
        registerReceiver(receiver, filter);
        // The request is started before initView binds the views its handler fills.
        getData();
        initView();
    }

    private void getData() {
        Bundle bundle = this.getIntent().getExtras();
        // order_no is the key for both the detail request and the cancel task.
        order_no = bundle.getString("order_no");
        getOrderDetail();
        // The dialog is shown after the request starts and is hidden at the top of the response
        // handler.
        showProgressDialog(R.string.loading);
    }

    public String order_no;
    private OrderDetailResponse response;

    /**
     * Sends {"OrderNO": order_no} to getOrderInfoMethod at orderHandlerUrl. It is called once from
     * getData and again on every finish broadcast, and each time it replaces the stored response
     * and refills the views.
     */
    private void getOrderDetail() {
        try {
            JSONObject object = new JSONObject();
            object.put("OrderNO", order_no);
            String reqJson = object.toString();
            // An exception while building the JSON is printed and swallowed, so no request is
            // sent.
            new AsyncHttpUtils().sendRequestSafely(reqJson, ApiUrls.getOrderInfoMethod, ApiUrls.orderHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int ret, String json, Throwable msg) {
                    try {

                        // Hidden first so the dialog closes on every response, including a null
                        // body.
                        hideProgressDialog();
                        if (json == null) {
                            // A null body only shows the error toast; the views and the stored
                            // response keep their previous values.
                            showToast(R.string.dataerr);
                        } else {
                            // The parsed response is stored before the check below, so onClick
                            // sees it even when it has no goods.
                            response = JsonUtil.fromJson(json, OrderDetailResponse.class);
                            // The screen is filled only when the order has at least one goods
                            // item; otherwise the views are left as they were.
                            if (response != null && response.Data != null && response.Data.Goods != null && response.Data.Goods.size() != 0) {
                                // The invoice block is hidden when Invoice is "0" and shown for
                                // any other value.
                                invoice_information_rl.setVisibility(response.Data.Invoice.equals("0") ? View.GONE : View.VISIBLE);
                                // The type label is fixed text and does not come from the
                                // response.
                                invoice_typeTv.setText("纸质发票");
                                // An empty or null title or content shows "无".
                                invoice_titleTv.setText(TextUtils.isEmpty(response.Data.InvoiceTitle) ? "无" : response.Data.InvoiceTitle);
                                invoice_contentTv.setText(TextUtils.isEmpty(response.Data.InvoiceType) ? "无" : response.Data.InvoiceType);
                                // Amounts are turned into strings and formatted to two decimals;
                                // the payable amount and the revenue get a "￥" prefix, the total
                                // does not.
                                order_moneyTv.setText("￥" + SystemUtil.formatDecimal(String.valueOf(response.Data.PayableAmount), 2));
                                order_freightTv.setText(response.Data.Freightinstr);
                                totalpriceTv.setText(SystemUtil.formatDecimal(String.valueOf(response.Data.OrderAmount), 2));

                                order_revenueTv.setText("￥" + SystemUtil.formatDecimal(String.valueOf(response.Data.OrderProfits), 2));
                                order_noTv.setText(response.Data.OrderNO);
                                order_timeTv.setText(SystemUtil.formatDate(response.Data.CreateTime));
                                order_remarkTv.setText(response.Data.Note);
                                receiverTv.setText(response.Data.AcceptName);
                                // Province, city, area and address are joined with no separator.
                                receiver_adressTv.setText(response.Data.Province + response.Data.City + response.Data.Area + response.Data.Address);
                                // The buyer name and phone use the same AcceptName and Mobile
                                // fields as the receiver.
                                buyerNameTv.setText(response.Data.AcceptName);
                                phoneTv.setText(response.Data.Mobile);
                                leave_messageTv.setText(response.Data.Postscript);
                                freight_nameTv.setText(response.Data.FreightName);
                                logisticsorder_noTv.setText(response.Data.FreightCode);
                                orderManagerDetailAdapter.setData(response.Data.Goods);


                                receiver_phoneTv.setText(response.Data.Mobile);

                                // The service charge row appears only for Type 3.
                                linear_shouxf.setVisibility(response.Data.Type == 3 ? View.VISIBLE : View.GONE);

                                // 订单状态 未付款 待发货 待收货
                                linear_gopay.setVisibility(View.GONE);
                                // Everything is reset before the status branches so that a reload
                                // after a status change does not leave buttons from the previous
                                // status visible.
                                cancel_txt.setText("取消");
                                cancel_txt.setVisibility(View.GONE);
                                deny.setVisibility(View.GONE);

                                // Each status sets its label and shows only its own buttons. For
                                // example, Status 8 turns cancel_txt into the logistics button,
                                // shows deny, and labels the action as sign.
                                if (response.Data.Status == 3) {
                                    // 待发货
                                    stateTv.setText(getString(R.string.order_manager_readySendgoods));
                                } else if (response.Data.Status == 8) {
                                    // 待签收,
                                    cancel_txt.setText(R.string.order_check_wuliu);
                                    cancel_txt.setVisibility(View.VISIBLE);
                                    stateTv.setText(R.string.my_order_shou);
                                    // linear_gopay is the clickable area; its action text decides
                                    // how onClick reads the tap for this status.
                                    linear_gopay.setVisibility(View.VISIBLE);
                                    deny.setVisibility(View.VISIBLE);
                                    action.setText(R.string.order_manager_signOrder);//签收
                                } else if (response.Data.Status == 9) {
                                    // 待评价
                                    stateTv.setText(R.string.order_manager_receivedGoods);
                                    linear_gopay.setVisibility(View.VISIBLE);
                                    action.setText(R.string.order_manager_review);//评价
                                } else if (response.Data.Status == 4 || response.Data.Status == 11) {
                                    //订单关闭
                                    stateTv.setText(getString(R.string.order_manager_closeOrder));
                                } else if (response.Data.Status == 15 || response.Data.Status == 16) {
                                    //未付款
                                    stateTv.setText(getString(R.string.order_manager_readyPayment));
                                    // Statuses 15 and 16 show the pay button and the cancel
                                    // button, which keeps the "取消" text from the reset.
                                    linear_gopay.setVisibility(View.VISIBLE);
                                    cancel_txt.setVisibility(View.VISIBLE);
                                    action.setText(R.string.recharge_order_gopay);//支付
                                } else if (response.Data.Status == 21) {
                                    //已发货
                                    stateTv.setText(getString(R.string.order_manager_completeSendGoods));
                                } else {
                                    //待发货
                                    stateTv.setText(getString(R.string.order_manager_readySendgoods));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Parse or view errors are printed and dropped; the dialog has already
                        // been hidden.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        stateTv = (TextView) findViewById(R.id.tv_order_state);
        order_moneyTv = (TextView) findViewById(R.id.tv_payamount);
        order_freightTv = (TextView) findViewById(R.id.tv_freight);
        order_revenueTv = (TextView) findViewById(R.id.tv_revenue);
        order_noTv = (TextView) findViewById(R.id.tv_order_no);
        order_timeTv = (TextView) findViewById(R.id.tv_order_time);
        order_remarkTv = (TextView) findViewById(R.id.tv_order_remark);
        receiverTv = (TextView) findViewById(R.id.tv_contacts);
        receiver_phoneTv = (TextView) findViewById(R.id.tv_contact_phone);
        receiver_adressTv = (TextView) findViewById(R.id.tv_delivery_address);
        buyerNameTv = (TextView) findViewById(R.id.tv_buyer_name);
        phoneTv = (TextView) findViewById(R.id.tv_buyer_phone);
        leave_messageTv = (TextView) findViewById(R.id.tv_buyer_messge);
        freight_nameTv = (TextView) findViewById(R.id.tv_logistics_company);
        logisticsorder_noTv = (TextView) findViewById(R.id.tv_logistics_no);
        totalpriceTv = (TextView) findViewById(R.id.tv_totalprice);

        private_moneryTv = (TextView) findViewById(R.id.tv_private_monery);
        privatemonery_ll = (LinearLayout) findViewById(R.id.lv_private_monery);
        coupon_ll = (LinearLayout) findViewById(R.id.lv_coupon);
        red_envelope_ll = (LinearLayout) findViewById(R.id.lv_red_envelope);
        balance_ll = (LinearLayout) findViewById(R.id.lv_balance);
        coupon_tv = (TextView) findViewById(R.id.tv_coupon);
        red_envelope_tv = (TextView) findViewById(R.id.tv_red_envelope);
        balance_tv = (TextView) findViewById(R.id.tv_balance);
        order_balanceTvTv = (TextView) findViewById(R.id.order_balanceTvTv);
        score_ll = (LinearLayout) findViewById(R.id.lv_score);
        score_tv = (TextView) findViewById(R.id.tv_score);
        invoice_information_rl = (LinearLayout) findViewById(R.id.lv_invoice_information);
        invoice_typeTv = (TextView) findViewById(R.id.tv_invoice_type);
        invoice_titleTv = (TextView) findViewById(R.id.tv_invoice_title);
        invoice_contentTv = (TextView) findViewById(R.id.tv_invoice_content);
        shouxf_txt = (TextView) findViewById(R.id.tv_servicecharge);
        linear_shouxf = (LinearLayout) findViewById(R.id.lv_servicecharge);
        linear_yunquan_order = (LinearLayout) findViewById(R.id.linear_yunquan_order);
        order_manager_yunquan = (TextView) findViewById(R.id.order_manager_yunquan);
        // Clicks go to the whole linear_gopay block, and action is only its label inside it.
        linear_gopay = findViewById(R.id.linear_gopay);
        linear_gopay.setOnClickListener(this);
        action = linear_gopay.findViewById(R.id.action);

        deny = findViewById(R.id.deny);
        deny.setOnClickListener(this);
        cancel_txt = findViewById(R.id.cancel_txt);
        cancel_txt.setOnClickListener(this);
        listView = (FixedListView) findViewById(R.id.listView);
        listView.setFocusable(false);
        // The adapter starts without data; setData in the response handler fills it.
        orderManagerDetailAdapter = new OrderManagerDetailAdapter(getApplicationContext());
        listView.setAdapter(orderManagerDetailAdapter);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 7 updates the remark, taken from the "remark" extra;
        // other results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 7:
                    Bundle bundle = data.getExtras();
                    String remark = bundle.getString("remark");
                    order_remarkTv.setText(remark);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    // reloads the order details when an order is finished elsewhere
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            // Only the finish action reloads; the dialog shown here is hidden by the response
            // handler.
            if (intent.getAction().equals("com.shifeng.vip.ACTION_ORDER_FINISH")) {
                showProgressDialog(R.string.loading);
                getOrderDetail();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;


            case R.id.cancel_txt: {

                // Before a response has been stored, the tap is ignored.
                if (response == null || response.Data == null) {
                    break;
                }
                // cancel_txt serves two roles. The response handler shows it for Status 8, where
                // it opens the logistics screen, and for 15 or 16, where the else branch cancels
                // the order.
                if (response.Data.Status == 8) {
                    Intent intent = new Intent(this, OrderLogisticInfoActivity.class);
                    intent.putExtra("order_no", response.Data.OrderNO);
                    startActivity(intent);
                } else {
                    ProgressDialogHelper.show(this, getString(R.string.loading));
                    OrderCancelTask task = new OrderCancelTask(this);
                    // Cancels by the order_no taken from the intent, not by the number in the
                    // response.
                    task.cancelOrder(order_no);
                }
                break;
            }

            case R.id.linear_gopay: {
                // Same goods check as the response handler, so the button does nothing for an
                // order without goods.
                if (response != null && response.Data != null && response.Data.Goods != null && response.Data.Goods.size() != 0) {
                    // Unpaid orders open PayActivity with the order number, payment id, payable
                    // amount as a string, a distinguish action and the whole Data object as
                    // "AddrInfo".
                    if (response.Data.Status == 15 || response.Data.Status == 16) {
                        Intent intent = new Intent();
                        intent.putExtra("orderNo", response.Data.OrderNO);
                        intent.putExtra("pay_orderId", response.Data.PayOrderid);
                        intent.putExtra("totalPrice", String.valueOf(response.Data.PayableAmount));
                        intent.putExtra("distinguish", "com.shifeng.vip.ACTION_ORDEROTHERRETURN");
                        intent.putExtra("AddrInfo", response.Data);
                        intent.setClass(this, PayActivity.class);
                        startActivity(intent);
                    } else if (response.Data.Status == 8) {
                        NewOrderDetailEntity data = response.Data;
                        // Status 8 requests the signing document from OrderLogiUrl.
                        JalneVelCommonwork.requestDownloadPdf(this, "签收文件", data.OrderLogiUrl, 0, data.OrderNO, null, 1, new LoadingCallback(this));
                    } else if (response.Data.Status == 9) {
                        NewOrderDetailEntity data = response.Data;
                        // Status 9 opens the document at OrderLogiUrl through chooseOpen.
                        JalneVelCommonwork.chooseOpen(this, this, "签收文件", data.OrderLogiUrl);
                    }
                }
                break;
            }

            case R.id.deny:
                if (response != null && response.Data != null && response.Data.Goods != null && response.Data.Goods.size() > 0) {
                    // Passes the extras that OrderDenyActivity reads, "OrderNO" and "data"; the
                    // cast requires Goods to be an ArrayList at runtime.
                    startActivity(new Intent(this, OrderDenyActivity.class).putExtra("OrderNO", response.Data.OrderNO).putExtra("data", (ArrayList<NewGoodsEntity>) response.Data.Goods));
                }
                break;

            default:
                break;
        }
    }
}
