/*
 * Shows one product's detail screen. On creation it reads the product and organisation ids from
 * the launching intent, sends a goods-detail request and an address request, and fills the views
 * from their JSON replies. The parsed entity is kept in goodsDetailEntity and is shared by the
 * quantity watcher, the stepper buttons and the add-to-cart request. A quantity typed or stepped
 * in the EditText goes through the text watcher into XgAndKc, which, while stock is not zero,
 * keeps it between the entity's MiniNum and 9999. The cart badge starts from a stored preference
 * and is later updated from a broadcast received while the activity lives. A floating sale-type
 * label can be dragged and snaps sideways on release.
 */
package com.elvelin.framework.goods.activity;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import cn.bleu.widget.slidedetails.SlideDetailsLayout;

import com.bumptech.glide.Glide;
import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.goods.adapter.GoodsDetailImgAdapter;
import com.elvelin.framework.goods.adapter.GoodsDetailImgRightAdapter;
import com.elvelin.framework.goods.adapter.GoodsDetailZPAdapter;
import com.elvelin.framework.goods.entity.NewGoodsDetailEntity;
import com.elvelin.framework.goods.response.NewGoodsDetailResponse;
import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.myshop.entity.NewOrderDetailEntity;
import com.elvelin.framework.belvonia.response.SubmitOrderAdressResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.util.SystemUtil;
import com.elvelin.framework.webservices.res.SaleTypesRes;
import com.elvelin.framework.widget.FixedListView;
import com.elvelin.framework.boot.App;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.DateUtil;
import app.util.JsonUtil;
import app.util.LineChartUtil;
import app.util.PreferenceHelper;
import app.viewmodel.MainViewModel;
import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for the action-bar and body views wired in onCreate and initEvent,
 * and onClick dispatches on the view id.
 */
public class NewGoodsDetailActivity extends SuperActivity implements View.OnClickListener{
    private RadioGroup radioGroup;
    private SlideDetailsLayout mSlideDetailsLayout;
    private ListView listview_left,listview_right;
    private ImageView goods_img;
    private TextView goods_title,goods_desc,goods_tej,goods_realprice,goods_xg,
            goods_ditxt,goods_fantxt,goods_littleprice,pricepolicy_txt,customservice_txt,
            remark_txt,countdown_day,countdown_hour,countdown_minute,countdown_second,goods_addresstxt,busi_org_name;
    private EditText goods_EdtNum;
    private Button goods_reducebtn,goods_addbtn;
    private LineChart mChart;

    private LinearLayout linear_detail_freight,linear_zpin,linear_but,linear_logistic,customer_layout,linear_add_trolley,countdown_progress_layout;
    private FixedListView list_zp;
    private GoodsDetailZPAdapter goodsDetailZPAdapter;
    /**
     * Null until the goods-detail reply parses; the text watcher and the add-to-cart click check
     * it before use.
     */
    private NewGoodsDetailEntity goodsDetailEntity;
    /**
     * Read from the launching intent in initView; ProvinceID and CityID become "" when absent,
     * while the others may stay null.
     */
    private String SupplyOrganID,SellerID,BusiOrgId,productid,ProvinceID,CityID;

    public TextView type;

    /**
     * The count is parsed from the stored preference at start; later counts come from the
     * broadcast and go straight to the badge, not into this field.
     */
    private int CartNum;//购物车条数
    private TextView trolley_num;
    private RelativeLayout trolley_layout;

    private GoodsDetailImgAdapter detailImgAdapter;
    private GoodsDetailImgRightAdapter detailImgRightAdapter;

    /**
     * Read by initYAxis to pad the y-axis range, so they must hold the data's extremes before
     * initChart runs.
     */
    private float max, min;

