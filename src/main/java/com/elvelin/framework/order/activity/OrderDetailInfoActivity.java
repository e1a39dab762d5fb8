/*
 * Shows the details of one order, which it fetches from the order handler by the "OrderId" extra,
 * and shows the action buttons that fit its state. onCreate reads the extras, then initData
 * creates the row list and registers a refresh receiver, then createUI binds the views and
 * adapter, and then the first fetch starts. A successful GetOrderDetail response replaces
 * detailModel, and analysisDataSource rebuilds the display rows and calls checkOrderState to set
 * the bottom bar. A pull-down, the refresh broadcast or a successful cancel re-runs the same
 * fetch. The button handlers read whichever detailModel was loaded last.
 */
package com.elvelin.framework.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.cloud_sign.JalneVelCommonwork;
import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.myshop.entity.NewGoodsEntity;
import com.elvelin.framework.myshop.order.management.ui.OrderDenyActivity;
import com.elvelin.framework.myshop.order.management.ui2.OrderLogisticInfoActivity;
import com.elvelin.framework.order.adapter.OrderDetailAdapter;
import com.elvelin.framework.order.entity.OrderDetailDisplayModel;
import com.elvelin.framework.order.entity.OrderDetailModel;
import com.elvelin.framework.order.entity.OrderGoodsInfoModel;
import com.elvelin.framework.order.entity.OrderQuantityEntity;
import com.elvelin.framework.order.response.OrderDetailResponse;
import com.elvelin.framework.belvonia.ui.PayActivity;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.jalnevel.LoadingCallback;
import app.base.common.order.type.OrderDetailType;
import app.util.JsonUtil;
import app.util.ProgressDialogHelper;
import app.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the back icon and the six bottom buttons, and passes itself
 * to the adapter as its click listener.
 */
