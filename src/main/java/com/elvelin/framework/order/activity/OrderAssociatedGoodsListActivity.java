package com.elvelin.framework.order.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.order.entity.OrderGoodsInfoModel;
import com.shifeng.vip.R;

import app.order.adapter.GoodsAdapter;

import java.util.ArrayList;
import java.util.Collection;

public class OrderAssociatedGoodsListActivity extends SuperActivity implements View.OnClickListener {

    private RecyclerView mainRecycleView;
    private GoodsAdapter adapter;
    private ArrayList<OrderGoodsInfoModel> dataSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_associated_goods_list);

        initData();
        createUI();
    }

    private void initData() {
        dataSource = new ArrayList<>();
        Collection<OrderGoodsInfoModel> items = (Collection<OrderGoodsInfoModel>) getIntent().getSerializableExtra("GoodsList");
        dataSource.addAll(items);
    }

    private void createUI() {
        findViewById(R.id.close).setOnClickListener(this);
        mainRecycleView = (RecyclerView) findViewById(R.id.main_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new GoodsAdapter(this);

        mainRecycleView.setLayoutManager(layoutManager);
        mainRecycleView.setAdapter(adapter);

        adapter.setItems(dataSource);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                this.finish();
                break;
        }
    }
}