    /**
     * Held so onDestroy can cancel it; it stays null when no special-price countdown was started.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_detail_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.show();

        // The custom view fills the whole action bar, and because DISPLAY_SHOW_CUSTOM is then the
        // only display option, the default title and home icon are not drawn.
        ActionBar.LayoutParams params=new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT,ActionBar.LayoutParams.FILL_PARENT, Gravity.CENTER);
        View view = getLayoutInflater().inflate(R.layout.actionbar_view_goods_detail, null);
        view.setBackgroundResource(R.drawable.dot_line_bottom);
        getSupportActionBar().setCustomView(view, params);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        findViewById(R.id.actionbar_back).setOnClickListener(this);
        findViewById(R.id.option_icon).setOnClickListener(this);

        // initView must run before initEvent because initEvent attaches listeners to views that
        // initView looks up; initView also starts both network requests.
        initView();
        initEvent();

        // Registered here and unregistered in onDestroy, so badge updates arrive only while this
        // activity exists.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.shifeng.vip.ACTION_TROLLEY_COUNT");
        registerReceiver(receiver,intentFilter);
    }

    private void initView(){
        // The count is stored as a string and parsed here; a missing key reads as "0", which hides
        // the badge.
        CartNum = Integer.parseInt(PreferenceHelper.getInstance().getPrefs().getString("Trollery_Num", "0"));
        SupplyOrganID = getIntent().getStringExtra("SupplyOrganID");
        SellerID = getIntent().getStringExtra("SellerID");
        BusiOrgId = getIntent().getStringExtra("BusiOrgId");
        productid = getIntent().getStringExtra("productid");
        // ProvinceID and CityID fall back to "" so the detail request always carries both keys.
        ProvinceID = getIntent().getStringExtra("ProvinceID")==null?"":getIntent().getStringExtra("ProvinceID");
        CityID = getIntent().getStringExtra("CityID")!=null?getIntent().getStringExtra("CityID"):"";

        this.type = findViewById(R.id.type);
        // The LiveData observer is bound to this activity's lifecycle; a null type clears the
        // label, and any other type shows its TypeName.
        MainViewModel.getInstance(App.getInstance()).selectedSaleType.observe(this, new Observer<SaleTypesRes.Type>() {
            @Override
            public void onChanged(final SaleTypesRes.Type type) {
                NewGoodsDetailActivity.this.type.setText(type == null ? null : type.TypeName);
            }
        });
        // Drags the label by moving its right and bottom margins relative to the finger's starting
        // point. Returning true consumes every event, so the MOVE and UP events keep arriving.
        this.type.setOnTouchListener(new View.OnTouchListener() {
            // 获取布局参数
            public ViewGroup.MarginLayoutParams typeParams = (ViewGroup.MarginLayoutParams) type.getLayoutParams();

            // 手指按下的X坐标，Y坐标
            public float startRawX, startRawY;
            // 显示按钮的边距
            public float startRightMargin, startBottomMargin;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 记录手指按下时的坐标，以及按钮边距
                    startRightMargin = typeParams.rightMargin;
                    startBottomMargin = typeParams.bottomMargin;
                    startRawX = event.getRawX();
                    startRawY = event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // 移动的X，Y坐标（相对于RawX，RawY的偏移量）
                    float moveRawX = event.getRawX() - startRawX;
                    // Example: with startBottomMargin 50, a drag 80 px down gives moveRawY 50 and
                    // bottomMargin 0. Upward drags are not limited, and horizontal movement is
                    // never clamped.
                    float moveRawY = Math.min(event.getRawY() - startRawY, startBottomMargin);// 最多只可以向下偏移startBottomMargin
                    Log.e("GoodsListAct", moveRawX + ":" + moveRawY);
                    // 修改布局
                    typeParams.bottomMargin = (int) (startBottomMargin - moveRawY);
                    // Moving the finger right lowers rightMargin; for example, a start of 40 and a
                    // 30 px move right gives 10.
                    typeParams.rightMargin = (int) (startRightMargin - moveRawX);
                    type.setLayoutParams(typeParams);
                    Log.e("GoodsListAct", typeParams.rightMargin + ":" + typeParams.bottomMargin);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    int parentWidth = ((ViewGroup) type.getParent()).getWidth();
                    // Example: parent width 1000 and rightMargin 300 gives 300 < 500, so the
                    // margin animates from 300 to 0.
                    moveType(typeParams.rightMargin < parentWidth / 2, typeParams.rightMargin, parentWidth);
                }
                return true;
            }
        });

        listview_left = findViewById(R.id.listview_left);
        listview_right = findViewById(R.id.listview_right);
        radioGroup = (RadioGroup) findViewById(R.id.actionbar_radiogroup);
        mSlideDetailsLayout = (SlideDetailsLayout) findViewById(R.id.slidedetails);
        linear_but = findViewById(R.id.linear_but);
        // The listener is attached before the check below so that the initial check already runs
        // it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The left button enlarges its own text and shows the slide layout; the right
                // button shows the right image list instead. Either choice hides the other pane.
                switch (i) {
                    case R.id.actionbar_rbtn_left:
                        ((RadioButton) findViewById(R.id.actionbar_rbtn_left)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        ((RadioButton) findViewById(R.id.actionbar_rbtn_right)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        listview_right.setVisibility(View.GONE);
                        mSlideDetailsLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.actionbar_rbtn_right:
                        ((RadioButton) findViewById(R.id.actionbar_rbtn_right)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        ((RadioButton) findViewById(R.id.actionbar_rbtn_left)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        mSlideDetailsLayout.setVisibility(View.GONE);
                        listview_right.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Checking the left button fires the listener once, so the slide layout starts visible and
        // the right list starts hidden.
        radioGroup.check(R.id.actionbar_rbtn_left);

        mSlideDetailsLayout.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {
            @Override
            public void onStatucChanged(SlideDetailsLayout.Status status) {
                // While the slide layout is OPEN, the tab radio group gives way to the title and
                // the up and down indicators swap. Any other status restores the closed
                // arrangement.
                radioGroup.setVisibility(status == SlideDetailsLayout.Status.OPEN ? View.INVISIBLE
                        : View.VISIBLE);
                findViewById(R.id.actionbar_title).setVisibility(status == SlideDetailsLayout.Status.OPEN ? View.VISIBLE : View.INVISIBLE);
                findViewById(R.id.slidedetails_detail_up).setVisibility(status == SlideDetailsLayout.Status.OPEN ? View.INVISIBLE : View.VISIBLE);
                findViewById(R.id.slidedetails_detail_down).setVisibility(status == SlideDetailsLayout.Status.OPEN ? View.VISIBLE : View.INVISIBLE);
            }
        });

        goods_img = (ImageView) findViewById(R.id.goods_img);
        goods_title = (TextView) findViewById(R.id.goods_title);
        goods_desc = (TextView) findViewById(R.id.goods_desc);
        goods_tej = (TextView) findViewById(R.id.goods_tej);
        goods_realprice = (TextView) findViewById(R.id.goods_realprice);
        goods_xg = (TextView) findViewById(R.id.goods_xg);
        goods_EdtNum = (EditText) findViewById(R.id.goods_EdtNum);
        goods_reducebtn = (Button) findViewById(R.id.goods_reducebtn);
        goods_addbtn = (Button) findViewById(R.id.goods_addbtn);
        goods_ditxt = (TextView) findViewById(R.id.goods_detail_ditxt);
        goods_fantxt = (TextView) findViewById(R.id.goods_detail_fantxt);
        goods_littleprice = (TextView) findViewById(R.id.goods_detail_littleprice);
        linear_detail_freight = findViewById(R.id.linear_detail_freight);
        linear_logistic = findViewById(R.id.linear_logistic);
        pricepolicy_txt = findViewById(R.id.pricepolicy_txt);
        customservice_txt = findViewById(R.id.customservice_txt);
        remark_txt = findViewById(R.id.remark_txt);
        list_zp = findViewById(R.id.list_zp);
        countdown_day = findViewById(R.id.countdown_day);
        countdown_hour = findViewById(R.id.countdown_hour);
        countdown_minute = findViewById(R.id.countdown_minute);
        countdown_second = findViewById(R.id.countdown_second);
        countdown_progress_layout = findViewById(R.id.countdown_progress_layout);
        mChart = (LineChart) findViewById(R.id.chart);
        goods_addresstxt = findViewById(R.id.goods_addresstxt);
        linear_zpin = findViewById(R.id.linear_zpin);

        customer_layout = findViewById(R.id.customer_layout);
        trolley_num = findViewById(R.id.trolley_num);
        // Needs trolley_num to be looked up first, so it comes after the findViewById above.
        setTrolleyLabel(CartNum);
        linear_add_trolley = findViewById(R.id.linear_add_trolley);
        trolley_layout = findViewById(R.id.trolley_layout);

        goodsDetailZPAdapter = new GoodsDetailZPAdapter(this);
        list_zp.setAdapter(goodsDetailZPAdapter);

        busi_org_name = findViewById(R.id.busi_org_name);


        // Both image adapters start empty and are filled from the same ADIMG list when the detail
        // reply arrives.
        detailImgAdapter = new GoodsDetailImgAdapter(this);
        listview_left.setAdapter(detailImgAdapter);

        detailImgRightAdapter = new GoodsDetailImgRightAdapter(this);
        listview_right.setAdapter(detailImgRightAdapter);

        // One dialog covers both requests below; each callback hides it, so it closes when the
        // first reply returns.
        showProgressDialog(R.string.loading);
        getUpdateTaskInfo();
        getAddress();
    }

    private void initEvent(){
        goods_reducebtn.setOnClickListener(this);
        goods_addbtn.setOnClickListener(this);
        goods_EdtNum.setOnClickListener(this);
        customer_layout.setOnClickListener(this);
        linear_add_trolley.setOnClickListener(this);
        trolley_layout.setOnClickListener(this);

        goods_EdtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Skips work until the detail has loaded and while the field is empty, so clearing
                // the text leaves the button backgrounds as they were.
                if (goodsDetailEntity != null && !TextUtils.isEmpty(goods_EdtNum.getText().toString())){
                    int goods_EdtNum_value = Integer.parseInt(goods_EdtNum.getText().toString());
                    // XgAndKc may call setText to correct the number. That re-enters this method
                    // once with an in-range value, which needs no further change.
                    XgAndKc(goods_EdtNum_value,goodsDetailEntity);
                }
            }
        });

        list_zp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens NewGoodsDetailActivity2 for the gift at the clicked position. It passes
                // this screen's organisation and seller ids, with the gift's productid turned into
                // a string.
                startActivity(new Intent(NewGoodsDetailActivity.this,NewGoodsDetailActivity2.class).
                        putExtra("SupplyOrganID",SupplyOrganID).putExtra("SellerID",SellerID).
                        putExtra("BusiOrgId",BusiOrgId)
                        .putExtra("productid", goodsDetailEntity.Gift.get(i).productid + ""));
            }
        });
    }

    /**
     * Posts the ids as a JSON body under the "GetGoodsDetail" action and fills the views in the
     * callback. An exception while building the body or handling the reply is only printed.
     */
    private void getUpdateTaskInfo() {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("ProductID",productid);
            jsonObject.put("SupplyOrganID",SupplyOrganID);
            jsonObject.put("SellerID",SellerID);
            jsonObject.put("BusiOrgId",BusiOrgId);
            jsonObject.put("ProvinceID",ProvinceID);//省份ID
            jsonObject.put("CityID",CityID);//城市ID

            final AsyncHttpUtils asyncHttpUtils = new AsyncHttpUtils();
            asyncHttpUtils.sendRequestSafely(jsonObject.toString(), "GetGoodsDetail", ApiUrls.goodsHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int i, String s, Throwable throwable) {
                    try {
                        hideProgressDialog();
                        // A null reply shows an error toast and returns, so the button bar stays
                        // hidden.
                        if (s==null){
                            showToast(R.string.dataerr);
                            return;
                        }

                        // The button bar appears once any reply text arrives, before the text is
                        // parsed into a response object.
                        linear_but.setVisibility(View.VISIBLE);

                        NewGoodsDetailResponse goodsDetailResponse = JsonUtil.fromJson(s,NewGoodsDetailResponse.class);
                        if (goodsDetailResponse != null){
                            // Assigned before the quantity text is set further down, so the
                            // watcher fired by that setText already sees the entity and applies
                            // the stock and bounds check.
                            goodsDetailEntity = goodsDetailResponse.Data;

                            //加载商品图片
                            Glide.with(NewGoodsDetailActivity.this).load(goodsDetailResponse.Data.IMG).into(goods_img);
                            goods_title.setText(goodsDetailResponse.Data.Name);
                            goods_desc.setText(goodsDetailResponse.Data.Desc);
                            goods_realprice.setText(SystemUtil.formatDecimal(goodsDetailResponse.Data.SellPrice + "",2));

                            //根据特价类型设置标签
                            if (goodsDetailResponse.Data.IsSpecialPrice == 1){
                                goods_tej.setBackgroundResource(R.drawable.yhj_cart_tj);

                                countdown_progress_layout.setVisibility(View.GONE);

                                //时间差
                                if (!TextUtils.isEmpty(goodsDetailResponse.Data.EndDate)){
                                    String EndDate = goodsDetailResponse.Data.EndDate;
                                    // EndDate carries a number between its first "(" and last ")";
                                    // for example, "x(5000)y" parses to 5000. That number minus
                                    // DateUtil.now() is handed to CountDownTimer as milliseconds.
                                    int startIndex = EndDate.indexOf("(");
                                    int lastIndex = EndDate.lastIndexOf(")");
                                    long l_EndDate = Long.valueOf(EndDate.substring(startIndex + 1,lastIndex));
                                    long mm = l_EndDate - DateUtil.now();
                                    // The timer starts only when the end time is still ahead.
                                    // Otherwise countDownTimer stays null.
                                    if (mm > 0){
                                        countDown(mm);
                                    }
                                }

                            }else if (goodsDetailResponse.Data.IsSpecialPrice == 2){
                                goods_tej.setBackgroundResource(R.drawable.yhj_cart_cx);

                                countdown_progress_layout.setVisibility(View.GONE);//隐藏倒计时布局
                            }

                            // With IsXG 1, the label shows XGNum and adds MiniNum only when
                            // MiniNum is not 1. Otherwise MiniNum is shown alone when it is not 1,
                            // and the label is left untouched when it is 1.
                            if (goodsDetailResponse.Data.IsXG == 1){
                                if (goodsDetailResponse.Data.MiniNum != 1){
                                    goods_xg.setText("(限购" + goodsDetailResponse.Data.XGNum + "件,起购" + goodsDetailResponse.Data.MiniNum + "件)");
                                }else {
                                    goods_xg.setText(String.format(getString(R.string.xgnum),goodsDetailResponse.Data.XGNum + ""));
                                }
                            }else{
                                if (goodsDetailResponse.Data.MiniNum != 1){
                                    goods_xg.setText("(起购" + goodsDetailResponse.Data.MiniNum + "件)");
                                }
                            }

                            // Starts the quantity at MiniNum and puts the cursor after its last
                            // digit.
                            goods_EdtNum.setText(goodsDetailResponse.Data.MiniNum + "");
                            goods_EdtNum.setSelection(goods_EdtNum.getText().toString().length());

                            List<NewGoodsDetailEntity.NewFreight> li_freight = goodsDetailResponse.Data.Freight;
                            // Each freight entry's desc becomes an inflated row appended to the
                            // container, after whatever rows it already holds.
                            if (li_freight!=null && li_freight.size()!=0){
                                for (int a = 0;a < goodsDetailResponse.Data.Freight.size();a++){
                                    final View view = LayoutInflater.from(NewGoodsDetailActivity.this).
                                            inflate(R.layout.goods_detail_freight, null);
                                    TextView freight_txt = view.findViewById(R.id.freight_txt);
                                    freight_txt.setText(goodsDetailResponse.Data.Freight.get(a).desc);
                                    linear_detail_freight.addView(view);
                                }
                            }

                            List<NewGoodsDetailEntity.Newlogistic> li_logistic = goodsDetailResponse.Data.Logistic;
                            if (li_logistic!=null && li_logistic.size()!=0){
                                // Logistic rows reuse the freight row layout but recolour their
                                // text.
                                for (int b = 0;b < goodsDetailResponse.Data.Logistic.size();b++){
                                    final View view = LayoutInflater.from(NewGoodsDetailActivity.this).
                                            inflate(R.layout.goods_detail_freight, null);
                                    TextView freight_txt = view.findViewById(R.id.freight_txt);
                                    freight_txt.setText(goodsDetailResponse.Data.Logistic.get(b).desc);
                                    freight_txt.setTextColor(getResources().getColor(R.color.goods_textcolor));
                                    linear_logistic.addView(view);
                                }
                            }

                            pricepolicy_txt.setText(goodsDetailResponse.Data.PricePolicy);
                            customservice_txt.setText(goodsDetailResponse.Data.CustomsService);
                            remark_txt.setText(goodsDetailResponse.Data.Desc);

                            List<String> li_ADIMG = goodsDetailResponse.Data.ADIMG;
                            if (li_ADIMG!=null && li_ADIMG.size()!=0){
                                // The same image URLs feed both adapters: the left list inside the
                                // slide layout and the right list shown by the second tab.
                                detailImgAdapter.getList().addAll(goodsDetailResponse.Data.ADIMG);
                                detailImgAdapter.notifyDataSetChanged();

                                detailImgRightAdapter.getList().addAll(goodsDetailResponse.Data.ADIMG);
                                detailImgRightAdapter.notifyDataSetChanged();
                            }

                            busi_org_name.setText(goodsDetailResponse.Data.BusiOrgName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the addresses for BusiOrgId under "GetAddress". It displays only the first entry,
     * joining province, city, area and street text with no separator.
     */
    private void getAddress() {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("BusiOrgId",BusiOrgId);

            final AsyncHttpUtils asyncHttpUtils = new AsyncHttpUtils();
            asyncHttpUtils.sendRequestSafely(jsonObject.toString(), "GetAddress", ApiUrls.userHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int i, String s, Throwable throwable) {
                    try {
                        hideProgressDialog();
                        SubmitOrderAdressResponse submitOrderAdressResponse = JsonUtil.fromJson(s,SubmitOrderAdressResponse.class);
                        // Both an unparsed reply and an empty Data list end with the same error
                        // toast and leave the address text unchanged.
                        if (submitOrderAdressResponse == null){
                            showToast(R.string.data_error);
                            return;
                        }

                        if (submitOrderAdressResponse.Data==null || submitOrderAdressResponse.Data.size()==0){
                            showToast(R.string.data_error);
                            return;
                        }

                        if (submitOrderAdressResponse.Data!=null && submitOrderAdressResponse.Data.size()!=0) {
                            goods_addresstxt.setText(submitOrderAdressResponse.Data.get(0).ProvinceName +
                                    submitOrderAdressResponse.Data.get(0).CityName +
                                    submitOrderAdressResponse.Data.get(0).AreaName +
                                    submitOrderAdressResponse.Data.get(0).Address);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one Entry per y value, using its list index as x; for example, [3.0, 5.5] gives (3.0,
     * 0) and (5.5, 1). The same entries back two data sets: one built by LineChartUtil and one
     * plain LineDataSet styled with 9f value text.
     */
    private void setData(String[] xValues, ArrayList<Float> yValues) {

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        for (int i = 0; i < yValues.size(); i++) {
            yVals1.add(new Entry(yValues.get(i), i));
        }

        List dataSets = new ArrayList<>();

        dataSets.add(LineChartUtil.createLineDataSet(yVals1, ""));
        BaseDataSet<Entry> set = new LineDataSet(yVals1, "");
        set.setValueTextSize(9f);
        set.setValueTextColor(Color.parseColor("#002060"));
        dataSets.add(set);

        // Each entry index is labelled by the xValues element at that index.
        LineData data = new LineData(xValues, dataSets);

        mChart.setData(data);
    }

    /**
     * Sets up a static chart with touch, drag, scale and pinch turned off, and the right axis and
     * legend hidden. The axes are configured before setData, and the x direction then animates
     * over 2500 ms.
     */
    private void initChart(String[] xValues, ArrayList<Float> yValues) {
        mChart = (LineChart) findViewById(R.id.chart);
        mChart.setDrawGridBackground(false);
        mChart.setBackgroundColor(getResources().getColor(R.color.linechart_color));

        // no description text
        mChart.setDescription("");

        // disable touch gestures
        mChart.setTouchEnabled(false);

        // disable scaling and dragging
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);

        mChart.setPinchZoom(false);

        initXAxis(mChart.getXAxis());

        YAxis leftAxis = mChart.getAxisLeft();
        initYAxis(leftAxis);

        // set data
        setData(xValues, yValues);
        mChart.getAxisRight().setEnabled(false);
        mChart.animateX(2500);

        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setEnabled(false);
    }

    //表图
    private void initXAxis(XAxis xAxis) {
        xAxis.removeAllLimitLines();
        xAxis.setTextColor(Color.parseColor("#999999"));
        xAxis.setGridColor(Color.GRAY);
        // Colour 0 is a fully transparent ARGB int, so the x-axis line is invisible while its
        // labels and grid stay grey.
        xAxis.setAxisLineColor(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8f);
    }

    private void initYAxis(YAxis yAxis) {
        // Pads the range by 5% on each side; for example, max 200 and min 100 give an axis from 95
        // to 210. setStartAtZero(false) keeps that lower bound instead of forcing zero.
        yAxis.setAxisMaxValue(max * 1.05f);
        yAxis.setAxisMinValue(min * 0.95f);
        yAxis.setTextColor(Color.parseColor("#999999"));
        // Grid colour 0 is transparent, so the horizontal grid lines enabled below draw nothing
        // visible.
        yAxis.setGridColor(0);
        yAxis.setAxisLineColor(Color.GRAY);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.removeAllLimitLines();
        yAxis.setStartAtZero(false);
        yAxis.setDrawGridLines(true);
        yAxis.setTextSize(8f);
    }

    /**
     * Ticks every 1000 ms across mm milliseconds, splitting the remaining time into days, hours,
     * minutes and seconds, each padded to two digits.
     */
    private void countDown(long mm) {
        countDownTimer = new CountDownTimer(mm, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //天
                int showday = (int) (millisUntilFinished / (1000 * 24 * 60 * 60));
                // Example: 90061000 ms is 1 day (86400000) with 3661000 left, then 1 hour with
                // 61000 left, then 1 minute and 1 second, shown as 01 01 01 01. Days of 100 or
                // more show "99+".
                if (showday >= 0 && showday < 10) {
                    countdown_day.setText("0" + showday);
                } else if (showday >= 10 && showday < 100) {
                    countdown_day.setText(String.valueOf(showday));
                } else {
                    countdown_day.setText("99+");
                }

                //时
                millisUntilFinished = millisUntilFinished % (1000 * 24 * 60 * 60);
                int showhour = (int) (millisUntilFinished / (1000 * 60 * 60));
                if (showhour >= 0 && showhour < 10) {
                    countdown_hour.setText("0" + showhour);
                } else {
                    countdown_hour.setText(String.valueOf(showhour));
                }

                //分
                millisUntilFinished = millisUntilFinished % (1000 * 60 * 60);
                int showminute = (int) (millisUntilFinished / (1000 * 60));
                if (showminute >= 0 && showminute < 10) {
                    countdown_minute.setText("0" + showminute);
                } else {
                    countdown_minute.setText(String.valueOf(showminute));
                }

                //秒
                millisUntilFinished = millisUntilFinished % (1000 * 60);
                int showto = (int) (millisUntilFinished / 1000);
                if (showto >= 0 && showto < 10) {
                    countdown_second.setText("0" + showto);
                } else {
                    countdown_second.setText(String.valueOf(showto));
                }
            }

            @Override
            public void onFinish() {
                // When time runs out, all four fields are pinned to "00", because the last tick
                // may have shown 01 seconds.
                countdown_day.setText("00");
                countdown_hour.setText("00");
                countdown_minute.setText("00");
                countdown_second.setText("00");
            }
        }.start();
    }

    /**
     * With zero stock, the stepper buttons and quantity field are disabled, the product image is
     * replaced with a fixed drawable, and the number is not checked. Otherwise the field is
     * re-enabled, the button backgrounds show whether a step down (number above MiniNum) or up
     * (number below 9999) remains, and an out-of-range number is replaced. In this branch the
     * buttons' enabled state is not touched.
     */
    private void XgAndKc(int number,NewGoodsDetailEntity detailEntity) {
        //库存
        if (detailEntity.StoreNums == 0){
            goods_reducebtn.setBackgroundResource(R.drawable.yhj_reducefalse);
            goods_reducebtn.setEnabled(false);

            goods_addbtn.setBackgroundResource(R.drawable.yhj_addfalse);
            goods_addbtn.setEnabled(false);

            goods_EdtNum.setEnabled(false);

            goods_img.setImageResource(R.drawable.yhj_cart_wh);
        }else {
            boolean goods_reducebtn_enabel = number > detailEntity.MiniNum ? true : false;//按钮可不可用，事件在点击事件里面
            // Example with MiniNum 2: number 2 draws reduce as inactive and add as active, while
            // 9999 draws add as inactive.
            boolean goods_addbtn_enabel =  number < 9999 ? true : false;

            goods_EdtNum.setEnabled(true);

            goods_reducebtn.setBackgroundResource(goods_reducebtn_enabel == true ? R.drawable.yhj_reducetrue : R.drawable.yhj_reducefalse);
            goods_addbtn.setBackgroundResource(goods_addbtn_enabel == true ? R.drawable.yhj_addtrue : R.drawable.yhj_addfalse);

            // Example: with MiniNum 5, a typed 3 becomes "5" and a typed 12000 becomes "9999".
            // Each setText re-runs the watcher with the corrected value.
            if (number<detailEntity.MiniNum){
                goods_EdtNum.setText(String.valueOf(detailEntity.MiniNum));
                goods_EdtNum.setSelection(String.valueOf(detailEntity.MiniNum).length());
            }else if (number > 9999){
                goods_EdtNum.setText(String.valueOf(9999));
                goods_EdtNum.setSelection(String.valueOf(9999).length());
            }
        }
    }

    /**
     * Ignores null intents. For the trolley-count action it shows the "count" extra; a missing
     * extra reads as 0, which hides the badge.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null){
                return;
            }
            if (intent.getAction().equals("com.shifeng.vip.ACTION_TROLLEY_COUNT")){
                int trolleyCount = intent.getIntExtra("count", 0);
                setTrolleyLabel(trolleyCount);
            }
        }
    };

    /**
     * Sends the cart addition under "AddCart". SupplyOrganID comes from the intent, but SellerID
     * and BusiOrgId come from the loaded entity, so the entity must already be set; onClick checks
     * this before calling.
     */
    private void addTrolleyInfo(String productID,String goodsID,int goodsNum) {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("ProductID",productID);
            jsonObject.put("GoodsID",goodsID);
            jsonObject.put("GoodsNum",goodsNum);
            jsonObject.put("SupplyOrganID",SupplyOrganID);
            jsonObject.put("SellerID",goodsDetailEntity.SellerID);
            jsonObject.put("BusiOrgId",goodsDetailEntity.BusiOrgId);

            final AsyncHttpUtils asyncHttpUtils = new AsyncHttpUtils();
            asyncHttpUtils.sendRequestSafely(jsonObject.toString(), "AddCart", ApiUrls.orderHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int i, String s, Throwable throwable) {
                    try {
                        hideProgressDialog();
                        // Only reply Code "0000" counts as success: a refresh broadcast goes out
                        // and a confirmation toast appears. Any other code shows a generic error
                        // toast, and a null reply only closes the dialog. A missing Message or
                        // Code key throws, and the exception is printed.
                        if (s!=null){
                            JSONObject jsonObject1 = new JSONObject(s);
                            String Message = jsonObject1.getString("Message");
                            String Code = jsonObject1.getString("Code");
                            if (Code.equals("0000")){
                                sendBroadcast(new Intent("com.shifeng.vip.ACTION_REFRESH"));
                                showToast("加入购物车成功");
                            }else {
                                showToast("数据错误");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The badge is hidden for 0 or negative counts, shows the number for 1 to 99, and caps at
     * "99+".
     */
    private void setTrolleyLabel(int trolleyCount) {
        if (trolleyCount > 0){
            trolley_num.setVisibility(View.VISIBLE);
            if (trolleyCount > 99){
                trolley_num.setText("99+");
            }else{
                trolley_num.setText(String.valueOf(trolleyCount));
            }
        }else{
            trolley_num.setVisibility(View.GONE);
        }
    }

    /**
     * Animates rightMargin over 200 ms, from start to 0 when toLeft is true and otherwise to
     * endLeft minus the label width, writing each frame back to the layout. Example: parent 1000,
     * label 100 and rightMargin 700 is not under 500, so the margin animates to 900.
     */
    private void moveType(boolean toLeft, int start, int endLeft) {
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) type.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(start, toLeft ? 0 : endLeft - type.getWidth())
                .setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.rightMargin = (int) animation.getAnimatedValue();
                type.setLayoutParams(params);
            }
        });
        animator.start();
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.goods_reducebtn:
                // An empty field counts as 0, and values of 1 or less return unchanged, so this
                // step never goes below 1. The watcher then lifts anything under MiniNum back up;
                // for example, with MiniNum 3, a value of 3 becomes 2 and then 3 again.
                String goods_EdtNumValue = goods_EdtNum.getText().toString();
                int changeValue = TextUtils.isEmpty(goods_EdtNumValue) ? 0 : Integer.parseInt(goods_EdtNumValue);
                if (changeValue > 1){
                    changeValue = changeValue - 1;
                }else {
                    return;
                }

                goods_EdtNum.setText(String.valueOf(changeValue));
                goods_EdtNum.setSelection(String.valueOf(changeValue).length());
                break;
            case R.id.goods_addbtn:

                String goods_EdtNumValue2 = goods_EdtNum.getText().toString();
                int changeValue2 = TextUtils.isEmpty(goods_EdtNumValue2) ? 0 : Integer.parseInt(goods_EdtNumValue2);
                // There is no upper check here: 9999 + 1 writes 10000, which the watcher clamps
                // back to 9999 once the detail is loaded and stock is not zero.
                changeValue2 = changeValue2 + 1;

                goods_EdtNum.setText(String.valueOf(changeValue2));
                goods_EdtNum.setSelection(String.valueOf(changeValue2).length());
                break;
            case R.id.linear_add_trolley:
                // Nothing is added before the detail has loaded.
                if (goodsDetailEntity == null) {
                    return;
                }
                // A zero price, zero stock or an empty ChannelID blocks the addition and shows a
                // toast instead.
                if (goodsDetailEntity.SellPrice == 0 || goodsDetailEntity.StoreNums == 0 || TextUtils.isEmpty(goodsDetailEntity.ChannelID)){
                    showToast(getString(R.string.add_trolly_toast));
                    return;
                }

                // The dialog is hidden in addTrolleyInfo's callback. An empty quantity field falls
                // back to the entity's MiniNum.
                showProgressDialog(R.string.loading);
                String goods_EdtNumValue3 = goods_EdtNum.getText().toString();
                addTrolleyInfo(goodsDetailEntity.ProductID + "",goodsDetailEntity.GoodsID + "",TextUtils.isEmpty(goods_EdtNumValue3) ? goodsDetailEntity.MiniNum : Integer.parseInt(goods_EdtNumValue3));
                break;
            case R.id.trolley_layout:
                // Opens MainActivity with the "tabName" extra set to "cart".
                startActivity(new Intent(this,MainActivity.class).putExtra("tabName","cart"));
                break;
        }
    }

    @Override
    public void onDestroy() {
        // This matches the registration in onCreate. The timer is cancelled afterwards so that no
        // further ticks write to this screen's views.
        unregisterReceiver(receiver);
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
