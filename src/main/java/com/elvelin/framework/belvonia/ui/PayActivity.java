/*
 * Runs the payment screen for one order. It reads the amount, order number and order type from the
 * launching Intent, shows the payment channels that PayViewModel publishes, and starts the payment
 * for the chosen channel. Tapping a row stores its channel in viewModel.payChannelEntity; confirm
 * then uses the PaymentID to open the offline-transfer screen, launch a mini program, or send a
 * prepay request whose response starts an IWXAPI or UnifyPayPlugin payment. Results come back as
 * broadcasts caught by bReceiver or as view-model events. Both paths end in onResultAction, which
 * opens PayResultActivity and decides whether this screen closes.
 */
package com.elvelin.framework.belvonia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.common.OnCancelListener;
import com.elvelin.framework.http.response.PayChannelResponse;
import com.elvelin.framework.pay.response.MiniProgramRes;
import com.elvelin.framework.pay.response.PaySelectResponse;
import com.elvelin.framework.payline.activity.PayLineActivity;
import com.elvelin.framework.rechargeRecord.entity.RechargetOrderListEntity;
import com.elvelin.framework.ui22.order.pay.PayResultActivity;
import com.elvelin.framework.ui22.widget.TitleBar;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.shared.AppEvents;
import app.api.ApiUrls;
import app.ui.base.PayActions;
import app.ui.event.ResultEvent;
import app.belvonia.viewmodel.PayViewModel;
import app.order.dialog.ConfirmDialogFragment;
import app.util.JsonUtil;
import app.util.NumberFormatUtil;
import app.util.ToastUtil;
import app.core.common.ListUtils;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;

import java.util.List;

import org.json.JSONObject;

public class PayActivity extends SuperActivity implements OnCancelListener {
    /**
     * Sent as OrderId in both the prepay and mini-program requests, and passed on to the result
     * and offline-transfer screens.
     */
    private String orderNo;
    /**
     * The value "2" makes prePay use AddPreOrderPay. In onResultAction it also skips the
     * order-change notices and always closes the screen.
     */
    private String orderType;
    /**
     * pricemoney is the raw totalPrice extra. onCreate parses it for the zero check, and initView
     * shows it formatted in the amount view.
     */
    private String pricemoney, distinguish;
    private TextView amount, countDownTv;
    private View aliPayLayout;
    private View wxLayout;
    // 线下转账 (PaymentID 8)
    private View offlineLayout;
    private TextView confirm;
    private TextView aliPayName, wxName, offlineName;
    /**
     * Passed unchanged to PayLineActivity when the offline channel is confirmed.
     */
    private PayDetailActivity.AddrInfo addrInfo;

    /**
     * Created once in onCreate and shared by sendPayReq and miniProgramPay.
     */
    private IWXAPI api;

    public PayViewModel viewModel;
    /**
     * Holds the prepay id of the last request sent through sendPayReq.
     */
    private String wxPrepayId;
    public long totalScore;

