/*
 * Picks a month range, fetches per-brand sales totals for every month in it, and opens a brand's
 * detail screen. initData records the current month as yyyyMM, and createUI sets the range from
 * two months before it up to the current month before the first fetch runs. The month pickers
 * check each choice against the current month and the other bound, and search checks both labels
 * before refetching. The range is expanded from the two labels into a comma-separated month list,
 * and that list is also passed to BrandMonthActivity when a brand row is tapped.
 */
package com.elvelin.framework.sales_statistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.common.DatePickerDialog;
import com.elvelin.framework.sales_statistics.adapter.BrandStatisticsListadapter;
import com.elvelin.framework.sales_statistics.entity.BrandStatisticsEntity;
import com.elvelin.framework.sales_statistics.response.BrandStatisticsResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.JsonUtil;
import app.util.ToastUtil;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 单品销售统计界面-品牌月销量统计
 */
public class BrandStatisticsListActivity extends SuperActivity implements DatePickerDialog.DatePickerListener, BrandStatisticsListadapter.BrandStatisticsOnListener {

    @BindView(R.id.begin_month)
    public TextView beginMonthText;
    @BindView(R.id.end_month)
    public TextView endMonthText;
    @BindView(R.id.recycle_view)
    public RecyclerView mainRecycleView;
    @BindView(R.id.default_layout)
    public LinearLayout defaultLayout;
    @BindView(R.id.default_desc)
    public TextView defaultDesc;

    /**
     * 1 while the begin picker is open, 2 for the end picker. datePickerCallBack updates only the
     * matching bound, and with 0 it sets nothing.
     */
    private int chooseMonthAction = 0;
    /**
     * Today's yyyyMM, set once in initData and used as the upper limit for every picked month.
     */
    private String currentMonth = "";
    /**
     * beginMonth and endMonth mirror the labels for the checks in datePickerCallBack, while
     * getAllMonth reads the labels directly.
     */
    private String beginMonth = "";
    private String endMonth = "";
    private String monthStr = "";
    private BrandStatisticsListadapter adapter;
    private List<BrandStatisticsEntity> dataSource;

    private void createUI() {
        //默认显示前三个月的数据
        beginMonth = this.getBeforeMonths();
        beginMonthText.setText(beginMonth);
        endMonth = currentMonth;
        endMonthText.setText(currentMonth);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mainRecycleView.setLayoutManager(linearLayoutManager);
        adapter = new BrandStatisticsListadapter(this, this);
        mainRecycleView.setAdapter(adapter);
        // Placeholder text for defaultLayout, which getDataFromNet shows when the result is empty.
        defaultDesc.setText("没有销量数据～～");
    }

    /**
     * Returns every month from the begin label to the end label inclusive, comma-separated. It
     * returns "" if either label is empty, and the single month if both match.
     */
    private String getAllMonth() {
        String beginMonth = beginMonthText.getText().toString();
        String endMonth = endMonthText.getText().toString();
        if (TextUtils.isEmpty(beginMonth) || TextUtils.isEmpty(endMonth)) {
            return "";
        }
        if (beginMonth.equals(endMonth)) {
            return beginMonth;
        }

        StringBuffer monthBuffer = new StringBuffer();
        monthBuffer.append(beginMonth);

        // Months are treated as yyyyMM integers, so dividing by 100 gives the year and the
        // remainder gives the month.
        int currentMonth = Integer.parseInt(beginMonth);
        int endMonthInt = Integer.parseInt(endMonth);
        while (currentMonth < endMonthInt) {
            int currentYear = currentMonth / 100;
            int currentMon = currentMonth - currentYear * 100;
            // Example: from month 11 of year Y to month 02 of Y+1, the loop appends 12 of Y, rolls
            // over to 01 of Y+1, then appends 02, giving four entries. If begin is later than end,
            // the loop never runs and only begin is returned.
            if (currentMon < 12) {
                currentMon++;
            } else {
                currentYear++;
                currentMon = 1;
            }

            String currentYearStr = String.valueOf(currentYear);
            String currentMonStr = String.valueOf(currentMon);
            // Zero-padding keeps the rebuilt number in yyyyMM form. Without it, month 3 would join
            // the year as a five-digit number.
            if (currentMon < 10) {
                currentMonStr = "0" + String.valueOf(currentMon);
            }
            currentMonth = Integer.parseInt(currentYearStr + currentMonStr);
            monthBuffer.append("," + String.valueOf(currentMonth));
        }

        return monthBuffer.toString();
    }

    /**
     * Returns the yyyyMM two months before currentMonth. Months 01 and 02 become 11 and 12 of the
     * previous year. Month 03 becomes 01 of the same year, because 3 - 3 is not below zero.
     */
    private String getBeforeMonths(){
        int currentMonth = Integer.parseInt(this.currentMonth);
        int currentYear = currentMonth / 100;
        int currentMon = currentMonth - currentYear * 100;
        if(currentMon - 3 < 0){
            currentYear --;
            currentMon = currentMon + 10;
        }else {
            currentMon = currentMon - 2;
        }

        StringBuffer beforeMonths = new StringBuffer();
        beforeMonths.append(String.valueOf(currentYear));
        if(currentMon < 10){
            beforeMonths.append("0");
        }
        beforeMonths.append(String.valueOf(currentMon));

        return beforeMonths.toString();
    }

