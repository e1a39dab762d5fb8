/*
 * Lets the user pay into one recharge order. It loads common amounts into a three-column grid, and
 * tapping one copies its Money into the amount field. Pay posts the order ID, amount and remark to
 * save a pre-order. When the reply has code "0000", result true and a non-empty OrderID,
 * PayActivity opens with that ID; otherwise a server message or the generic data error is shown.
 * orderId comes from the "orderId" extra that RechargeOrderListActivity sets, and tapping outside
 * an EditText hides the keyboard.
 */
package com.elvelin.framework.rechargeRecord.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.belvonia.ui.PayActivity;
import com.elvelin.framework.rechargeRecord.adapter.RechargeMoneyListAdapter;
import com.elvelin.framework.rechargeRecord.entity.RechargeMoneyEntity;
import com.elvelin.framework.rechargeRecord.response.RechargeMoneyRespone;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargePayActivity extends SuperActivity implements View.OnClickListener, RechargeMoneyListAdapter.OnActionListener {
    /**
     * dataSource starts empty and is replaced only by a non-empty amount list; orderId is sent
     * with every pre-order save.
     */
    public RechargeMoneyRespone response;
    public ArrayList<RechargeMoneyEntity> dataSource;
    public EditText moneyInput;
    public EditText parRemarkInput;
    public Button payButton;
    public RechargeMoneyListAdapter listAdapter;
    public RecyclerView moneyRecycleView;
    public String orderId;

    private void createUI() {
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.pay_action_button).setOnClickListener(this);
        moneyInput = findViewById(R.id.money_input);
        parRemarkInput = findViewById(R.id.pay_remark_input);
        moneyRecycleView = findViewById(R.id.money_recycle_view);
        payButton = findViewById(R.id.pay_action_button);
        // The grid does not take focus itself.
        moneyRecycleView.setFocusable(false);
        // Three amounts per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        moneyRecycleView.setLayoutManager(layoutManager);
        listAdapter = new RechargeMoneyListAdapter(this, this);
        moneyRecycleView.setAdapter(listAdapter);
    }

    private void initData() {
        dataSource = new ArrayList<>();
        // A missing extra leaves orderId null.
        orderId = (String) getIntent().getSerializableExtra("orderId");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTrans(false);
        setContentView(R.layout.activity_recharge_pay);
        initData();
        createUI();
        getDataFromNet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.pay_action_button:
                // Any non-empty text goes to savePreOrder, and its format is not checked here.
                if (moneyInput.getText().toString().length() > 0) {
                    savePreOrder();
                } else {
                    showToast("请输入充值金额！");
                }
        }
    }

    @Override
    public void moneySelected(RechargeMoneyEntity entity) {
        // Picking a grid amount overwrites whatever was typed.
        moneyInput.setText(entity.Money);
    }

    // 点击屏幕非编辑框时，收起软键盘操作
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch handling matches the order list screen: on ACTION_DOWN the keyboard hides when the
        // tap is outside the focused EditText.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (this.getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    //是否隐藏输入法判断
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns false for a null or non-EditText focus, so the caller never uses a null view.
        // The bounds test is strict on all four edges.
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }

        return false;
    }

    private void savePreOrder() {
        try {
            showProgressDialog(R.string.loading);
            String money = moneyInput.getText().toString();
            String remark = parRemarkInput.getText().toString();

            // Keys are sent exactly as spelled here, including "SUMMMONEY"; the amount goes as the
            // raw field text.
            JSONObject jo = new JSONObject();
            jo.put("OrderID", this.orderId);
            jo.put("SUMMMONEY", money);
            jo.put("REMARK", remark);
            AsyncHttpUtils.sendRequestSafely(jo.toString(), ApiUrls.savePreOrderMethod, ApiUrls.preOrderHandlerUrl, new AsyncHttpUtils.OnResponseListener() {

                @Override
                public void onResponse(int statusCode, String t, Throwable error) {
                    try {
                        handleResponse(t);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public final void handleResponse(String t) throws JSONException {
                    hideProgressDialog();
                    if (t == null) {
                        showToast(R.string.dataerr);
                    } else {
                        JSONObject resobj = new JSONObject(t);
                        String code = resobj.getString("Code");
                        // Only "0000" counts as success. If a success reply has no Data object, or
                        // a failure reply has no Message, the lookup throws; the exception is
                        // caught and logged, and no toast appears.
                        if (code.equals("0000")) {
                            JSONObject dataObject = resobj.getJSONObject("Data");
                            boolean result = dataObject.optBoolean("result");
                            String msg = dataObject.optString("msg");
                            // msg and OrderID may be missing. Without an order id or a message the
                            // generic data error is shown.
                            String Otherorderid = dataObject.optString("OrderID");
                            // Example: result true with an empty OrderID and msg "x" shows "x";
                            // with both empty, the data error shows.
                            if (result && Otherorderid.length() > 0) {
                                goCheckstand(Otherorderid);
                            } else if (msg.length() > 0) {
                                showToast(msg);
                            } else {
                                showToast(R.string.dataerr);
                            }
                        } else {
                            showToast(resobj.getString("Message"));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getDataFromNet() {
        try {
            showProgressDialog(R.string.loading);
            AsyncHttpUtils.sendRequestSafely("", ApiUrls.oftenMoneyMethod, ApiUrls.preOrderHandlerUrl, new AsyncHttpUtils.OnResponseListener() {

                @Override
                public void onResponse(int statusCode, String t, Throwable error) {
                    try {
                        handleResponse(t);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The dialog is hidden first; a null body shows the data error and leaves the grid
                // as it is.
                public final void handleResponse(String t) throws JSONException {
                    hideProgressDialog();
                    if (t == null) {
                        showToast(R.string.dataerr);
                    } else {
                        response = JsonUtil.fromJson(t, RechargeMoneyRespone.class);

                        if (response != null) {
                            // Empty Data keeps the current dataSource, which is the empty starting
                            // list on first load.
                            if (response.Data != null && response.Data.size() > 0) {
                                dataSource = new ArrayList<>(response.Data);
                            }
                        }

                        listAdapter.setList(dataSource);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens PayActivity with order type "2", the new order number and an action string passed as
     * "distinguish".
     */
    public void goCheckstand(String otherorderid) {
        // An empty ID opens nothing.
        if (otherorderid.length() > 0) {
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("orderType", "2");
            intent.putExtra("orderNo", otherorderid);
            intent.putExtra("distinguish", "com.shifeng.vip.ACTION_ORDEROTHERRETURN");
            startActivity(intent);
        }
    }
}
