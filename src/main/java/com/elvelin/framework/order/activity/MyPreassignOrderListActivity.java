package com.elvelin.framework.order.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.http.response.CommonRes;
import com.elvelin.framework.order.adapter.YfhOrderListAdapter;
import com.elvelin.framework.order.dialog.SupplyOganListDialog;
import com.elvelin.framework.order.entity.YfhOrderGoodsEntity;
import com.elvelin.framework.order.entity.YfhOrderInfoEntity;
import com.elvelin.framework.order.entity.YfhSupplyOganEntity;
import com.elvelin.framework.order.response.YfhOrderListResponse;
import com.elvelin.framework.trolley.entity.ProductCartInfoEntity;
import com.elvelin.framework.trolley.entity.TrolleyV2Entity;
import com.elvelin.framework.ui22.order.submit.SubmitOrderActivity;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.JsonUtil;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPreassignOrderListActivity extends SuperActivity implements View.OnClickListener, YfhOrderListAdapter.YfhOrderOnClickListener {

    private LinearLayout supplyOganLayout;
    private TextView supplyOganNameText;
    private SwipeRefreshLayout swipeRefreshLayput;
    private RecyclerView mainRecycleView;
    private YfhOrderListAdapter adapter;
    private ArrayList<YfhOrderInfoEntity> dataSource;
    private ArrayList<YfhOrderInfoEntity> allDatas;
    private ArrayList<YfhSupplyOganEntity> supplyOganList;
    private YfhSupplyOganEntity currentSupplyOgan;
    private RelativeLayout bottomButtonsLayout;
    private TextView refuse, submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_preassign_order_list);
        initData();
        createUI();

        getOrderInfo();
    }

    private void initData() {
        dataSource = new ArrayList<>();
        supplyOganList = new ArrayList<>();
    }

    private void createUI() {
        supplyOganLayout = (LinearLayout) this.findViewById(R.id.supply_organ_layout);
        supplyOganNameText = (TextView) this.findViewById(R.id.supply_organ_name);
        swipeRefreshLayput = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh_widget);
        mainRecycleView = (RecyclerView) this.findViewById(R.id.main_recyle_view);

        bottomButtonsLayout = (RelativeLayout) this.findViewById(R.id.bottom_buttons);
        refuse = (TextView) findViewById(R.id.refuse);
        submit = (TextView) findViewById(R.id.submit);

        swipeRefreshLayput.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayput.setRefreshing(false);
                getOrderInfo();
            }
        });
        supplyOganLayout.setOnClickListener(this);
        refuse.setOnClickListener(this);
        submit.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mainRecycleView.setLayoutManager(manager);
        adapter = new YfhOrderListAdapter(this, this);
        mainRecycleView.setAdapter(adapter);
    }

    private void analysisDataSource() {
        dataSource.removeAll(dataSource);
        supplyOganList.removeAll(supplyOganList);
        if (allDatas == null || allDatas.size() == 0) {
            supplyOganLayout.setVisibility(View.GONE);
            bottomButtonsLayout.setVisibility(View.GONE);
            adapter.setData(dataSource);
            return;
        }
        for (YfhOrderInfoEntity item : allDatas) {
            for (YfhOrderGoodsEntity good : item.Goods) {
                good.SplitBill = item.SplitBill;
                good.editQty = good.NeedQty;
            }
            String keyString = currentSupplyOgan == null ? item.SupplyOrganID : currentSupplyOgan.SupplyOrganID;
            Boolean isNewSupplyOgan = false;
            for (YfhSupplyOganEntity supplyOgan : supplyOganList) {
                if (supplyOgan.SupplyOrganID.equals(item.SupplyOrganID)) {
                    isNewSupplyOgan = true;
                    break;
                }
            }
            if (!isNewSupplyOgan) {
                YfhSupplyOganEntity temp = new YfhSupplyOganEntity();
                temp.SupplyOrganID = item.SupplyOrganID;
                temp.SupplyOrganName = item.SupplyOrganName;
                temp.SaleOrganID = item.SaleOrganID;
                if (keyString.equals(temp.SupplyOrganID)) {
                    temp.isSelect = true;
                    currentSupplyOgan = temp;
                } else {
                    temp.isSelect = false;
                }
                supplyOganList.add(temp);
            }
            if (currentSupplyOgan.SupplyOrganID.equals(item.SupplyOrganID)) {
                dataSource.add(item);
            }
        }
        if (dataSource.size() > 0) {
            bottomButtonsLayout.setVisibility(View.VISIBLE);
        } else {
            bottomButtonsLayout.setVisibility(View.GONE);
        }

        adapter.setData(dataSource);
        if (currentSupplyOgan == null) {
            supplyOganLayout.setVisibility(View.GONE);
        } else {
            supplyOganLayout.setVisibility(View.VISIBLE);
            supplyOganNameText.setText(currentSupplyOgan.SupplyOrganName);
        }
    }

    private void getOrderInfo() {
        try {
            showProgressDialog("\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e");
            String param = "";
            AsyncHttpUtils.sendRequestSafely(param, "GetYfhOrderInfo", ApiUrls.orderHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                public final void handleResponse(String response) throws JSONException {
                    JSONObject orderJson = new JSONObject(response);
                    String code = orderJson.getString("Code");
                    String message = orderJson.getString("Message");

                    if (code.equals("0000")) {
                        YfhOrderListResponse resp = JsonUtil.fromJson(response, YfhOrderListResponse.class);
                        allDatas = (ArrayList<YfhOrderInfoEntity>) (resp != null ? resp.Data : null);
                    } else {
                        showToast(message);
                    }
                    analysisDataSource();
                }

                @Override
                public void onResponse(int statusCode, String response, Throwable error) {
                    hideProgressDialog();
                    try {
                        handleResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void chooseOrder(YfhOrderInfoEntity order) {
        for (YfhOrderInfoEntity item : dataSource) {
            if (item.OrderID.equals(order.OrderID)) {
                item.isSelect = !item.isSelect;
                for (YfhOrderGoodsEntity good : item.Goods) {
                    good.isSelect = item.isSelect;
                }
            }
        }
        adapter.setData(dataSource);
    }

    @Override
    public void showGoods(YfhOrderInfoEntity order) {
        for (YfhOrderInfoEntity item : dataSource) {
            if (item.OrderID.equals(order.OrderID)) {
                item.showGoods = !item.showGoods;
            }
        }
        adapter.setData(dataSource);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.supply_organ_layout:
                SupplyOganListDialog dialog = SupplyOganListDialog.newInstance(supplyOganList);
                dialog.show(getFragmentManager(), SupplyOganListDialog.class.getName());
                dialog.setOnItemClickListener(new SupplyOganListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(YfhSupplyOganEntity item) {
                        if (currentSupplyOgan.SupplyOrganID.equals(item.SupplyOrganID)) {
                            return;
                        }
                        currentSupplyOgan = item;
                        analysisDataSource();
                    }
                });
                break;
            case R.id.refuse:
                final List<YfhOrderGoodsEntity> refuseList = checkSelectedGoods();
                if (refuseList.size() > 0) {
                    new AlertDialog.Builder(this)
                            .setTitle("\u6e29\u99a8\u63d0\u793a")
                            .setMessage("\u662f\u5426\u8981\u62d2\u7edd\u9009\u4e2d\u7684\u9884\u5206\u8d27\u5546\u54c1\uff1f")
                            .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelYfhOrder(refuseList);
                                }
                            })
                            .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                } else {
                    showToast("\u8bf7\u9009\u62e9\u9884\u5206\u8d27\u5546\u54c1\uff01");
                }
                break;
            case R.id.submit:
                List<YfhOrderGoodsEntity> submitList = checkSelectedGoods();
                if (submitList.size() > 0) {
                    for (YfhOrderGoodsEntity item : submitList) {
                        if (Integer.parseInt(item.editQty) > Integer.parseInt(item.SumQty)) {
                            new AlertDialog.Builder(this)
                                    .setTitle("\u6e29\u99a8\u63d0\u793a")
                                    .setMessage("\u5546\u54c1\u7684\u5904\u7406\u6570\u91cf\u4e0d\u53ef\u8d85\u8fc7\u5546\u54c1\u7684\u603b\u6570\uff0c\u8bf7\u60a8\u68c0\u67e5\u540e\u518d\u91cd\u65b0\u63d0\u4ea4\u3002")
                                    .setPositiveButton("\u77e5\u9053\u4e86", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .show();
                            return;
                        }
                    }
                    checkYfhOrder(submitList);
                } else {
                    showToast("\u8bf7\u9009\u62e9\u9884\u5206\u8d27\u5546\u54c1\uff01");
                }
                break;
        }
    }

    private List<YfhOrderGoodsEntity> checkSelectedGoods() {
        ArrayList<YfhOrderGoodsEntity> list = new ArrayList<>();
        for (YfhOrderInfoEntity item : dataSource) {
            for (YfhOrderGoodsEntity good : item.Goods) {
                if (good.isSelect) {
                    list.add(good);
                }
            }
        }
        return list;
    }

    private void cancelYfhOrder(List<YfhOrderGoodsEntity> items) {
        try {
            showProgressDialog("\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e");
            JSONArray array = new JSONArray();
            for (YfhOrderGoodsEntity good : items) {
                JSONObject obj = new JSONObject();
                obj.put("CancelQty", good.editQty);
                obj.put("PKID", good.PKID);
                array.put(obj);
            }
            JSONObject requestJson = new JSONObject();
            requestJson.put("Goods", array);

            String requestString = requestJson.toString();
            AsyncHttpUtils.sendRequestSafely(requestString, "CancelYfhOrder", ApiUrls.orderHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                public final void handleResponse(String response) {
                    CommonRes orderJson = JsonUtil.fromJson(response, CommonRes.class);
                    if (orderJson == null) {
                        return;
                    }
                    if (!orderJson.isSuccess()) {
                        ToastUtil.showMessage(orderJson.Message);
                        return;
                    }
                    CommonRes.Data data = orderJson.Data;
                    if (data == null) {
                        return;
                    }
                    if (!data.result) {
                        ToastUtil.showMessage(data.msg);
                        return;
                    }
                    ToastUtil.showMessage("\u6210\u529f\u62d2\u7edd");
                    getOrderInfo();
                }

                @Override
                public void onResponse(int statusCode, String response, Throwable error) {
                    hideProgressDialog();
                    try {
                        handleResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkYfhOrder(List<YfhOrderGoodsEntity> items) {
        try {
            showProgressDialog("\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e");
            JSONArray array = new JSONArray();
            for (YfhOrderGoodsEntity good : items) {
                JSONObject obj = new JSONObject();
                obj.put("CancelQty", good.editQty);
                obj.put("PKID", good.PKID);
                obj.put("Price", good.Price);
                array.put(obj);
            }
            JSONObject requestJson = new JSONObject();
            requestJson.put("Goods", array);

            String requestString = requestJson.toString();
            AsyncHttpUtils.sendRequestSafely(requestString, "CheckYfhOrder", ApiUrls.orderHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                public final void handleResponse(String response) throws JSONException {
                    JSONObject orderJson = new JSONObject(response);
                    String code = orderJson.getString("Code");
                    String message = orderJson.getString("Message");
                    if (code.equals("0000")) {
                        JSONObject dataJSON = new JSONObject(orderJson.getString("Data"));
                        Boolean isAllow = dataJSON.getBoolean("result");
                        String errorText = dataJSON.getString("msg");
                        if (isAllow) {
                            submitOrder();
                        } else {
                            showToast(errorText);
                        }
                    } else {
                        showToast(message);
                    }
                }

                @Override
                public void onResponse(int statusCode, String response, Throwable error) {
                    hideProgressDialog();
                    try {
                        handleResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitOrder() {
        ArrayList<TrolleyV2Entity> submits = new ArrayList<>();
        double totalPrice = 0;
        for (YfhOrderInfoEntity order : dataSource) {
            ArrayList<YfhOrderGoodsEntity> list = new ArrayList<>();
            for (YfhOrderGoodsEntity good : order.Goods) {
                if (good.isSelect) {
                    list.add(good);
                    totalPrice += Double.valueOf(good.Price) * Integer.valueOf(good.editQty);
                }
            }
            if (list.size() > 0) {
                ArrayList<ProductCartInfoEntity> childList = new ArrayList<>();
                for (YfhOrderGoodsEntity good : list) {
                    ProductCartInfoEntity temp = new ProductCartInfoEntity();
                    temp.SupplyOrganID = order.SupplyOrganID;
                    temp.SupplyOrganName = order.SupplyOrganName;
                    temp.ChannelID = good.ChannelID;
                    temp.GoodsID = good.GoodsID;
                    temp.Name = good.GoodsName;
                    temp.saleOrganId = order.SaleOrganID;
                    temp.YfhPkid = good.PKID;
                    temp.SellPrice = Double.valueOf(good.Price);
                    temp.Number = Integer.valueOf(good.editQty);
                    childList.add(temp);
                }
                TrolleyV2Entity entity = new TrolleyV2Entity();
                entity.SellerID = "";
                entity.BusiOrgId = order.SupplyOrganID;
                entity.Goods = childList;
                submits.add(entity);
            }
        }
        Intent intent = new Intent();
        intent.setClass(this, SubmitOrderActivity.class);
        intent.putExtra("goodsTrolleyEntities", submits);
        intent.putExtra("totalprice", String.valueOf(totalPrice));
        intent.putExtra("istrolley", "istrolleyfalse");
        intent.putExtra("OrderType", "9");
        startActivity(intent);
    }
}