public class OrderDetailInfoActivity extends SuperActivity implements
        View.OnClickListener,OrderDetailAdapter.OrderDetailClickListener{

    private FrameLayout navigateBarLayout;//导航栏背景
    private ImageView closeImg;//关闭按钮
    private TextView navigateTitle;//标题
    private SwipeRefreshLayout swipeRefreshLayput;//可下拉刷新控件
    private RecyclerView recycleView;//数据展示视图
    private OrderDetailAdapter adapter;//适配器
    private LinearLayout bottomLayout;//底部布局
    private TextView payBtn;//付款按钮
    private TextView cancelBtn;//取消订单
    private TextView logisticBtn;//物流信息
    private TextView signBtn; //电子签收
    private TextView refuseSignBtn;//拒收
    private TextView checkSignBtn;//查看签收
    private String orderId;//主订单编号
    /**
     * Read from the "isParentOrder" extra, which defaults to true when the caller does not set it.
     */
    private Boolean isParentOrder;//是否为主订单
    /**
     * Defaults to true when the "LosVisible" extra is absent. When false, the bottom bar is hidden
     * in states 4 and 5 even though sign buttons would otherwise show.
     */
    private Boolean losVisible;//物流信息是否可见 true:可见 false:不可见
    /**
     * Stays null until the first successful fetch. After that it is replaced only when a response
     * carries a non-null Data, so a failed refresh keeps the previous order on screen.
     */
    private OrderDetailModel detailModel;//从网络请求所得的详情数据
    /**
     * A single list instance created in initData, then cleared and refilled on every rebuild
     * before it is handed to the adapter.
     */
    private ArrayList<OrderDetailDisplayModel> dataSource;//最终显示的数据，根据detailModel的内容进行处理
    private OrderQuantityEntity quantityModel;//订单数量

    /**
     * 接收刷新数据的广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            // Any other action on this receiver is ignored. Only the order-detail refresh action
            // triggers a new fetch.
            if (action.equals("com.shifeng.vip.ORDER_DETAIL_REFRESH")) {
                getOrderDetail();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_info);
        //业务逻辑
        orderId = getIntent().getStringExtra("OrderId");
        isParentOrder = getIntent().getBooleanExtra("isParentOrder",true);
        losVisible = getIntent().getBooleanExtra("LosVisible",true);
        // Must run before createUI and the fetch, because the response callback clears dataSource
        // and would fail on a null list.
        initData();
        //创建布局
        createUI();
        //数据展现前从网络请求数据
        getOrderDetail();
    }

    /**
     * 根据detailModel的订单状态等，确定底部展示的按钮
     */
    private void checkOrderState(){

        // Resets the toolbar to its default look first, so a refresh that moves an order out of
        // state 6 drops the light toolbar again.
        navigateBarLayout.setBackgroundResource(R.drawable.index_color);
        navigateTitle.setTextColor(getResources().getColor(R.color.white));
        closeImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_back));

        // State arrives as a string and is parsed to an int, so a non-numeric value throws here.
        // Cases 1 and 2 show only cancel, or pay and cancel; 4 shows sign and refuse; 5 shows
        // check-sign; 3, 6 and unknown states hide the bar. In every branch the logistic button is
        // either set GONE or sits inside a hidden bar.
        int state = Integer.parseInt(detailModel.State);
        switch (state) {
            case 1:
                bottomLayout.setVisibility(View.VISIBLE);
                payBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.VISIBLE);
                logisticBtn.setVisibility(View.GONE);
                signBtn.setVisibility(View.GONE);
                refuseSignBtn.setVisibility(View.GONE);
                checkSignBtn.setVisibility(View.GONE);
                break;
            case 2:
                bottomLayout.setVisibility(View.VISIBLE);
                payBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
                logisticBtn.setVisibility(View.GONE);
                signBtn.setVisibility(View.GONE);
                refuseSignBtn.setVisibility(View.GONE);
                checkSignBtn.setVisibility(View.GONE);
                break;
            case 3:
                // Only the bar is hidden here, so its buttons keep whatever visibility an earlier
                // state gave them and reappear if a later state shows the bar without resetting
                // them.
                bottomLayout.setVisibility(View.GONE);
                break;
            case 4:
                payBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.GONE);
                logisticBtn.setVisibility(View.GONE);
                checkSignBtn.setVisibility(View.GONE);
                // Example: State "4" with LosVisible false hides the whole bar, so neither sign
                // nor refuse can be tapped.
                if(losVisible) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    signBtn.setVisibility(View.VISIBLE);
                    refuseSignBtn.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                    signBtn.setVisibility(View.GONE);
                    refuseSignBtn.setVisibility(View.GONE);
                }
                break;
            case 5:
                payBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.GONE);
                logisticBtn.setVisibility(View.GONE);
                signBtn.setVisibility(View.GONE);
                refuseSignBtn.setVisibility(View.GONE);
                if(losVisible) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    checkSignBtn.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                    checkSignBtn.setVisibility(View.GONE);
                }
                break;
            case 6:
                bottomLayout.setVisibility(View.GONE);
                // State 6 is the only case with a light toolbar, so the title and back icon switch
                // to dark variants to stay readable.
                navigateBarLayout.setBackgroundColor(Color.parseColor("#FFF1EB"));
                navigateTitle.setTextColor(getResources().getColor(R.color.black_custom4));
                closeImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_back_b));
                break;
            default:
                bottomLayout.setVisibility(View.GONE);
                navigateBarLayout.setBackgroundResource(R.drawable.index_color);
                navigateTitle.setTextColor(getResources().getColor(R.color.white));
                closeImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_back));
                break;
        }

    }

    /**
     * 进行数据筛选，将确定catrgory的数据加入dataSource
     */
    private void analysisDataSource() {
        // Empties the existing list in place rather than creating a new one, so the same instance
        // is passed to setData each time.
        dataSource.removeAll(dataSource);

        // Runs before the null check and reads detailModel.State, so callers must set detailModel
        // first, as the fetch callback does.
        checkOrderState();

        if(detailModel != null) {

            //1：顶部状态显示
            OrderDetailDisplayModel detailDisplayModel = new OrderDetailDisplayModel();
            detailDisplayModel.showType = OrderDetailType.STATE;
            detailDisplayModel.detailModel= detailModel;
            dataSource.add(detailDisplayModel);

            //2：物流异常信息
            if(detailModel.LosMessage!= null && StringUtil.isNotEmpty(detailModel.LosMessage)){
                detailDisplayModel = new OrderDetailDisplayModel();
                detailDisplayModel.showType = OrderDetailType.LOGISTIC_INFO;
                detailDisplayModel.detailModel= detailModel;
                dataSource.add(detailDisplayModel);
            }

            //3：订单基本信息
            detailDisplayModel = new OrderDetailDisplayModel();
            detailDisplayModel.showType = OrderDetailType.ADDRESS;
            detailDisplayModel.detailModel= detailModel;
            dataSource.add(detailDisplayModel);

            //4：订单商品列表
            detailDisplayModel = new OrderDetailDisplayModel();
            detailDisplayModel.showType = OrderDetailType.GOODS_LIST;
            detailDisplayModel.detailModel= detailModel;
            dataSource.add(detailDisplayModel);

            //包含金额信息的订单信息分区
            detailDisplayModel = new OrderDetailDisplayModel();
            detailDisplayModel.showType = OrderDetailType.PRICE_ITEMS;
            detailDisplayModel.detailModel= detailModel;
            dataSource.add(detailDisplayModel);

            //若有关联订单，才显示关联订单内容
            if(detailModel.RelateOrderList!= null && detailModel.RelateOrderList.size()>0){
                detailDisplayModel = new OrderDetailDisplayModel();
                detailDisplayModel.showType = OrderDetailType.RELATE_ORDER;
                detailDisplayModel.detailModel= detailModel;
                dataSource.add(detailDisplayModel);
            }

            //非主订单且未取消时，显示待处理商品
            if(!detailModel.BoolParentOrderid && Integer.parseInt(detailModel.State)!=6){
                if(detailModel.PendingGoodsList != null && detailModel.PendingGoodsList.size()>0){
                    detailDisplayModel = new OrderDetailDisplayModel();
                    detailDisplayModel.showType = OrderDetailType.CANCEL_GOODS_SECOND;
                    detailDisplayModel.detailModel= detailModel;
                    dataSource.add(detailDisplayModel);
                }
            }
            //未取消的订单显示作废商品
            if(detailModel.CancelGoodsList != null && detailModel.CancelGoodsList.size()>0 && Integer.parseInt(detailModel.State)!=6){
                detailDisplayModel = new OrderDetailDisplayModel();
                detailDisplayModel.showType = OrderDetailType.CANCEL_GOODS;
                detailDisplayModel.detailModel= detailModel;
                dataSource.add(detailDisplayModel);
            }

            //底部信息
            detailDisplayModel = new OrderDetailDisplayModel();
            detailDisplayModel.showType = OrderDetailType.NUMBER_TIME;
            detailDisplayModel.detailModel= detailModel;
            dataSource.add(detailDisplayModel);
        }
        adapter.setData(dataSource);
        // Each rebuild, including every refresh, scrolls the list back to the first row.
        recycleView.smoothScrollToPosition(0);
    }

    /**
     * 再次购买事件
     */
    private void buyOrderGoodsAgain() {

        try {
            //请求参数封装
            JSONObject bodyObj = new JSONObject();
            // Sends the loaded order id under "ORDERID" to AddRangeCart, so detailModel must be
            // loaded before this runs.
            bodyObj.put("ORDERID", detailModel.Orderid);
            String body = bodyObj.toString();

            AsyncHttpUtils httpUtils = new AsyncHttpUtils();
            httpUtils.sendRequestSafely(body, "AddRangeCart", ApiUrls.orderHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int code, String Json, Throwable e) {

                    try {
                        ProgressDialogHelper.dismiss();
                        // A null body gives a generic data-error toast and no cart jump.
                        if (Json == null) {
                            showToast(R.string.dataerr);
                            return;
                        }
                        JSONObject obj = new JSONObject(Json);
                        String Code = obj.getString("Code");
                        // Only Code "0000" counts as success. Any other code shows the server's
                        // Message, and JSON errors are only printed, with no toast.
                        if (Code.equals("0000")) {
                            showToast("加入购物车成功！");
                            //跳转到购物车
                            jumpToCart();
                        } else {
                            String message = obj.getString("Message");
                            showToast(message);
                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到购物车
     */
    private void jumpToCart() {
        // The refresh broadcast goes out before MainActivity starts, so screens listening for it
        // can reload before the user sees them.
        Intent broadcast = new Intent("com.shifeng.vip.ACTION_REFRESH");
        sendBroadcast(broadcast);

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("tabNum", 3);
        startActivity(intent);
    }


    /**
     * 取消订单事件
     */
    private void cancelOrder(String orderNo) {
        try {
            //请求参数封装
            JSONObject bodyObj = new JSONObject();
            // The order number is sent under the key "OrderNO", which is a different spelling from
            // the other requests in this class.
            bodyObj.put("OrderNO", orderNo);
            String body = bodyObj.toString();

            AsyncHttpUtils httpUtils = new AsyncHttpUtils();
            httpUtils.sendRequestSafely(body, "CancelOrder", ApiUrls.orderHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int code, String Json, Throwable e) {

                    try {
                        ProgressDialogHelper.dismiss();
                        if (Json == null) {
                            showToast(R.string.dataerr);
                            return;
                        }
                        JSONObject obj = new JSONObject(Json);
                        String Code = obj.getString("Code");
                        // On success the order is refetched, so the new state hides or swaps the
                        // bottom buttons, and the order-finish broadcast tells other listeners.
                        if (Code.equals("0000")) {
                            //重新请求数据
                            getOrderDetail();
                            //发送完成订单广播
                            sendBroadcast(new Intent("com.shifeng.vip.ACTION_ORDER_FINISH"));
                        }
                        // The server Message is toasted on both success and failure, so the user
                        // always sees the server's wording.
                        String message = obj.getString("Message");
                        showToast(message);

                    } catch (Exception e1) {
                        e1.printStackTrace();
                        // A body that cannot be parsed, or one without Code or Message, ends here
                        // with the generic error toast.
                        showToast(R.string.dataerr);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进行网络请求，获取订单详情数据
     */
    private void getOrderDetail(){
        try {

            // The progress dialog opens before the request and is hidden first thing in the
            // callback, whatever the outcome.
            showProgressDialog("数据加载中，请稍后");
            //请求参数封装
            JSONObject bodyobj = new JSONObject();
            bodyobj.put("Orderid", orderId);
            String body = bodyobj.toString();

            AsyncHttpUtils httpUtils = new AsyncHttpUtils();
            httpUtils.sendRequestSafely(body, "GetOrderDetail", ApiUrls.orderHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int code, String Json, Throwable e) {

                    hideProgressDialog();
                    try {

                        // The body is parsed twice: once into a JSONObject to check Code, then
                        // into OrderDetailResponse for the data.
                        JSONObject obj = new JSONObject(Json);
                        String code1 = obj.getString("Code");
                        // Message is read before Code is checked, so a response that lacks Message
                        // fails into the catch even when Code is "0000".
                        String msg1 = obj.getString("Message");
                        if (code1.equals("0000")) {
                            OrderDetailResponse response = JsonUtil.fromJson(Json, OrderDetailResponse.class);
                            if (response != null) {
                                OrderDetailModel detail = response.Data;
                                // A null response or Data leaves detailModel and the rows
                                // unchanged, with no toast.
                                if (detail != null) {
                                    detailModel = detail;
                                    analysisDataSource();
                                }
                            }
                        } else {
                            showToast(msg1);
                        }

                    } catch (Exception e2) {
                        e2.printStackTrace();
                        showToast(R.string.dataerr);
                    }

                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void goCheckLogisticInfo(){

        //跳转到物流信息页
        if(detailModel != null){
            Intent intent = new Intent(this, OrderLogisticInfoActivity.class);
            intent.putExtra("order_no", detailModel.Orderid);
            startActivity(intent);
        }

    }

    /**
     * 数据初始化
     */
    private void initData(){
        dataSource = new ArrayList<>();
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.shifeng.vip.ORDER_DETAIL_REFRESH");
        // Paired with unregisterReceiver in onDestroy. Registering again without unregistering
        // would leave a second copy of the receiver active.
        registerReceiver(receiver,filter);
    }

    /**
     * 视图创建方法
     */
    private void createUI() {

        //1：布局组件初始化
        navigateBarLayout = (FrameLayout) findViewById(R.id.navigate_bar_bg);
        navigateTitle = (TextView) findViewById(R.id.navigate_title);
        closeImg = (ImageView) findViewById(R.id.close);
        swipeRefreshLayput = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        recycleView = (RecyclerView) findViewById(R.id.recyle_view);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        payBtn = (TextView) findViewById(R.id.pay_button);
        cancelBtn = (TextView) findViewById(R.id.cancel_button);
        logisticBtn = (TextView) findViewById(R.id.logistic_button);
        signBtn = (TextView) findViewById(R.id.sign_button);
        refuseSignBtn = (TextView) findViewById(R.id.refuse_sign_button);
        checkSignBtn = (TextView) findViewById(R.id.check_sign_button);

        //2：布局事件初始化
        closeImg.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        logisticBtn.setOnClickListener(this);
        signBtn.setOnClickListener(this);
        refuseSignBtn.setOnClickListener(this);
        checkSignBtn.setOnClickListener(this);

        //初始化RecycleView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The adapter gets this activity as both context and listener for row clicks.
        adapter = new OrderDetailAdapter(this,this);
        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(adapter);

        closeImg = (ImageView) findViewById(R.id.close);

        //下拉刷新事件
        swipeRefreshLayput.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once, and the progress dialog from getOrderDetail
                // shows the loading instead.
                swipeRefreshLayput.setRefreshing(false);
                getOrderDetail();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                finish();
                break;
            case R.id.pay_button:
                //付款
                if(detailModel != null && detailModel.isAmountAvailable()) {
                    Intent intent = new Intent();
                    intent.putExtra("orderNo", detailModel.Orderid);
                    // The whole detailModel object goes into the intent, so its type must be
                    // Serializable or Parcelable.
                    intent.putExtra("AddrInfo", detailModel);
                    intent.putExtra("pay_orderId", "");
                    // The amount is passed as the string form of getRealPayAmount, not as a
                    // number.
                    intent.putExtra("totalPrice", detailModel.getRealPayAmount().toString());
                    intent.putExtra("distinguish", "com.shifeng.vip.ACTION_ORDEROTHERRETURN");
                    intent.setClass(this, PayActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.cancel_button://取消订单
                // The dialog cannot be dismissed by tapping outside it or pressing back, so the
                // user must choose confirm or cancel.
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setCancelable(false);
                alertDialog.setTitle("取消订单");
                alertDialog.setMessage("是否确定取消该订单？");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancels whichever order is loaded when the user confirms, using its
                        // Orderid as the order number.
                        cancelOrder(detailModel.Orderid);
                        dialog.dismiss();
                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
                break;
            case R.id.logistic_button://物流详情
                goCheckLogisticInfo();
                break;
            case R.id.sign_button://电子签收
                // Hands the signing file YQZFILE and the order id to JalneVelCommonwork, with a
                // LoadingCallback bound to this activity.
                JalneVelCommonwork.requestDownloadPdf(this,"签收文件", detailModel.YQZFILE,0, detailModel.Orderid,
                        null,1,new LoadingCallback(OrderDetailInfoActivity.this));
                break;
            case R.id.refuse_sign_button://拒收
                // With no goods lines, the refuse tap does nothing.
                if(detailModel.GoodsList != null && detailModel.GoodsList.size()>0){

                    ArrayList<NewGoodsEntity> dataList = new ArrayList<>();
                    for(OrderGoodsInfoModel tempInfo : detailModel.GoodsList) {
                        NewGoodsEntity mGoodsEntity = new NewGoodsEntity();
                        mGoodsEntity.GoodsID = tempInfo.GoodsID;
                        // Qty is parsed to an int, so a non-numeric quantity throws
                        // NumberFormatException inside the click handler.
                        mGoodsEntity.GoodsNums = Integer.parseInt(tempInfo.Qty);
                        mGoodsEntity.Name = tempInfo.Name;
                        // The line's Money is copied into RealPrice as it is, with no conversion.
                        mGoodsEntity.RealPrice = tempInfo.Money;
                        mGoodsEntity.IMG = tempInfo.Img;
                        dataList.add(mGoodsEntity);
                    }

                    // The converted list goes out under "data" with the order number under
                    // "OrderNO", matching the key used by the cancel request.
                    Intent intent = new Intent(this, OrderDenyActivity.class).putExtra("OrderNO", detailModel.Orderid).putExtra("data", dataList);
                    startActivity(intent);
                }
                break;
            case R.id.check_sign_button://查看签收
                // Opens the signed file YQZFILE, passing this activity both as context and as the
                // second argument.
                JalneVelCommonwork.chooseOpen(this,this,"签收文件", detailModel.YQZFILE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from initData, so no refresh broadcast reaches a destroyed
        // screen.
        unregisterReceiver(receiver);
    }

}
