/*
 * Lists the payment records of one online recharge order, which is passed in as the "order" extra.
 * onCreate reads the order and registers a receiver, builds the header and RecyclerView, then
 * loads the records from the server. The reply is parsed into RechargeRecordListResponse and
 * pushed into RechargeRecordListAdapter. Records still awaiting payment show a pay button; its
 * click comes back here through payAction and opens PayActivity. The list reloads on
 * pull-to-refresh and whenever ACTION_ORDER_PAY_SUCCESS is broadcast, for example by
 * RechargePayResultActivity after a successful payment.
 */
package com.elvelin.framework.rechargeRecord.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.belvonia.ui.PayActivity;
import com.elvelin.framework.rechargeRecord.adapter.RechargeRecordListAdapter;
import com.elvelin.framework.rechargeRecord.entity.RechargeRecordListEntity;
import com.elvelin.framework.rechargeRecord.entity.RechargetOrderListEntity;
import com.elvelin.framework.rechargeRecord.response.RechargeRecordListResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRecordListActivity extends SuperActivity implements View.OnClickListener,
        RechargeRecordListAdapter.OnActionListener {

    private TextView orderNoText;
    private TextView remarkText;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recycleView;
    public RechargeRecordListAdapter listAdapter;

    /**
     * Serializable order taken from the launching intent. Its ORDERID keys every request, and
     * together with REMARK it fills the header. createUI and getDataFromNet read it without a null
     * check, so the extra is required.
     */
    public RechargetOrderListEntity orderInfo;
    public ArrayList<RechargeRecordListEntity> dataSource;
    /**
     * Last parsed reply, replaced on each load.
     */
    public RechargeRecordListResponse response;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTrans(false);
        setContentView(R.layout.activity_recharge_record_list);

        initData();

        createUI();

        getDataFromNet();
    }

    private void initData(){
        orderInfo = (RechargetOrderListEntity)getIntent().getSerializableExtra("order");
        dataSource = new ArrayList<>();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.shifeng.vip.ACTION_ORDER_PAY_SUCCESS");
        // Registered during onCreate and unregistered in onDestroy, so the two calls must stay
        // paired. The receiver field is initialised with the instance, so it already exists when
        // this runs.
        registerReceiver(receiver, filter);

    }

    private void createUI(){
        findViewById(R.id.close).setOnClickListener(this);
        orderNoText = findViewById(R.id.order_no);
        remarkText = findViewById(R.id.remark);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        recycleView = findViewById(R.id.record_recycle_view);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataFromNet();
                // The swipe indicator is cleared at once because getDataFromNet shows its own
                // progress dialog while the request runs.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        listAdapter = new RechargeRecordListAdapter(this, this);
        recycleView.setAdapter(listAdapter);

        orderNoText.setText("在线充值单号: "+orderInfo.ORDERID);
        remarkText.setText("付款主题: "+orderInfo.REMARK);
    }

    public void getDataFromNet(){
        try{
            showProgressDialog(R.string.loading);

            JSONObject json = new JSONObject();
            json.put("OrderID", orderInfo.ORDERID);

            AsyncHttpUtils.sendRequestSafely(json.toString(), ApiUrls.listByOrderIdMethod, ApiUrls.preOrderHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int statusCode, String content, Throwable e) {
                    try {
                        handleResult(content);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }

                private void handleResult(String content) throws JSONException{
                    // Runs first so the dialog is dismissed even if parsing the reply fails.
                    hideProgressDialog();
                    if(content == null){
                        showToast(R.string.dataerr);
                    }
                    else{
                        response = JsonUtil.fromJson(content, RechargeRecordListResponse.class);
                        // A failed reply still reaches the list update below. Its message is shown
                        // as a toast, and any Data it carries is shown as well.
                        if(response != null && !response.isSuccess()){
                            showToast(response.Message);
                        }

                        if(response != null && response.Data != null){
                            // Copied into a fresh list, which the adapter copies again in setList.
                            dataSource = new ArrayList<>(response.Data);
                        }
                        else{
                            dataSource = null;
                        }

                        listAdapter.setList(dataSource);

                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in initData, so broadcasts stop reaching an
        // activity that has been destroyed.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                finish();
                break;

        }
    }

    @Override
    public void payAction(Context context, RechargeRecordListEntity entity) {
        Intent i = new Intent(this,PayActivity.class);
        i.putExtra("orderType","2");
        i.putExtra("orderNo", entity.ORDERID);
        i.putExtra("distinguish", "com.shifeng.vip.ACTION_ORDEROTHERRETURN");
        startActivity(i);
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // The filter registers only the pay-success action, so the single case handles every
            // delivery.
            switch (intent.getAction()) {
                case "com.shifeng.vip.ACTION_ORDER_PAY_SUCCESS":
                    getDataFromNet();
                    break;
            }
        }
    };
}
