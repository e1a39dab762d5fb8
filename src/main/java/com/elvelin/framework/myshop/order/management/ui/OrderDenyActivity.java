/*
 * Lists the goods of one order and sends a rejection for them when the action button is tapped.
 * The goods arrive as the serializable "data" extra and the order number as "OrderNO". On tap,
 * each goods item becomes a DenyInfo, and the list goes with the order number to
 * JalneVelApi.rejectLogisticsCheck. The string that call returns is then handed, with the same
 * order number, to JalneVelCommonwork.requestDownloadPdf.
 */
package com.elvelin.framework.myshop.order.management.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.cloud_sign.JalneVelCommonwork;
import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.myshop.adapter.OrderManagerDenyDetailAdapter;
import com.elvelin.framework.myshop.entity.NewGoodsEntity;
import com.shifeng.vip.R;

import app.async.ActivityTask;
import app.jalnevel.JalneVelApi;
import app.jalnevel.LoadingCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDenyActivity extends SuperActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTrans(false);
        setContentView(R.layout.order_deny_activity);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Unchecked cast; the adapter and the click handler share this one list, so both see the
        // same goods.
        final List<NewGoodsEntity> goods = (List<NewGoodsEntity>) getIntent().getSerializableExtra("data");
        ListView listView = (ListView) findViewById(R.id.lv);
        listView.setAdapter(new OrderManagerDenyDetailAdapter(this, goods));
        findViewById(R.id.action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null or empty goods list the tap does nothing and no request is sent.
                if (goods != null && goods.size() > 0) {
                    List<DenyInfo> denyInfos = new ArrayList<>(goods.size());
                    for (NewGoodsEntity item : goods) {
                        denyInfos.add(new DenyInfo(item));
                    }
                    // The order number is read from the intent again at tap time; the ActivityTask
                    // shows the loading text while the call runs.
                    JalneVelApi.rejectLogisticsCheck(getIntent().getStringExtra("OrderNO"), denyInfos, new ActivityTask<String>(OrderDenyActivity.this, getString(R.string.loading)) {
                        @Override
                        public void onData(String s) {
                            // The string returned by the rejection call is passed in the position
                            // where the detail screen passes the order's OrderLogiUrl.
                            JalneVelCommonwork.requestDownloadPdf(OrderDenyActivity.this, "签收文件", s, 10, OrderDenyActivity.this.getIntent().getStringExtra("OrderNO"), null, 3, new LoadingCallback(OrderDenyActivity.this));
                        }
                    });
                }
            }
        });
    }


    /**
     * One rejection line per goods item, serializable so the list can be sent by
     * rejectLogisticsCheck.
     */
    public static class DenyInfo implements Serializable {
        public String GoodsID;
        public int Qty;
        public int Rfmng;

        public DenyInfo(NewGoodsEntity entity) {
            this.GoodsID = entity.GoodsID;
            this.Qty = entity.GoodsNums;
            // Rfmng is the ordered count minus the returned count; for example GoodsNums 5 and
            // ReturnNum 2 give Qty 5 and Rfmng 3.
            this.Rfmng = Qty - entity.ReturnNum;
        }
    }

    /**
     * Response shape with a Data block holding a content URL, a message and a result flag.
     */
    public static class DenyOrderResponse extends BaseResponse {
        public Data Data;

        public static class Data implements Serializable {
            public String contenturl;
            public String msg;
            public boolean result;
        }
    }
}
