/*
 * Shows one order's detail screen and runs its actions. onCreate builds an OrderDetailViewModel
 * from the launching intent's extras, binds the views and registers observers. The orderDetail
 * observer turns each emitted OrderDetailData into a state code, which selects the header, the
 * bottom buttons, the goods list, the optional per-state sub-order sections and the info rows.
 * Sub-order cards lead back into this same activity through toSubItem, which writes the extras the
 * factory reads. vm.loadingState is shared state: it backs the LoadingOwner methods, the refresh
 * spinner and the guards on the action buttons.
 */
package com.elvelin.framework.ui22.order.detail;

import android.animation.ArgbEvaluator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.view.WindowInsetsCompat;

import com.elvelin.framework.boot.App;
import com.elvelin.framework.cloud_sign.JalneVelCommonwork;
import com.elvelin.framework.common.LoadingOwner;
import com.elvelin.framework.common.OnItemClick;
import com.elvelin.framework.myshop.entity.NewGoodsEntity;
import com.elvelin.framework.myshop.order.management.ui.OrderDenyActivity;
import com.elvelin.framework.order.entity.OrderDetailData;
import com.elvelin.framework.order.entity.OrderGoodsInfoModel;
import com.elvelin.framework.belvonia.ui.PayActivity;
import com.elvelin.framework.ui22.order.list.OrderListRes;
import com.elvelin.framework.ui22.order.list.OrderReqState;
import com.shifeng.vip.R;

