/*
 * Lists one brand's sales split by category for a single month. onCreate reads the month, brand id
 * and brand name from the Intent sent by BrandMonthActivity and shows them in the header. It then
 * attaches an empty BrandSortAdapter and posts month and brandId to the order handler. A
 * successful reply's Data list fills the adapter.
 */
package com.elvelin.framework.sales_statistics.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.sales_statistics.entity.BrandInfoEntty;
import com.elvelin.framework.sales_statistics.response.BrandInfoResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.JsonUtil;
import app.sales.brand.BrandSortAdapter;

import java.util.List;

import org.json.JSONObject;

/**
 * 单品销售统计-品牌月销量统计-品牌分类-分类统计
 */
public class BrandSortMonthActivity extends SuperActivity {

    @BindView(R.id.brand_name)
    public TextView brandNameText;
    @BindView(R.id.filter_month)
    public TextView filterMonthText;
    @BindView(R.id.recycle_view)
    public RecyclerView mainRecycleView;

    private BrandSortAdapter adapter;
    /**
     * Holds one yyyyMM value, unlike the comma-separated range used by the two screens before this
     * one.
     */
    private String month = "";
    private String brandId = "";
    private String brandName = "";
    private List<BrandInfoEntty> dataSource;

    private void createUI(){
        brandNameText.setText(brandName);
        filterMonthText.setText(month);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mainRecycleView.setLayoutManager(linearLayoutManager);
        adapter = new BrandSortAdapter(this);
        mainRecycleView.setAdapter(adapter);
    }

    private void initData() {
        // Keys match the extras written in BrandMonthActivity.cellSelect. A missing extra leaves
        // the field null.
        month = getIntent().getStringExtra("Month");
        brandId = getIntent().getStringExtra("BrandId");
        brandName = getIntent().getStringExtra("BrandName");
    }

    public void getDataFromNet() {
        try {
            JSONObject tempJson = new JSONObject();
            // The singular month key and monthlySortStatisticsMethod are what separate this
            // request from the brand-month one, which shares the same response type.
            tempJson.put("month", month);
            tempJson.put("brandId", brandId);

            showProgressDialog(R.string.loading);
            new AsyncHttpUtils().sendRequestSafely(tempJson.toString(), ApiUrls.monthlySortStatisticsMethod, ApiUrls.orderHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int code, String content, Throwable error) {
                    try {
                        hideProgressDialog();
                        if (content == null) {
                            showToast(R.string.dataerr);
                        } else {
                            BrandInfoResponse response = JsonUtil.fromJson(content, BrandInfoResponse.class);
                            // Only "0000" counts as success. Otherwise the server Message is shown
                            // and dataSource keeps its earlier value.
                            if (response.Code.equals("0000")) {
                                dataSource = response.Data;
                            } else {
                                showToast(response.Message);
                            }
                        }
                        // Called on every reply, so after a failure the adapter gets the previous
                        // list, or null if none has loaded yet.
                        adapter.setBrandList(dataSource);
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_sort_month);
        ButterKnife.bind(this);

        // Order matters: the header needs the values from initData, and the callback needs the
        // adapter built in createUI.
        initData();
        createUI();
        getDataFromNet();
    }
}