    @Override
    public void cancel() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back, from the system key or from the title bar, does not close the screen directly; it
        // opens a dialog asking whether to keep paying or leave.
        ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(null
                , "是否离开收银台，暂不支付？"
                , "继续支付"
                , "确认离开"
                , null);
        dialogFragment.show(getSupportFragmentManager(), ConfirmDialogFragment.class.getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pricemoney = getIntent().getStringExtra("totalPrice");
        orderType = getIntent().getStringExtra("orderType");
        orderNo = getIntent().getStringExtra("orderNo");
        // A total that parses to zero needs no payment. The code reports success and returns
        // before any view, receiver or view model is set up. Example: "0.00" parses to 0.0 and
        // takes this path. An empty total skips the check and the screen is set up as usual.
        if (!TextUtils.isEmpty(pricemoney) && Double.parseDouble(pricemoney) == 0) {
            onResultAction(PayActions.actionSuccess);
            return;
        }
        distinguish = getIntent().getStringExtra("distinguish");
        addrInfo = (PayDetailActivity.AddrInfo) getIntent().getSerializableExtra("AddrInfo");
        // Lets the content draw under the system bars. The insets listener below then gives room
        // back for the bars.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.cashier_activity);
        initView();
        getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                WindowInsetsCompat compatInsets = WindowInsetsCompat.toWindowInsetsCompat(insets);
                // Both overlay views take the status bar height as their own height, and the decor
                // view gets bottom padding equal to the navigation bar height. Example: a 63px
                // status bar makes each overlay 63px tall.
                int statusHeight = compatInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                View overlay = findViewById(R.id.overlap);
                ViewGroup.LayoutParams flp = overlay.getLayoutParams();
                flp.height = statusHeight;
                overlay.setLayoutParams(flp);
                View overlayCrop = findViewById(R.id.overlay_crop);
                ViewGroup.LayoutParams flpCrop = overlayCrop.getLayoutParams();
                flpCrop.height = statusHeight;
                overlayCrop.setLayoutParams(flpCrop);
                getWindow().getDecorView().setPaddingRelative(0, 0, 0, compatInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
                return insets;
            }
        });
        IntentFilter aFilter = new IntentFilter();
        aFilter.addAction(PayActions.actionSuccess);
        aFilter.addAction(PayActions.actionFail);
        aFilter.addAction(PayActions.actionCancel);
        // From API 33 on, the export flag can be passed. RECEIVER_NOT_EXPORTED limits the success,
        // fail and cancel actions to broadcasts sent from inside this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(bReceiver, aFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(bReceiver, aFilter);
        }
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The factory passes the order number, the order type and the MaxPaymentTime extra into
        // PayViewModel. ViewModelProviders keeps one instance per activity across configuration
        // changes, so the factory runs only when no instance exists yet.
        viewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> aClass) {
                return (T) new PayViewModel(PayActivity.this.getApplication(), orderNo, orderType, getIntent().getStringExtra("MaxPaymentTime"));
            }
        }).get(PayViewModel.class);
        viewModel.countdownMillis.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                if (aLong != null) {
                    // Converts milliseconds to whole seconds, then splits them into hours, minutes
                    // and seconds. Example: 3725000 ms gives 3725 s, which gives 1, 2 and 5, each
                    // passed through ListUtils.formatTwoDigits.
                    aLong = aLong / 1000;
                    countDownTv.setText("支付剩余时间：" + ListUtils.formatTwoDigits(aLong / 3600) + ":" + ListUtils.formatTwoDigits((aLong % 3600) / 60) + ":" + ListUtils.formatTwoDigits(aLong % 60));
                    countDownTv.setVisibility(View.VISIBLE);
                } else {
                    countDownTv.setVisibility(View.GONE);
                }
            }
        });
        viewModel.payChannelData.observe(this, new Observer<PayChannelResponse.PayChannelData>() {
            @Override
            public void onChanged(PayChannelResponse.PayChannelData payChannelData) {
                updateChannels(payChannelData);
            }
        });
        viewModel.payChannelEntity.observe(this, new Observer<PayChannelResponse.PayChannelEntity>() {
            @Override
            public void onChanged(PayChannelResponse.PayChannelEntity payChannelEntity) {
                updateSelectedChannel(payChannelEntity);
                // The confirm button looks active only once a channel is chosen; confirm() also
                // returns early when nothing is selected.
                confirm.setActivated(payChannelEntity != null);
            }
        });
        viewModel.getEvent().observe(this, new Observer<ResultEvent>() {
            @Override
            public void onChanged(ResultEvent event) {
                if (event == null) {
                    return;
                }
                // Type 1 closes the screen. Type 4 goes to onResultAction as success and type 5 as
                // fail-cancel. Type 2 shows a toast from a string resource id or from a text
                // payload. Other types are ignored.
                if (event.type == 1) {
                    PayActivity.this.finish();
                } else if (event.type == 4) {
                    onResultAction(PayActions.actionSuccess);
                } else if (event.type == 5) {
                    onResultAction(PayActions.actionFailCancel);
                } else if (event.type == 2) {
                    Object msg = event.payload;
                    if (msg instanceof Integer) {
                        ToastUtil.showToast((Integer) msg);
                    } else if (msg instanceof String) {
                        ToastUtil.showMessage((String) msg);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the three channel rows from the latest channel list; a null response leaves the
     * rows unchanged. Each row that is shown gets a click listener that writes its own entity into
     * payChannelEntity. The observer above then passes that entity to updateSelectedChannel.
     */
    public void updateChannels(PayChannelResponse.PayChannelData response) {
        if (response == null) {
            return;
        }
        PayChannelResponse.PayChannelEntity aliEntity = null;
        PayChannelResponse.PayChannelEntity wxEntity = null;
        PayChannelResponse.PayChannelEntity offlineEntity = null;
        List<PayChannelResponse.PayChannelEntity> payChannels = response.PayChannels;
        if (payChannels != null) {
            for (int i = 0; i < response.PayChannels.size(); i++) {
                PayChannelResponse.PayChannelEntity entity = response.PayChannels.get(i);
                if (entity != null) {
                    // IDs 10 and 30 share one row, 20 has the other and 8 (offline transfer) a
                    // third. If several entries fall in the same row, the later one in the list wins.
                    if (String.valueOf(entity.PaymentID).equals("10") || String.valueOf(entity.PaymentID).equals("30")) {
                        wxEntity = entity;
                    } else if (String.valueOf(entity.PaymentID).equals("20")) {
                        aliEntity = entity;
                    } else if (String.valueOf(entity.PaymentID).equals("8")) {
                        offlineEntity = entity;
                    }
                }
            }
        }
        // A row with no matching entity is hidden, so it cannot be tapped and cannot show an old
        // name.
        if (aliEntity != null) {
            aliPayLayout.setVisibility(View.VISIBLE);
            aliPayName.setText(aliEntity.Name);
            // Copied into a final local so the anonymous listener can capture it; the same pattern
            // is used for the other two rows.
            final PayChannelResponse.PayChannelEntity aliChannel = aliEntity;
            aliPayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.payChannelEntity.setValue(aliChannel);
                }
            });
        } else {
            aliPayLayout.setVisibility(View.GONE);
        }
        if (wxEntity != null) {
            wxLayout.setVisibility(View.VISIBLE);
            wxName.setText(wxEntity.Name);
            final PayChannelResponse.PayChannelEntity wxChannel = wxEntity;
            wxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.payChannelEntity.setValue(wxChannel);
                }
            });
        } else {
            wxLayout.setVisibility(View.GONE);
        }
        if (offlineEntity != null) {
            offlineLayout.setVisibility(View.VISIBLE);
            offlineName.setText(offlineEntity.Name);
            final PayChannelResponse.PayChannelEntity offlineChannel = offlineEntity;
            offlineLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.payChannelEntity.setValue(offlineChannel);
                }
            });
        } else {
            offlineLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights the row that matches the selected PaymentID: 10 or 30 wxLayout, 20 aliPayLayout,
     * 8 offlineLayout. Any other ID, or null, leaves all three rows plain. Example: PaymentID 30
     * activates only wxLayout.
     */
    public void updateSelectedChannel(PayChannelResponse.PayChannelEntity entity) {
        offlineLayout.setActivated(entity != null && String.valueOf(entity.PaymentID).equals("8"));
        if (entity != null) {
            if (String.valueOf(entity.PaymentID).equals("10") || String.valueOf(entity.PaymentID).equals("30")) {
                wxLayout.setActivated(true);
                aliPayLayout.setActivated(false);
            } else if (String.valueOf(entity.PaymentID).equals("20")) {
                wxLayout.setActivated(false);
                aliPayLayout.setActivated(true);
            } else {
                wxLayout.setActivated(false);
                aliPayLayout.setActivated(false);
            }
        } else {
            wxLayout.setActivated(false);
            aliPayLayout.setActivated(false);
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is not registered when onCreate returned early for a zero total.
        // unregisterReceiver then throws IllegalArgumentException, and this catch absorbs it.
        try {
            unregisterReceiver(bReceiver);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    private void initView() {
        ((TitleBar) findViewById(R.id.titleBar)).setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        amount = findViewById(R.id.amount);
        // The text is "¥" followed by the grouped price. The first character and the last three
        // are set to 18sp. Example: for "¥1,234.50" that is "¥" and ".50".
        SpannableString spannableString = new SpannableString("¥" + NumberFormatUtil.formatGrouped(pricemoney));
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), spannableString.length() - 3, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        amount.setText(spannableString);
        countDownTv = findViewById(R.id.countdown);
        aliPayLayout = findViewById(R.id.tab1);
        wxLayout = findViewById(R.id.tab2);
        aliPayName = findViewById(R.id.textView1);
        wxName = findViewById(R.id.textView2);
        offlineLayout = findViewById(R.id.tab3);
        offlineName = findViewById(R.id.textView3);
        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    /**
     * Uses the selected PaymentID to choose the next step: 8 opens PayLineActivity with the price,
     * order and address; 30 fetches a mini program path; any other ID goes to prePay. With nothing
     * selected, the tap does nothing.
     */
    private void confirm() {
        PayChannelResponse.PayChannelEntity entity = viewModel.payChannelEntity.getValue();
        if (entity == null) {
            return;
        } else if (String.valueOf(entity.PaymentID).equals("8")) {
            startActivity(new Intent(this, PayLineActivity.class)
                    .putExtra("totalPrice", pricemoney).putExtra("orderNo", orderNo).putExtra("AddrInfo", addrInfo));
        } else if (String.valueOf(entity.PaymentID).equals("30")) {
            toMiniProgram();
        } else {
            prePay(entity.PaymentID);
        }
    }

    /**
     * Posts OrderId and PaymentID to the online pay handler, using AddPreOrderPay when orderType
     * is "2" and AddElvelinPay otherwise. A progress dialog stays up until the response arrives.
     */
    private void prePay(int payid) {
        try {
            JSONObject object = new JSONObject();
            object.put("OrderId", orderNo);
            object.put("PaymentID", payid);
            showProgressDialog(R.string.loading);
            AsyncHttpUtils hu = new AsyncHttpUtils();
            AsyncHttpUtils.sendRequestSafely(object.toString(), "2".equals(orderType) ? "AddPreOrderPay" : "AddElvelinPay", ApiUrls.onlinePayHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int i, String s, Throwable throwable)
                {
                    try {
                        // The dialog is hidden first, so it closes on every outcome, including the
                        // early returns below.
                        hideProgressDialog();
                        PaySelectResponse response = JsonUtil.fromJson(s, PaySelectResponse.class);
                        if (response == null) {
                            showToast(R.string.dataerr);
                            return;
                        }
                        if (!response.isSuccess()) {
                            showToast(response.Message);
                            return;
                        }
                        PaySelectResponse.AddPayEntity entity = response.Data;
                        if (entity == null) {
                            return;
                        }
                        // PayType 1 is checked before the channel, and such a response only shows
                        // an unsupported message. Otherwise PaymentID 20 turns appPayRequest back
                        // into JSON and hands it to UnifyPayPlugin, and any other ID sends the
                        // PayInfo prepay data through IWXAPI.
                        if (entity.PayType == 1) {
                            payXY(entity);
                        } else if((payid+"").equals("20")){
                            UnifyPayRequest request = new UnifyPayRequest();
                            request.payChannel = "04";
                            request.payData = JsonUtil.toJson(response.Data.appPayRequest);
                            UnifyPayPlugin.getInstance(PayActivity.this).sendPayRequest(request);
                        }
                       else {
                            PaySelectResponse.PrepayData prepayData = response.Data.PayInfo;
                            if (prepayData != null) {
                                sendPayReq(prepayData);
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

    private void payXY(PaySelectResponse.AddPayEntity response) {
        ToastUtil.showMessage("不支持");
    }

    //微信
    private void sendPayReq(PaySelectResponse.PrepayData req) {
        // Each server prepay field is copied into the PayReq field of the same meaning. The prepay
        // id is also kept in wxPrepayId.
        wxPrepayId = req.prepayid;
        PayReq request = new PayReq();
        request.appId = req.appid;
        request.partnerId = req.partnerid;
        request.prepayId = wxPrepayId;
        request.nonceStr = req.noncestr;
        request.timeStamp = req.timestamp;
        request.packageValue = req.mpackage;
        request.sign = req.sign;
        api.sendReq(request);
    }

    /**
     * Used for PaymentID 30. It sends the order to GetWxPayPath, and on success launches the mini
     * program named in the response. Unlike prePay, it shows no progress dialog.
     */
    private void toMiniProgram() {
        try {
            JSONObject object = new JSONObject();
            object.put("OrderId", orderNo);
            AsyncHttpUtils hu = new AsyncHttpUtils();
            AsyncHttpUtils.sendRequestSafely(object.toString(), "GetWxPayPath", ApiUrls.onlinePayHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int i, String s, Throwable throwable) {
                    try {
                        MiniProgramRes response = JsonUtil.fromJson(s, MiniProgramRes.class);
                        if (response == null) {
                            showToast(R.string.dataerr);
                            return;
                        }
                        if (!response.isSuccess()) {
                            showToast(response.Message);
                            return;
                        }
                        MiniProgramRes.Data data = response.Data;
                        if (data == null) {
                            return;
                        }
                        miniProgramPay(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void miniProgramPay(MiniProgramRes.Data data) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = data.username;
        req.path = data.path;
        // Always opens the release build of the mini program, at the path the server returned.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * Shared end point for the zero total, the view-model events and the broadcasts.
     * PayResultActivity is always started and is told success only for actionSuccess. Success on
     * orders other than type "2" also posts to OrderChangeBus and sends the finish and refresh
     * broadcasts. The screen closes on success, or for any type "2" order. Example: a failure on a
     * type "1" order opens the result screen but keeps this screen open for another try.
     */
    private void onResultAction(String action) {
        PayResultActivity.start(this
                , orderType
                , orderNo
                , (RechargetOrderListEntity) getIntent().getSerializableExtra("chargeEntity")
                , PayActions.actionSuccess.equals(action));
        boolean isYulou = "2".equals(orderType);
        if (!isYulou && action.equals(PayActions.actionSuccess)) {
            AppEvents.OrderChangeBus.postToAll(true);
            sendBroadcast(new Intent("com.shifeng.vip.ACTION_ORDER_FINISH"));
            sendBroadcast(new Intent("com.shifeng.vip.ORDER_DETAIL_REFRESH"));
        }
        if (action.equals(PayActions.actionSuccess) || isYulou) {
            finish();
        }
    }

    /**
     * Registered in onCreate for the success, fail and cancel actions and removed in onDestroy.
     * The received action string is passed as is to onResultAction.
     */
    private BroadcastReceiver bReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            onResultAction(intent.getAction());
        }
    };
}