    private void initData() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, hence the + 1 before padding to two digits.
        int month = calendar.get(Calendar.MONTH) + 1;
        String yearString = String.valueOf(year);
        String monthString = String.valueOf(month);
        if (month < 10)
            monthString = "0" + String.valueOf(month);
        currentMonth = yearString + monthString;
    }

    @OnClick(R.id.begin_month)
    public void chooseBeginMonth() {
        chooseMonthAction = 1;
        // Both pickers open the same month-mode dialog, and only chooseMonthAction tells the
        // callback which bound to update.
        DatePickerDialog dialog = DatePickerDialog.newInstance(BrandStatisticsListActivity.this, "MONTH");
        dialog.show(getFragmentManager(), DatePickerDialog.class.getSimpleName());
    }

    @OnClick(R.id.end_month)
    public void chooseEndMonth() {
        chooseMonthAction = 2;
        DatePickerDialog dialog = DatePickerDialog.newInstance(BrandStatisticsListActivity.this, "MONTH");
        dialog.show(getFragmentManager(), DatePickerDialog.class.getSimpleName());
    }

    @Override
    public void datePickerCallBack(int year, int month, int day) {
        String monthStr = String.valueOf(month);
        if (month < 10) {
            monthStr = "0" + monthStr;
        }
        String selectMonth = String.valueOf(year) + monthStr;

        // Future months are rejected before the bound checks, whichever picker is open.
        if (Integer.parseInt(currentMonth) < Integer.parseInt(selectMonth)) {
            ToastUtil.showMessage("所选月份不能晚于当前月份");
            return;
        }

        if (chooseMonthAction == 1) {
            // An empty end bound skips this comparison. Picking the same month as the end is
            // allowed.
            if (!TextUtils.isEmpty(endMonth) && Integer.parseInt(selectMonth) > Integer.parseInt(endMonth)) {
                ToastUtil.showMessage("开始时间不能晚于结束时间");
                return;
            }
            this.beginMonth = selectMonth;
            beginMonthText.setText(selectMonth);
        } else if (chooseMonthAction == 2) {
            if (!TextUtils.isEmpty(beginMonth) && Integer.parseInt(selectMonth) < Integer.parseInt(beginMonth)) {
                ToastUtil.showMessage("结束时间不能早于开始时间");
                return;
            }
            this.endMonth = selectMonth;
            endMonthText.setText(selectMonth);
        }
    }

    /**
     * Sends the month list from getAllMonth with an empty brandId to brandStatisticsMethod. It
     * then shows either the placeholder or the list, depending on what dataSource holds after the
     * reply.
     */
    public void getDataFromNet() {
        try {
            monthStr = this.getAllMonth();
            JSONObject tempJson = new JSONObject();
            tempJson.put("monthStr", monthStr);
            tempJson.put("brandId", "");

            showProgressDialog(R.string.loading);
            new AsyncHttpUtils().sendRequestSafely(tempJson.toString(), ApiUrls.brandStatisticsMethod, ApiUrls.orderHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int code, String content, Throwable error) {
                    try {
                        hideProgressDialog();
                        if (content == null) {
                            showToast(R.string.dataerr);
                        } else {
                            BrandStatisticsResponse response = JsonUtil.fromJson(content, BrandStatisticsResponse.class);
                            if (response.Code.equals("0000")) {
                                dataSource = response.Data;
                            } else {
                                showToast(response.Message);
                            }
                        }
                        // Checked after every reply. An error reply keeps an earlier non-empty
                        // list on screen, while an empty or missing list shows the placeholder.
                        if (dataSource == null || dataSource.size() == 0) {
                            defaultLayout.setVisibility(View.VISIBLE);
                        } else {
                            defaultLayout.setVisibility(View.GONE);
                        }
                        adapter.setStatistics(dataSource);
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
        setContentView(R.layout.activity_brand_statistics_list);
        ButterKnife.bind(this);

        initData();
        createUI();
        getDataFromNet();
    }

    @OnClick(R.id.search)
    public void search() {
        // Checks the labels rather than the fields, because the fetch builds its month list from
        // the labels.
        if (TextUtils.isEmpty(beginMonthText.getText().toString())) {
            ToastUtil.showMessage("请选择开始月份");
            return;
        }
        if (TextUtils.isEmpty(endMonthText.getText().toString())) {
            ToastUtil.showMessage("请选择结束月份");
            return;
        }

        getDataFromNet();
    }

    @Override
    public void selectBrand(BrandStatisticsEntity entity) {
        Intent intent = new Intent(this, BrandMonthActivity.class);
        // Recomputed from the labels at tap time, so it reflects the pickers' current values even
        // if no search has been run with them.
        intent.putExtra("MonthStr", getAllMonth());
        intent.putExtra("BrandId", entity.brandId);
        intent.putExtra("BrandName", entity.brandName);
        startActivity(intent);
    }
}
