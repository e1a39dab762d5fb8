/*
 * Shows the outcome of one payment, identified by the "orderNo" intent extra. onCreate reads the
 * extra, binds the views and then asks the server for the payment state. The asynchronous reply is
 * parsed and handed to fillView, which switches the screen between its success and failure look. A
 * success also sends the ACTION_ORDER_PAY_SUCCESS broadcast that RechargeRecordListActivity
 * listens for to reload its list. On failure the continue button reopens PayActivity for the same
 * order and closes this screen.
 */
package com.elvelin.framework.rechargeRecord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.belvonia.ui.PayActivity;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import java.text.DecimalFormat;

import app.api.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargePayResultActivity extends SuperActivity implements View.OnClickListener {
    public ImageView payResultIcon;
    public TextView payResultDesc;
    public TextView orderIdText;
    public TextView payMoneyText;
    public TextView payDateText;
    public Button continueButton;

    /**
     * Order number from the launching intent. It is both the query key sent to the server and the
     * order handed back to PayActivity for another attempt, and it is null when the extra is
     * absent.
     */
    public String orderId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTrans(false);
        setContentView(R.layout.activity_recharge_pay_result);

        // initData must run before queryPreOrderPayResult because the request body is built from
        // orderId. createUI must also run first because the response callback writes into the
        // views it looks up.
        initData();

        createUI();

        queryPreOrderPayResult();
    }

    private void initData(){
        orderId = getIntent().getStringExtra("orderNo");
    }

    private void createUI(){
        findViewById(R.id.continue_pay_nutton).setOnClickListener(this);
        findViewById(R.id.back_button).setOnClickListener(this);
        payResultIcon = findViewById(R.id.pay_result_icon);
        payResultDesc = findViewById(R.id.pay_result_desc);
        orderIdText = findViewById(R.id.order_id);
        payMoneyText = findViewById(R.id.pay_money);
        payDateText = findViewById(R.id.pay_date);
        // Same view that got the click listener above, kept in a field so fillView can hide it
        // after a success.
        continueButton = findViewById(R.id.continue_pay_nutton);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_button:
                finish();
                break;
            case R.id.continue_pay_nutton:
               Intent i = new Intent(this, PayActivity.class);
               i.putExtra("orderType","2");
               i.putExtra("orderNo", orderId);
               i.putExtra("distinguish", "com.shifeng.vip.ACTION_ORDEROTHERRETURN");
               startActivity(i);
               // Finishing means that pressing back from the payment screen does not return to
               // this result, which would by then be out of date.
               finish();
                break;
        }
    }

    /**
     * 查询结果
     */
    public void queryPreOrderPayResult() {
        try {
            // The dialog shown here is dismissed in handleResult once the reply arrives.
            showProgressDialog(R.string.loading);

            JSONObject json = new JSONObject();
            json.put("OrderID", orderId);

            AsyncHttpUtils.sendRequestSafely(json.toString(), ApiUrls.queryPreOrderPayMethod, ApiUrls.onlinePayHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int statusCode, String content, Throwable e) {
                    try {
                        // Only content is read, while statusCode and e are ignored. Any JSON or
                        // number parsing error thrown from handleResult, including from fillView,
                        // is caught and printed here.
                        handleResult(content);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }

                private void handleResult(String content) throws JSONException{
                    // Runs first so the dialog is dismissed even when parsing the reply then
                    // fails.
                    hideProgressDialog();
                    // A null body is treated as a failed request: only a toast is shown, and the
                    // views keep their layout defaults.
                    if(content == null){
                        showToast(R.string.dataerr);
                    }
                    else{
                        JSONObject resultObj = new JSONObject(content);
                        String code = resultObj.getString("Code");
                        // Only "0000" is treated as success, and any other code shows the server's
                        // Message. getString throws if Code or any Data field is missing, and that
                        // exception ends in the catch in onResponse.
                        if(code.equals("0000")){
                            JSONObject dataObj = resultObj.getJSONObject("Data");
                            String payState = dataObj.getString("PayState");
                            String payDate = dataObj.getString("PayDate");
                            String payMoney = dataObj.getString("PayMoney");
                            // The number displayed is Data.PayNo, not the orderId this screen was
                            // started with.
                            String orderid = dataObj.getString("PayNo");
                            fillView(orderid, payState, payDate, payMoney);
                        }
                        else{
                            String message = resultObj.getString("Message");
                            showToast(message);
                        }
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void fillView(String orderid, String paystate, String paydate, String paymoney){
        if(orderid == null || paystate == null){
            return;
        }

        // PayState arrives as a string. For example, "3" parses to 3 and takes the success branch,
        // while every other value shows the failure look and offers another payment.
        int payState = Integer.parseInt(paystate);
        if(payState == 3){
            // Tells any registered RechargeRecordListActivity to reload its records.
            sendBroadcast(new Intent("com.shifeng.vip.ACTION_ORDER_PAY_SUCCESS"));
            payResultIcon.setImageResource(R.drawable.order_ok_big_icon);
            payResultDesc.setText("支付成功");
            continueButton.setVisibility(View.GONE);
        }
        else{
            payResultIcon.setImageResource(R.drawable.order_error_big_icon);
            payResultDesc.setText("支付失败");
            continueButton.setVisibility(View.VISIBLE);
        }

        orderIdText.setText("支付单号："+orderid);
        payDateText.setText("支付时间："+paydate);
        // "##.##" keeps at most two decimals and drops trailing zeros. For example, "12.50" shows
        // as 12.5, "100.00" as 100 and "3.456" rounds to 3.46.
        DecimalFormat decimalFormat = new DecimalFormat("##.##");
        String money = decimalFormat.format(Double.parseDouble(paymoney));
        payMoneyText.setText("支付金额：¥"+money);
    }
}
