/*
 * Loads the recharge order list from the pre-order handler and filters it locally as the user
 * types an order number or a pay theme. onCreate registers a receiver for the pay-success
 * broadcast, builds the views and then loads the list without clearing the inputs. Pull-to-refresh
 * and the broadcast both reload and empty the two filter fields. orderList holds the last
 * non-empty fetched list, and searchOrder never fetches; it gives the adapter either that list or
 * a filtered copy. Row actions open a record list carrying the whole entity, or
 * RechargePayActivity carrying only the order ID.
 */
package com.elvelin.framework.rechargeRecord.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.rechargeRecord.adapter.RechargeOrderListAdapter;
import com.elvelin.framework.rechargeRecord.entity.RechargetOrderListEntity;
import com.elvelin.framework.rechargeRecord.response.RechargeOrderListResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 充值订单列表
 */
public class RechargeOrderListActivity extends SuperActivity implements View.OnClickListener, RechargeOrderListAdapter.OnActionListener {

    /**
     * Last parsed reply; orderList below holds the unfiltered rows that every search reads from.
     */
    public RechargeOrderListResponse response;
    public ArrayList<RechargetOrderListEntity> orderList;
    public EditText rechargeNoInput;
    public EditText payThemeInput;
    public Button searchButton;
    public RechargeOrderListAdapter listAdapter;
    public RecyclerView mainRecycleView;
    public SwipeRefreshLayout swipeRefreshLayout;

    private void createUI() {
        findViewById(R.id.close).setOnClickListener(this);
        rechargeNoInput = findViewById(R.id.recharge_no);
        payThemeInput = findViewById(R.id.pay_theme);
        searchButton = findViewById(R.id.search_button);
        mainRecycleView = findViewById(R.id.record_recycle_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        searchButton.setOnClickListener(this);
        // Clearing focus keeps either field from starting focused on entry.
        rechargeNoInput.clearFocus();
        payThemeInput.clearFocus();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mainRecycleView.setLayoutManager(layoutManager);
        listAdapter = new RechargeOrderListAdapter(this, this);
        mainRecycleView.setAdapter(listAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once, and getDataFromNet shows its own progress
                // dialog in its place.
                swipeRefreshLayout.setRefreshing(false);
                // true clears both filter fields before the request goes out.
                getDataFromNet(true);
            }
        });

        rechargeNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refilters on every keystroke. This also fires when resetInputText empties the
                // fields, and then the full orderList is shown again.
                searchOrder();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        payThemeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchOrder();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.shifeng.vip.ACTION_ORDER_PAY_SUCCESS");
        // Registered here and unregistered in onDestroy, so this pair must stay together.
        registerReceiver(receiver, filter);

        orderList = new ArrayList<>();
    }

    /**
     * Each setText("") triggers the watchers, so clearing runs searchOrder twice and ends on the
     * full list.
     */
    private void resetInputText() {
        rechargeNoInput.setText("");
        payThemeInput.setText("");
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (arg1 == null) {
                return;
            }
            // On the pay-success action the list reloads and the filters are cleared, so newly
            // paid orders show up.
            if (arg1.getAction().equals("com.shifeng.vip.ACTION_ORDER_PAY_SUCCESS")) {
                getDataFromNet(true);
            }
        }
    };

    // 点击屏幕非编辑框时，收起软键盘操作
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN runs the keyboard check before the normal dispatch. Other actions go
        // straight to the window and fall back to onTouchEvent when the window does not consume
        // them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isShouldHideInput returns false for null.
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
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are strict. Example: a field at left 100, top 400, 200 wide and 80 high; a
            // tap at (150,420) is inside, but a tap at (150,500) fails 500 < 480, so the keyboard
            // hides.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }

        return false;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTrans(false);
        setContentView(R.layout.activity_recharge_order_list);
        initData();
        createUI();
        getDataFromNet(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_button:
                //查询
                searchOrder();
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    public void searchOrder() {
        String orderNoString = rechargeNoInput.getText().toString();
        String payThemeString = payThemeInput.getText().toString();

        // With both fields empty the full list is shown, and it is created empty if it was still
        // null.
        if (orderNoString.length() == 0 && payThemeString.length() == 0) {
            if (orderList == null) {
                orderList = new ArrayList<>();
            }
            listAdapter.setList(orderList);
            return;
        }

        if (orderNoString.length() <= 0 && payThemeString.length() <= 0) {
            return;
        }

        // Before any data has loaded, typing leaves the adapter unchanged.
        if (orderList == null || orderList.size() == 0) {
            return;
        }

        ArrayList<RechargetOrderListEntity> list = new ArrayList<>();

        for (RechargetOrderListEntity item : orderList) {
            // Either filter may match, by case-sensitive substring. Example: order filter "12"
            // matches ORDERID "A123" even when the remark filter "gym" does not appear in REMARK.
            if (orderNoString.length() > 0 && item.ORDERID.indexOf(orderNoString) != -1
                    || payThemeString.length() > 0 && item.REMARK.indexOf(payThemeString) != -1) {
                list.add(item);
            }
        }
        listAdapter.setList(list);
    }

    @Override
    public void searchAction(Context context, RechargetOrderListEntity item) {
        // The entity goes along as an extra, so it must be a Serializable or Parcelable type.
        Intent intent = new Intent(this, RechargeRecordListActivity.class);
        intent.putExtra("order", item);
        startActivity(intent);
    }

    @Override
    public void reserveAction(Context context, RechargetOrderListEntity item) {
        // Only the order ID is passed; RechargePayActivity reads it back under the same "orderId"
        // key.
        Intent intent = new Intent(this, RechargePayActivity.class);
        intent.putExtra("orderId", item.ORDERID);
        startActivity(intent);
    }


    /**
     * 获取订单列表信息
     */
    public void getDataFromNet(Boolean isUpdate) {
        try {
            if (isUpdate) {
                //刷新时重置输入框内容
                resetInputText();
            }
            // The dialog is hidden first thing in handleResponse, on every reply that reaches it.
            showProgressDialog(R.string.loading);
            AsyncHttpUtils.sendRequestSafely("", ApiUrls.preOrderListMethod, ApiUrls.preOrderHandlerUrl, new AsyncHttpUtils.OnResponseListener() {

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
                    // A null body shows the data error and leaves the current list as it is.
                    if (t == null) {
                        showToast(R.string.dataerr);
                    } else {
                        response = JsonUtil.fromJson(t, RechargeOrderListResponse.class);

                        if (response != null) {
                            // Empty or missing Data keeps the previous orderList, so the rows
                            // already shown stay on screen.
                            if (response.Data != null && response.Data.size() > 0) {
                                orderList = new ArrayList<>(response.Data);
                            }
                        }

                        // The unfiltered list is shown, and text typed during loading is not
                        // applied again.
                        listAdapter.setList(orderList);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