import app.jalnevel.LoadingCallback;
import app.ui.event.ResultEvent;
import app.util.NumberFormatUtil;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.core.common.ListUtils;
import order.detail.ui.GoodsAdapter;
import order.detail.ui.KeyValueItem;
import order.detail.ui.OrderDetailAdapter2;
import order.detail.ui.OrderDetailViewModel;
import order.detail.ui.OrderGoodsSection;
import order.detail.ui.OrderLogisticDialog;
import order.detail.ui.OrderTabAdapter;
import order.detail.ui.TextItem;
import order.detail.ui.TitleItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends AppCompatActivity implements LoadingOwner {
    /**
     * Ten dp converted to pixels once in onCreate; it is used as the top and bottom margin of each
     * sub-order divider.
     */
    private int pxOf10dp;
    public OrderDetailViewModel vm;
    public SwipeRefreshLayout refreshLayout;
    public View content;
    private ImageView stateImg;
    private TextView stateText;
    private TextView stateDescText;
    private TextView countDownTv;
    private LinearLayout logisticLayout;
    private TextView lastMessage;
    private TextView lastTime;
    public TextView ico;
    public TextView receiver;
    public TextView phone;
    public TextView address;
    private View goodsLayout;
    private LinearLayout bottomLayout;
    private TextView payBtn;
    private TextView cancelBtn;
    private TextView signBtn;
    private TextView refuseSignBtn;
    private TextView checkSignBtn;
    private RecyclerView ordersTab;
    /**
     * Created only when more than one sub order exists, so it stays null otherwise, and the
     * selectedOrder observer checks for that.
     */
    public OrderTabAdapter orderTabAdapter;
    private LinearLayout orderLayoutContainer;
    public RecyclerView infoRv;
    public TextView moreInfo;
    public OrderDetailAdapter2 infoAdapter;

    @Override
    public boolean isLoading() {
        // Reads the same LiveData that the loadingState observer mirrors into the refresh spinner,
        // so LoadingOwner callers and the swipe indicator see one value.
        return vm.loadingState.getValue();
    }

    @Override
    public void setLoading(boolean loading) {
        // LiveData.setValue must run on the main thread; the change reaches the refresh spinner
        // through the observer registered in onCreate.
        vm.loadingState.setValue(loading);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pxOf10dp = ListUtils.dp2px(this, 10f);
        // The factory runs only when the provider holds no OrderDetailViewModel for this activity,
        // so after a configuration change the stored instance is reused and the extras are not
        // read again. The keys match those written by toSubItem and by the reopen path in the
        // event observer. getSerializableExtra yields null for an absent key, so a launch with
        // only OrderId passes null state and sub-order values.
        vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new OrderDetailViewModel(getApplication(),
                        getIntent().getStringExtra("OrderId"),
                        (OrderReqState) getIntent().getSerializableExtra("state"),
                        (List<OrderListRes.Item>) getIntent().getSerializableExtra("OrderSubIds"),
                        (OrderListRes.Item) getIntent().getSerializableExtra("OrderSubId"),
                        getIntent().getBooleanExtra("finishWhenUncomplete", false)
                );
            }
        }).get(OrderDetailViewModel.class);
        // Lets the layout draw behind the system bars; the insets listener below then sizes the
        // status bar spacer and pads the bottom for the navigation bar.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.order_detail_activity);

        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh asks the view model to reload; the spinner is switched off
                // through the loadingState observer, not here.
                vm.loadOrderDetail(false);
            }
        });

        content = findViewById(R.id.content);
        stateImg = findViewById(R.id.state_image);
        stateText = findViewById(R.id.state_text);
        stateDescText = findViewById(R.id.state_desc);
        countDownTv = findViewById(R.id.countdown);
        logisticLayout = findViewById(R.id.layout);
        lastMessage = findViewById(R.id.last_logistic_text);
        lastTime = findViewById(R.id.last_time_text);
        ico = findViewById(R.id.ico);
        receiver = findViewById(R.id.receiver);
        phone = findViewById(R.id.phone);
        address = findViewById(R.id.address);
        bottomLayout = findViewById(R.id.bottom_layout);
        payBtn = findViewById(R.id.pay_button);
        cancelBtn = findViewById(R.id.cancel_button);
        signBtn = findViewById(R.id.sign_button);
        refuseSignBtn = findViewById(R.id.refuse_sign_button);
        checkSignBtn = findViewById(R.id.check_sign_button);
        // The tab list is only shown when there is more than one sub order
        if (ListUtils.size(vm.orderList.getValue()) > 1) {
            ordersTab = findViewById(R.id.tablist);
            ordersTab.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            orderTabAdapter = new OrderTabAdapter(vm.reqState, new OnItemClick<OrderListRes.Item>() {
                @Override
                public void OnItemClick(OrderListRes.Item item) {
                    // Selecting a tab only updates selectedOrder; the observer registered below
                    // redraws the strip with the new selection.
                    vm.selectedOrder.setValue(item);
                }
            });
            ordersTab.setAdapter(orderTabAdapter);
        }
        goodsLayout = findViewById(R.id.goods_items_layout);
        orderLayoutContainer = findViewById(R.id.layout2);
        infoRv = findViewById(R.id.rv);
        infoRv.setLayoutManager(new LinearLayoutManager(this));
        infoAdapter = new OrderDetailAdapter2(getLayoutInflater());
        infoRv.setAdapter(infoAdapter);
        moreInfo = findViewById(R.id.more);
        moreInfo.setOnClickListener(new View.OnClickListener() {
            // Starts false. After each tap it holds whether the info list is collapsed, since it
            // goes straight to setCollapsed, and the label then offers the opposite action.
            boolean expanded;

            @Override
            public void onClick(View v) {
                expanded = !expanded;
                moreInfo.setText(expanded ? "展开" : "收起");
                moreInfo.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, expanded ? R.drawable.arrow_down : R.drawable.arrow_up, 0);
                infoAdapter.setCollapsed(expanded);
            }
        });

        // Runs on every insets dispatch, so the spacer height, the header colors and the bottom
        // padding are recomputed whenever the bars change.
        getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                WindowInsetsCompat insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets);
                int statusHeight = insetsCompat.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                // The overlap view is sized to exactly the status bar height so the content below
                // starts under the bar.
                View overlap = findViewById(R.id.overlap);
                ViewGroup.LayoutParams lp = overlap.getLayoutParams();
                lp.height = statusHeight;
                overlap.setLayoutParams(lp);

                int from = ContextCompat.getColor(OrderDetailActivity.this, R.color.main2);
                int to = App.getInstance().mainColor;
                // Splits one gradient, from main2 to the app's main color, into two drawables at
                // this fraction. For a 56 px status bar: (44 + 56) / (144 + 56) = 0.5. The top bar
                // then fades from main2 to the midpoint color, and the view below continues from
                // that midpoint to the main color, so the two join without a color jump.
                float fraction = (44 + statusHeight) / (float) (144 + statusHeight);
                int color = (int) new ArgbEvaluator().evaluate(fraction, from, to);
                findViewById(R.id.topBar).setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{from, color}));
                findViewById(R.id.view).setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                        color, to
                }));
                // Bottom padding equal to the navigation bar height keeps the action bar above it,
                // since the decor no longer fits system windows.
                getWindow().getDecorView().setPaddingRelative(0, 0, 0, insetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
                // The insets are returned unconsumed, so child views still receive them.
                return insets;
            }
        });

        vm.selectedOrder.observe(this, new Observer<OrderListRes.Item>() {
            @Override
            public void onChanged(OrderListRes.Item item) {
                // orderTabAdapter exists only in the multi-order case set up in onCreate.
                if (orderTabAdapter != null) {
                    orderTabAdapter.update(vm.orderList.getValue(), item);
                }
            }
        });

        vm.orderDetail.observe(this, new Observer<OrderDetailData>() {
            @Override
            public void onChanged(final OrderDetailData data) {
                // A null detail hides the content and the action bar; the other views keep their
                // previous values.
                if (data == null) {
                    content.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    return;
                }
                content.setVisibility(View.VISIBLE);

                // For a HANDLING or CANCELD sub view, the code comes from that enum, not from the
                // server's State. Otherwise State is parsed, and a non-numeric value becomes 0,
                // which falls to the default branches: an empty header and a hidden action bar.
                int stateCode;
                if (vm.reqState == OrderReqState.HANDLING) {
                    stateCode = OrderReqState.HANDLING.reqState;
                } else if (vm.reqState == OrderReqState.CANCELD) {
                    stateCode = OrderReqState.CANCELD.reqState;
                } else {
                    try {
                        stateCode = Integer.parseInt(data.State);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        stateCode = 0;
                    }
                }
                updateStateView(stateCode, data);
                updateBottomByState(stateCode);

                // The logistics row shows only when LosMessage is non-empty. Its listener is
                // replaced on each emission so it captures the latest data, and it opens the
                // logistic dialog for the first goods entry's ClNo.
                if (StringUtil.isNotEmpty(data.LosMessage)) {
                    logisticLayout.setVisibility(View.VISIBLE);
                    lastMessage.setText(data.LosMessage);
                    lastTime.setText(data.LosTime);
                    logisticLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderLogisticDialog.newInstance(data.GoodsList.get(0).ClNo).show(getSupportFragmentManager(), OrderLogisticDialog.class.getSimpleName());
                        }
                    });
                } else {
                    logisticLayout.setVisibility(View.GONE);
                }

                // Takes the first character as the avatar letter; an empty LinkMan leaves it blank.
                ico.setText(data.LinkMan == null || data.LinkMan.isEmpty() ? "" : data.LinkMan.substring(0, 1));
                receiver.setText(data.LinkMan);
                phone.setText(data.LinkTel);
                address.setText(data.LinkAddress);

                // Uses Processing for a HANDLING sub view. Uses Cancel only for a CANCELD sub view
                // whose raw State is -1 or 8. Uses GoodsList in every other case.
                final List<OrderGoodsInfoModel> goodsList;
                if (vm.reqState == OrderReqState.HANDLING) {
                    goodsList = data.Processing;
                } else if (("-1".equals(data.State) || "8".equals(data.State)) && vm.reqState == OrderReqState.CANCELD) {
                    goodsList = data.Cancel;
                } else {
                    goodsList = data.GoodsList;
                }
                updateGoodsLayout(goodsList);

                // Each emission rebuilds the sub-order sections from scratch; without clearing, a
                // refresh would append a second copy.
                orderLayoutContainer.removeAllViews();
                // Per-state sections appear only on the whole-order view: state code -1 or 8, and
                // not a HANDLING or CANCELD sub view. Processing is wrapped as one single group.
                // The other lists are split by ClNo, so each batch gets its own card.
                if ((stateCode == -1 || stateCode == 8)
                        && vm.reqState != OrderReqState.HANDLING && vm.reqState != OrderReqState.CANCELD) {
                    if (data.Processing != null && data.Processing.size() > 0) {
                        addStateOrdersLayout(OrderReqState.HANDLING, Arrays.asList(data.Processing));
                    }
                    if (data.ToBeReceived != null && data.ToBeReceived.size() > 0) {
                        Collection<List<OrderGoodsInfoModel>> groups = groupByClNo(data.ToBeReceived).values();
                        addStateOrdersLayout(OrderReqState.TO_RECEIVE, groups);
                    }
                    if (data.Received != null && data.Received.size() > 0) {
                        Collection<List<OrderGoodsInfoModel>> groups = groupByClNo(data.Received).values();
                        addStateOrdersLayout(OrderReqState.RECEIVED, groups);
                    }
                    if (data.Cancel != null && data.Cancel.size() > 0) {
                        Collection<List<OrderGoodsInfoModel>> groups = groupByClNo(data.Cancel).values();
                        addStateOrdersLayout(OrderReqState.CANCELD, groups);
                    }
                }

                // A raw list because it mixes TextItem, TitleItem and KeyValueItem rows for
                // OrderDetailAdapter2.
                List items = new ArrayList<>();
                items.add(new TextItem("订单编号：" + data.Orderid, 1));
                // The batch line reads the first goods entry, as does the review time line below,
                // so goodsList must be non-empty here. The prefix differs between the cancelled
                // code and the two delivery codes.
                if (stateCode == OrderReqState.TO_RECEIVE.reqState || stateCode == OrderReqState.RECEIVED.reqState || stateCode == OrderReqState.CANCELD.reqState) {
                    items.add(new TextItem((stateCode == OrderReqState.CANCELD.reqState ? "取消批次：" : "交货单号：") + vm.resolveLabel(goodsList.get(0).ClNo), 0));
                }
                items.add(new TextItem("下单时间：" + data.CreateTime, 0));
                if (StringUtil.isNotEmpty(data.PayTime)) {
                    items.add(new TextItem("支付时间：" + data.PayTime, 0));
                }
                if (StringUtil.isNotEmpty(goodsList.get(0).Time)) {
                    items.add(new TextItem("审核时间：" + goodsList.get(0).Time, 0));
                }
                if (StringUtil.isNotEmpty(data.SigningTime)) {
                    items.add(new TextItem("签收时间：" + data.SigningTime, 0));
                }
                items.add(new TextItem("配送方式：" + data.LosDesc, 0));
                items.add(new TextItem("订单类型：" + data.OrderType, 0));
                items.add(new TitleItem());
                // When amounts are available, each value is parsed, with bad input becoming zero,
                // and then formatted; the freight and released-amount rows appear only when above
                // zero. Otherwise the raw strings are shown as they are, and the total comes from
                // getUnavailableAmount.
                if (data.isAmountAvailable()) {
                    BigDecimal sumMoney = NumberFormatUtil.parseDecimalOrZero(data.SumMoney);
                    items.add(new KeyValueItem("订单金额：", "¥" + NumberFormatUtil.formatDecimal(sumMoney)));
                    BigDecimal la = NumberFormatUtil.parseDecimalOrZero(data.LosMoney);
                    if (la.compareTo(BigDecimal.ZERO) > 0) {
                        items.add(new KeyValueItem("运费：", "¥" + NumberFormatUtil.formatDecimal(la)));
                    }
                    BigDecimal zz = NumberFormatUtil.parseDecimalOrZero(data.ZZ);
                    items.add(new KeyValueItem("现款：", "¥" + NumberFormatUtil.formatDecimal(zz)));
                    BigDecimal zr = NumberFormatUtil.parseDecimalOrZero(data.ZR);
                    items.add(new KeyValueItem("折让：", "¥" + NumberFormatUtil.formatDecimal(zr)));
                    BigDecimal ed = NumberFormatUtil.parseDecimalOrZero(data.ED);
                    items.add(new KeyValueItem("额度：", "¥" + NumberFormatUtil.formatDecimal(ed)));
                    BigDecimal ret = NumberFormatUtil.parseDecimalOrZero(data.ReturnMoney);
                    if (ret.compareTo(BigDecimal.ZERO) > 0) {
                        items.add(new KeyValueItem("占用金额释放：", "¥" + NumberFormatUtil.formatDecimal(ret)));
                    }
                    // Payable is the order amount minus cash, discount and credit. Example: 100 -
                    // 30 - 5 - 20 = 45. The prefix takes the due form for the TO_CONFIRM and
                    // TO_PAY codes and the paid form for every other code.
                    BigDecimal fu = sumMoney.subtract(zz).subtract(zr).subtract(ed);
                    items.add(new TextItem((stateCode == OrderReqState.TO_CONFIRM.reqState || stateCode == OrderReqState.TO_PAY.reqState ? "应" : "实") + "付款：¥" + NumberFormatUtil.formatDecimal(fu), 4));
                } else {
                    items.add(new KeyValueItem("订单金额：", "¥" + data.SumMoney));
                    items.add(new KeyValueItem("现款：", "¥" + data.ZZ));
                    items.add(new KeyValueItem("折让：", "¥" + data.ZR));
                    items.add(new KeyValueItem("额度：", "¥" + data.ED));
                    // In this branch the released-amount row depends on a non-empty string, not on
                    // a positive value.
                    if (StringUtil.isNotEmpty(data.ReturnMoney)) {
                        items.add(new KeyValueItem("占用金额释放：", "¥" + data.ReturnMoney));
                    }
                    items.add(new TextItem((stateCode == OrderReqState.TO_CONFIRM.reqState || stateCode == OrderReqState.TO_PAY.reqState ? "应" : "实") + "付款：¥" + data.getUnavailableAmount(), 4));
                }
                infoAdapter.setItems(items);
            }
        });

        vm.remainingMillis.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long ms) {
                // A null value hides the countdown.
                if (ms == null) {
                    countDownTv.setVisibility(View.GONE);
                } else {
                    // After the division, millis holds whole seconds. Example: 3725000 ms gives
                    // 3725 s, shown as 01:02:05, because 3725 / 3600 = 1, 3725 % 3600 / 60 = 2 and
                    // 3725 % 60 = 5. Hours are not capped at 24.
                    long millis = ms / 1000L;
                    countDownTv.setText("支付剩余时间：" + ListUtils.formatTwoDigits(millis / 3600) + ":"
                            + ListUtils.formatTwoDigits(millis % 3600 / 60) + ":" + ListUtils.formatTwoDigits(millis % 60));
                    countDownTv.setVisibility(View.VISIBLE);
                }
            }
        });
        vm.loadingState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                // Boolean.TRUE.equals treats a null value as not loading.
                refreshLayout.setRefreshing(Boolean.TRUE.equals(loading));
            }
        });

        vm.getEvent().observe(this, new Observer<ResultEvent>() {
            @Override
            public void onChanged(ResultEvent event) {
                if (event == null) {
                    return;
                }
                // Type 5 only closes the screen. Type 4 closes it and opens the whole order again.
                // Any other type is ignored here.
                if (event.type == 5) {
                    finish();
                } else if (event.type == 4) {
                    // Reopen the whole order after finishing this screen
                    finish();
                    // The new screen carries only OrderId and finishWhenUncomplete, so its factory
                    // gets null state and sub-order values. With SINGLE_TOP, a detail screen
                    // already on top receives it through onNewIntent instead.
                    Intent intent = new Intent(OrderDetailActivity.this, OrderDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("OrderId", vm.orderId);
                    intent.putExtra("finishWhenUncomplete", true);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A different order is opened as a new screen instead of reusing this one
        if (!vm.orderId.equals(intent.getStringExtra("OrderId"))) {
            // Without SINGLE_TOP, the restarted intent creates a new instance rather than reaching
            // onNewIntent again. An intent for the same OrderId is ignored, and this screen stays
            // as it is.
            intent.removeFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    /**
     * Maps the state code to header text and image. Codes -1, 1 to 6 and 8 have text; any other
     * code, including the 0 from a parse failure, clears the header.
     */
    private void updateStateView(int stateCode, OrderDetailData data) {
        switch (stateCode) {
            case -1:
                stateText.setText("未完成");
                stateDescText.setText("请等待处理完成");
                stateImg.setImageResource(R.drawable.orderdetails_chulizhong);
                break;
            case 2:
                stateText.setText("待付款");
                // Only this case sets the description color; the other cases leave whatever color
                // is current.
                stateDescText.setTextColor(stateDescText.getResources().getColor(R.color.white));
                stateDescText.setText("请尽快完成支付");
                stateImg.setImageResource(R.drawable.orderdetails_daifukuan);
                break;
            case 1:
                stateText.setText("待确认");
                stateDescText.setText("请尽快确认订单并完成支付，超时将自动取消");
                stateImg.setImageResource(R.drawable.orderdetails_daiqueren);
                break;
            case 3:
                stateText.setText("处理中");
                stateDescText.setText("订单已支付，正在处理");
                stateImg.setImageResource(R.drawable.orderdetails_chulizhong);
                break;
            case 4:
                stateText.setText("待收货");
                // The message depends on whether YQZFILE is set yet.
                stateDescText.setText(StringUtil.isEmpty(data.YQZFILE) ? "仓库捡货中，请耐心等待" : "订单已发货，请留意物流信息");
                stateImg.setImageResource(R.drawable.orderdetails_daishouhuo);
                break;
            case 5:
                stateText.setText("已收货");
                stateDescText.setText("交易完成！感谢支持！");
                stateImg.setImageResource(R.drawable.orderdetails_yiwancheng);
                break;
            case 6:
                stateText.setText("已取消");
                stateDescText.setText("很遗憾，您的订单已取消");
                stateImg.setImageResource(R.drawable.orderdetails_yiquxiao);
                break;
            case 8:
                stateText.setText("已完成");
                stateDescText.setText("交易完成！感谢支持！");
                stateImg.setImageResource(R.drawable.orderdetails_yiwancheng);
                break;
            default:
                stateText.setText(null);
                stateDescText.setText(null);
                stateImg.setImageResource(0);
                break;
        }
    }

    /**
     * Only codes 2, 1, 4 and 5 show the action bar. Each of them sets the visibility of all five
     * buttons, because the same bar is reused across emissions and an earlier state's buttons must
     * not stay visible. Listeners are attached again on every call.
     */
    private void updateBottomByState(int stateCode) {
        switch (stateCode) {
            case 2:
                bottomLayout.setVisibility(View.VISIBLE);
                payBtn.setVisibility(View.VISIBLE);
                payBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the current detail at tap time, not the one present when the
                        // listener was set, and does nothing unless amounts are available.
                        OrderDetailData data = vm.orderDetail.getValue();
                        if (data != null && data.isAmountAvailable()) {
                            Intent intent = new Intent();
                            intent.putExtra("orderNo", data.Orderid);
                            intent.putExtra("AddrInfo", data);
                            intent.putExtra("pay_orderId", "");
                            // The total sent to the payment screen comes from getRealPayAmount on
                            // the data object.
                            intent.putExtra("totalPrice", data.getRealPayAmount().toString());
                            intent.putExtra("distinguish", "com.shifeng.vip.ACTION_ORDEROTHERRETURN");
                            intent.putExtra("MaxPaymentTime", vm.orderDetail.getValue().MaxPaymentTime);
                            intent.setClass(OrderDetailActivity.this, PayActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                cancelBtn.setVisibility(View.VISIBLE);
                setCancelListener();
                signBtn.setVisibility(View.GONE);
                refuseSignBtn.setVisibility(View.GONE);
                checkSignBtn.setVisibility(View.GONE);
                break;
            case 1:
                bottomLayout.setVisibility(View.VISIBLE);
                payBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.VISIBLE);
                setCancelListener();
                signBtn.setVisibility(View.GONE);
                refuseSignBtn.setVisibility(View.GONE);
                checkSignBtn.setVisibility(View.GONE);
                break;
            case 4:
                payBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.GONE);
                checkSignBtn.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                signBtn.setVisibility(View.VISIBLE);
                signBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        final OrderDetailData data = vm.orderDetail.getValue();
                        // The first goods entry's ClNo must equal the selected sub order's Value
                        // before signing. On a mismatch, a wait hint appears only while loading;
                        // otherwise the tap does nothing. A missing YQZFILE gives a retry message.
                        // Otherwise the file is requested with a LoadingCallback tied to this
                        // activity.
                        final String clNo = data.GoodsList.get(0).ClNo;
                        if (!clNo.equals(vm.selectedOrder.getValue().Value)) {
                            if (Boolean.TRUE.equals(vm.loadingState.getValue())) {
                                ToastUtil.showMessage("请稍候");
                            }
                        } else if (StringUtil.isEmpty(vm.orderDetail.getValue().YQZFILE)) {
                            ToastUtil.showMessage("您好，该交货单文件正在生成中，请稍后重试，谢谢！");
                        } else {
                            JalneVelCommonwork.requestDownloadPdf(OrderDetailActivity.this, "签收文件", data.YQZFILE, 0, clNo, null, 1, new LoadingCallback(OrderDetailActivity.this));
                        }
                    }
                });
                refuseSignBtn.setVisibility(View.VISIBLE);
                refuseSignBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        OrderDetailData data = vm.orderDetail.getValue();
                        // Applies the same ClNo guard as the sign button before opening the deny
                        // screen.
                        final String clNo = data.GoodsList.get(0).ClNo;
                        if (!clNo.equals(vm.selectedOrder.getValue().Value)) {
                            if (Boolean.TRUE.equals(vm.loadingState.getValue())) {
                                ToastUtil.showMessage("请稍候");
                            }
                        } else {
                            List<OrderGoodsInfoModel> gool = data.GoodsList;
                            if (gool != null && gool.size() > 0) {
                                ArrayList<NewGoodsEntity> lis = new ArrayList<>();
                                for (OrderGoodsInfoModel info : data.GoodsList) {
                                    NewGoodsEntity en = new NewGoodsEntity();
                                    en.GoodsID = info.GoodsID;
                                    // Qty must be an integer string; Integer.parseInt throws
                                    // NumberFormatException on anything else, such as a decimal.
                                    en.GoodsNums = Integer.parseInt(info.Qty);
                                    en.Name = info.Name;
                                    en.RealPrice = info.Money;
                                    en.IMG = info.Img;
                                    lis.add(en);
                                }
                                // The deny screen receives the ClNo as OrderNO and one
                                // NewGoodsEntity per goods entry, in list order.
                                startActivity(new Intent(OrderDetailActivity.this, OrderDenyActivity.class).putExtra("OrderNO", clNo).putExtra("data", lis));
                            }
                        }
                    }
                });
                break;
            case 5:
                payBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.GONE);
                signBtn.setVisibility(View.GONE);
                refuseSignBtn.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                checkSignBtn.setVisibility(View.VISIBLE);
                checkSignBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // A missing YQZFILE shows an explanation instead of opening a file.
                        if (StringUtil.isEmpty(vm.orderDetail.getValue().YQZFILE)) {
                            ToastUtil.showMessage("您好，由于该交货单生成时未激活云签章，故没有签收文件，谢谢！");
                        } else {
                            JalneVelCommonwork.chooseOpen(OrderDetailActivity.this, OrderDetailActivity.this, "签收文件", vm.orderDetail.getValue().YQZFILE);
                        }
                    }
                });
                break;
            default:
                bottomLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Attached again each time the cancel button is shown, for both codes 1 and 2.
     */
    private void setCancelListener() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped while a request is loading, so no confirmation dialog opens
                // during one.
                if (Boolean.TRUE.equals(vm.loadingState.getValue())) {
                    return;
                }
                AlertDialog.Builder b = new AlertDialog.Builder(OrderDetailActivity.this);
                b.setTitle("取消订单");
                b.setMessage("是否确定取消该订单？");
                b.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        vm.cancelOrder();
                    }
                });
                // Only the positive button calls cancelOrder; the negative button has no listener
                // and just closes the dialog.
                b.setNegativeButton(R.string.cancel, null);
                b.show();
            }
        });
    }

    /**
     * Builds the goods section summary. The first item whose Money is not a number ends the scan
     * and its Money is used as the total as is. count holds only the items scanned before it.
     */
    private void updateGoodsLayout(List<OrderGoodsInfoModel> list) {
        boolean pure = true;
        String totalMoney = null;
        int count = 0;
        double sm = 0;
        for (OrderGoodsInfoModel info : list) {
            if (!ListUtils.isNumeric(info.Money)) {
                pure = false;
                totalMoney = info.Money;
                break;
            }
            // Qty must be an integer string; a non-integer value throws NumberFormatException out
            // of the observer.
            int q = Integer.parseInt(info.Qty);
            count += q;
            // Sums quantity times unit Money as a double. Example: entries (2, 3.5) and (1, 4)
            // give count 3 and sm 11.0.
            sm += q * Double.parseDouble(info.Money);
        }
        if (pure) {
            // The concatenation uses Double.toString, so a whole total such as 11 reaches the
            // section as 11.0.
            totalMoney = "" + sm;
        }
        // A new OrderGoodsSection is built over goodsLayout on every emission.
        new OrderGoodsSection(goodsLayout, "商品信息", list).setSummary(count, pure, totalMoney);
    }

    /**
     * LinkedHashMap keeps groups in the order each ClNo first appears. Example: ClNo a, b, a gives
     * a = [first, third] and b = [second]. A null ClNo forms its own group.
     */
    private Map<String, List<OrderGoodsInfoModel>> groupByClNo(List<OrderGoodsInfoModel> list) {
        Map<String, List<OrderGoodsInfoModel>> groups = new LinkedHashMap<>();
        for (OrderGoodsInfoModel info : list) {
            List<OrderGoodsInfoModel> group = groups.get(info.ClNo);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(info.ClNo, group);
            }
            group.add(info);
        }
        return groups;
    }

    /**
     * Adds one collapsible section per state, with one card per group, into orderLayoutContainer.
     */
    private void addStateOrdersLayout(final OrderReqState state, Collection<List<OrderGoodsInfoModel>> groups) {
        View view = getLayoutInflater().inflate(R.layout.order_detail_activity_state_orders_layout, orderLayoutContainer, false);
        orderLayoutContainer.addView(view);
        final TextView title = view.findViewById(com.shifeng.vip.R.id.title);
        final ViewGroup content = view.findViewById(R.id.content);
        title.setText(state.name);
        title.setOnClickListener(new View.OnClickListener() {
            // Starts false. The first tap hides the content and flips the arrow, and the next tap
            // shows it again.
            boolean expanded;

            @Override
            public void onClick(View v) {
                expanded = !expanded;
                title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, expanded ? R.drawable.arrow_down : R.drawable.arrow_up, 0);
                content.setVisibility(expanded ? View.GONE : View.VISIBLE);
            }
        });
        // Only the three batch states get a sub-order list, one item per group, built from the
        // group's first ClNo. For HANDLING it stays null, so its cards open the detail without
        // sub-order extras and hide their batch line.
        final ArrayList<OrderListRes.Item> subIds;
        if (state == OrderReqState.TO_RECEIVE || state == OrderReqState.RECEIVED || state == OrderReqState.CANCELD) {
            subIds = new ArrayList<>(groups.size());
            for (List<OrderGoodsInfoModel> order : groups) {
                OrderGoodsInfoModel info = order.get(0);
                subIds.add(new OrderListRes.Item(getLabel(info.ClNo), info.ClNo));
            }
        } else {
            subIds = null;
        }
        // The iterator walks the collection while the index decides where dividers go: one divider
        // before every card but the first, so n groups give n - 1 dividers.
        Iterator<List<OrderGoodsInfoModel>> it = groups.iterator();
        for (int i = 0; i < groups.size(); i++) {
            List<OrderGoodsInfoModel> order = it.next();
            if (i > 0) {
                // 1px divider between sub orders
                View divider = new View(this);
                divider.setBackgroundColor(ContextCompat.getColor(this, R.color.grayE6));
                // -1 is MATCH_PARENT width; the height is 1 px, with 10 dp above and below.
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(-1, 1);
                lp.topMargin = lp.bottomMargin = pxOf10dp;
                content.addView(divider, lp);
            }
            final String clNo = order.get(0).ClNo;
            // Every card gets the full sibling list plus an item for its own ClNo, so the opened
            // screen receives all batches of this state alongside its own.
            addOrderLayout(content, state, order, subIds, subIds == null ? null : new OrderListRes.Item(getLabel(clNo), clNo));
        }
    }

    /**
     * Returns the part after the last dash. Example: X-12-3 gives 3. A ClNo with no dash is
     * returned whole, and null gives an empty string.
     */
    private String getLabel(String clNo) {
        if (clNo == null) {
            return "";
        } else {
            String[] arr = clNo.split("-");
            return arr[arr.length - 1];
        }
    }

    /**
     * Inflates one sub-order card into contentView; a tap on the card or on any goods row opens it
     * through toSubItem.
     */
    private void addOrderLayout(ViewGroup contentView, final OrderReqState state, List<OrderGoodsInfoModel> groups, final ArrayList<OrderListRes.Item> subIds, final OrderListRes.Item subId) {
        View view = getLayoutInflater().inflate(R.layout.order_detail_activity_order_layout, contentView, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSubItem(state, subIds, subId);
            }
        });
        contentView.addView(view);

        // Same total rule as updateGoodsLayout: the first non-numeric Money stops the scan and is
        // used as the total as it is.
        String totalMoney = null;
        boolean pure = true;
        int count = 0;
        double sm = 0;
        for (OrderGoodsInfoModel info : groups) {
            if (!ListUtils.isNumeric(info.Money)) {
                pure = false;
                totalMoney = info.Money;
                break;
            }
            int q = Integer.parseInt(info.Qty);
            count += q;
            sm += q * Double.parseDouble(info.Money);
        }
        RecyclerView rv = view.findViewById(R.id.list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new GoodsAdapter(groups, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSubItem(state, subIds, subId);
            }
        }));

        // A numeric total goes through formatGrouped; a non-numeric Money is shown unformatted,
        // and count then covers only the items before it.
        if (pure) {
            totalMoney = "" + sm;
        }
        ((TextView) view.findViewById(R.id.goods_desc)).setText("共" + count + "件商品，金额小计¥" + (pure ? NumberFormatUtil.formatGrouped(totalMoney) : totalMoney));

        View subLayout = view.findViewById(R.id.layout);
        // For the batch states subId is not null here, since addStateOrdersLayout builds it for
        // exactly these states. The card shows the batch label and the first entry's review time.
        if (state == OrderReqState.TO_RECEIVE || state == OrderReqState.RECEIVED || state == OrderReqState.CANCELD) {
            ((TextView) subLayout.findViewById(R.id.textView1)).setText(OrderTabAdapter.getStateLabel(state) + "：    " + subId.Lable);
            ((TextView) subLayout.findViewById(R.id.textView2)).setText("审核时间：    " + groups.get(0).Time);
            subLayout.setVisibility(View.VISIBLE);
        } else {
            subLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a new detail screen for the same order, passing the state and sub-order extras that
     * the factory in onCreate reads. No SINGLE_TOP flag is set, so it stacks on top of this
     * screen.
     */
    public void toSubItem(OrderReqState state, ArrayList<OrderListRes.Item> subIds, OrderListRes.Item subId) {
        Intent intent = new Intent(OrderDetailActivity.this, OrderDetailActivity.class);
        intent.putExtra("OrderId", vm.orderId);
        intent.putExtra("state", state);
        intent.putExtra("OrderSubIds", subIds);
        intent.putExtra("OrderSubId", subId);
        startActivity(intent);
    }
}
