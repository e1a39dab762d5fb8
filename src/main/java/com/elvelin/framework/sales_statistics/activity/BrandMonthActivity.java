/*
 * Shows one brand's sales for each month of a chosen range, and lets the user open a single month
 * from that list. onCreate reads the month list, brand id and brand name from the launching
 * Intent, then fills the header and attaches an empty adapter. It then posts the months and brand
 * id to the order handler, and a successful reply's Data list goes to the adapter. A row tap
 * arrives through the adapter's callback and starts BrandSortMonthActivity for that row.
 */
package com.elvelin.framework.sales_statistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.sales_statistics.adapter.BrandMonthListAdapter;
import com.elvelin.framework.sales_statistics.entity.BrandInfoEntty;
import com.elvelin.framework.sales_statistics.response.BrandInfoResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 单品销售统计-品牌月销量统计-品牌详情
 */
public class BrandMonthActivity extends SuperActivity implements BrandMonthListAdapter.BrandMonthOnListener {

    @BindView(R.id.brand_name)
    public TextView brandNameText;
    @BindView(R.id.filter_month)
    public TextView filterMonthText;
    @BindView(R.id.recycle_view)
    public RecyclerView mainRecycleView;

    /**
     * Built in createUI and filled only from the network callback, so createUI has to run before
     * getDataFromNet.
     */
    private BrandMonthListAdapter adapter;
    private String monthStr = "";
    private List<BrandInfoEntty> dataSource;
    private String brandId = "";
    private String brandName = "";

    private void createUI() {
        brandNameText.setText(brandName);
        // Only the first and last entries are shown. A single month, or an empty string (which
        // splits into one empty entry), makes begin equal end, so the label shows one value.
        String[] arrayMonth = monthStr.split(",");
        if (arrayMonth != null) {
            String beginMonth = arrayMonth[0];
            String endMonth = arrayMonth[arrayMonth.length - 1];
            if (beginMonth.equals(endMonth)) {
                filterMonthText.setText(beginMonth);
            } else {
                filterMonthText.setText(beginMonth + " 至 " + endMonth);
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mainRecycleView.setLayoutManager(linearLayoutManager);
        adapter = new BrandMonthListAdapter(this, this);
        mainRecycleView.setAdapter(adapter);
    }

    private void initData() {
        // Keys must match the extras written by BrandStatisticsListActivity.selectBrand.
        monthStr = getIntent().getStringExtra("MonthStr");
        brandId = getIntent().getStringExtra("BrandId");
        brandName = getIntent().getStringExtra("BrandName");
    }

    @Override
    public void cellSelect(BrandInfoEntty entity) {
        // The row's own month is passed on, not the whole range, so the next screen covers one
        // month.
        Intent intent = new Intent(this, BrandSortMonthActivity.class);
        intent.putExtra("Month", entity.month);
        intent.putExtra("BrandId", entity.brandId);
        intent.putExtra("BrandName", entity.brandName);
        startActivity(intent);
    }

    public void getDataFromNet() {
        try {
            JSONObject tempJson = new JSONObject();
            tempJson.put("monthStr", monthStr);
            tempJson.put("brandId", brandId);

            showProgressDialog(R.string.loading);
            new AsyncHttpUtils().sendRequestSafely(tempJson.toString(), ApiUrls.monthlyBrandStatisticsMethod, ApiUrls.orderHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int code, String content, Throwable error) {
                    try {
                        hideProgressDialog();
                        if (content == null) {
                            showToast(R.string.dataerr);
                        } else {
                            BrandInfoResponse response = JsonUtil.fromJson(content, BrandInfoResponse.class);
                            // "0000" marks success. Any other code shows the server Message and
                            // leaves dataSource as it was.
                            if (response.Code.equals("0000")) {
                                dataSource = response.Data;
                            } else {
                                showToast(response.Message);
                            }
                        }
                        // Runs for success, error and null content alike. After a failure the
                        // adapter receives whatever dataSource already held, which is null before
                        // the first successful load.
                        adapter.setBrandInfos(dataSource);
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
        setContentView(R.layout.activity_brand_month);
        ButterKnife.bind(this);

        // initData must come first because createUI reads its values, and createUI must precede
        // getDataFromNet because the callback uses the adapter.
        initData();
        createUI();
        getDataFromNet();
    }
}
