/*
 * Shows a manual-transfer payment screen for an order and reports the transfer back to the server.
 * onCreate builds a custom action bar. initView then reads the order data from the launching
 * Intent, switches the layout by paytype, and fills the receiving-account details parsed from the
 * JSON in the "Result" extra. Clicks copy account fields to the clipboard, open a help page,
 * return to PayDetailActivity, or start one of two AsyncTasks that post a set_alitransfer_order
 * request. Each task's reply comes back on the main thread to a parser that hides the progress
 * dialog and, on Code "0000", forwards to a success screen and finishes this one.
 */
package com.elvelin.framework.belvonia.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.belvonia.response.AlipayTransferResponse;
import com.elvelin.framework.util.SystemUtil;
import com.elvelin.framework.boot.SimpleWebActivity;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.ui.base.PayActions;
import app.belvonia.util.ClipboardHelper;
import app.util.JsonUtil;
import app.util.WebServiceClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *支付宝转账
 */
public class AlipayTransfersActivity extends SuperActivity implements View.OnClickListener {
    /**
     * Labels filled from Data.operaters by index in initView: entry 0 fills order_confirm and
     * order_time, entry 1 fills order_alipaytr and the action bar title, and entry 2 fills
     * order_finish.
     */
    private TextView order_confirm;
    private TextView order_time;
    private TextView order_alipaytr;
    private TextView order_finish;
    private TextView order_amount;
    private TextView order_name;//转账商品名称
    private TextView order_times;
    private TextView useraccount;//支付宝账户名称
    /**
     * Read only by submit, which copies its text into zzorder_no before the request runs.
     */
    private EditText zzorderno;//转账订单号
    private TextView order_copy;
    private Button submit_orderno;
    /**
     * Raw JSON from the "Result" extra, parsed once into entityResponse.
     */
    private String resultStr;
    /**
     * Platform order number from the "OrderNo" extra. Both tasks send it as orderNo, and it is
     * passed on to the success screens and PayDetailActivity. For paytype 2 it is also used from
     * index 2 onward to build the displayed reference.
     */
    private String OrderNo;
    private String out_trade_no;//商户订单号
    private String wxprepay_id;//微信预付ID

    public PayDetailActivity.AddrInfo addrInfo;
    /**
     * Stays null if the parse fails; onClick checks it before opening desc_url.
     */
    public AlipayTransferResponse entityResponse;
    /**
     * Defaults to 0 when the extra is missing, in which case none of the three layout branches in
     * initView apply.
     */
    private int paytype;
    private String total_fee;
    /**
     * Shows Data.desc_url as text, and tapping it copies that text.
     */
    private TextView kaihuhang;//开户行
    private LinearLayout copy_llyiner;
    private LinearLayout copy_llyinerk;
    private LinearLayout copy_llyinerhm;
    private TextView huming;
    private TextView orderno_txt;
    private String totalScore;

    /**
     * Views for the paytype 2 layout. initView hides the three card rows by default, and only that
     * branch shows them and submit_ccb while hiding recordzz and submit_orderno.
     */
    private LinearLayout recordzz;
    private Button submit_ccb;
    private EditText cardone;
    private EditText cardtwo;
    private EditText cardthree;
    private LinearLayout linear_card1;
    private LinearLayout linear_card2;
    private LinearLayout linear_card3;
    private TextView order_number;
    private LinearLayout linear_orderNum;
    private TextView zy_show;
    private TextView zy_text;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_transfers);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(mToolbar);
        this.getSupportActionBar().show();
        ActionBar.LayoutParams l = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        View view = this.getLayoutInflater().inflate(R.layout.actionbar_view, null);

        // The custom view is inflated with a null parent, so the LayoutParams passed here decide
        // its size; DISPLAY_SHOW_CUSTOM replaces the default title display with it.
        this.getSupportActionBar().setCustomView(view, l);
        this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // Both action bar controls route their clicks to onClick.
        findViewById(R.id.actionbar_back).setOnClickListener(this);
        ((ImageView)findViewById(R.id.option_icon)).setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.option_icon)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.option_icon)).setImageResource(R.drawable.ico_wh);
        // initView must run before initEvent, because initEvent sets listeners on views that
        // initView looks up.
        initView();
        initEvent();
    }

    private void initView() {
        order_confirm = (TextView) findViewById(R.id.order_confirm);
        order_time = (TextView) findViewById(R.id.order_time);
        order_alipaytr = (TextView) findViewById(R.id.order_alipaytr);
        order_finish = (TextView) findViewById(R.id.order_finish);
        order_amount = (TextView) findViewById(R.id.order_amount);
        order_name = (TextView) findViewById(R.id.order_name);
        order_times = (TextView) findViewById(R.id.order_times);
        useraccount = (TextView) findViewById(R.id.useraccount);

        zzorderno = (EditText) findViewById(R.id.zzorderno);
        order_copy = (TextView) findViewById(R.id.order_copy);

        submit_orderno = (Button) findViewById(R.id.submit_orderno);
        kaihuhang = (TextView) findViewById(R.id.kaihuhang);
        copy_llyinerk = (LinearLayout) findViewById(R.id.copy_llyinerk);
        huming = (TextView) findViewById(R.id.huming);
        copy_llyinerhm = (LinearLayout) findViewById(R.id.copy_llyinerhm);

        recordzz = (LinearLayout) findViewById(R.id.recordzz);

        linear_card1 = (LinearLayout) findViewById(R.id.linear_card1);
        linear_card2 = (LinearLayout) findViewById(R.id.linear_card2);
        linear_card3 = (LinearLayout) findViewById(R.id.linear_card3);
        submit_ccb = (Button) findViewById(R.id.submit_ccb);

        cardone = (EditText) findViewById(R.id.cardone);
        cardtwo = (EditText) findViewById(R.id.cardtwo);
        cardthree = (EditText) findViewById(R.id.cardthree);

        cardone.setHint(getString(R.string.cardhint));
        cardtwo.setHint(getString(R.string.cardhint));
        cardthree.setHint(getString(R.string.cardhint));

        // Card rows start hidden; only the paytype 2 branch below shows them.
        linear_card1.setVisibility(View.GONE);
        linear_card2.setVisibility(View.GONE);
        linear_card3.setVisibility(View.GONE);
        orderno_txt = (TextView) findViewById(R.id.orderno_txt);
        orderno_txt.setText("转账备注");
        linear_orderNum = (LinearLayout) findViewById(R.id.linear_orderNum);
        order_number = (TextView) findViewById(R.id.order_number);
        zy_show = (TextView) findViewById(R.id.zy_show);
        zy_text = (TextView) findViewById(R.id.zy_text);
        copy_llyiner = (LinearLayout) findViewById(R.id.copy_llyiner);

        // All order values come from the launching Intent, and any missing String extra stays
        // null.
        resultStr = getIntent().getStringExtra("Result");
        OrderNo = getIntent().getStringExtra("OrderNo");
        out_trade_no = getIntent().getStringExtra("out_trade_no");
        total_fee = getIntent().getStringExtra("total_fee");
        wxprepay_id = getIntent().getStringExtra("wxprepay_id");
        totalScore = getIntent().getStringExtra("totalScore");
        addrInfo = (PayDetailActivity.AddrInfo) getIntent().getSerializableExtra("AddrInfo");
        paytype = getIntent().getIntExtra("paytype", 0);
        // paytype picks the layout. 1 hides the name and bank rows, 3 only changes the prompt and
        // hint, and 2 swaps to the card-digit form with its own submit button.
        if (paytype == 1){
            order_copy.setText("长按复制收款账号前往支付宝页面转账");
            zzorderno.setHint("请正确填写您的支付宝订单号");
            copy_llyinerhm.setVisibility(View.GONE);
            copy_llyinerk.setVisibility(View.GONE);
        }else if (paytype == 3) {
            order_copy.setText("长按复制收款账号前往招行转账页面转账");
            zzorderno.setHint("请正确填写您的招行转账单号");
        }else if (paytype == 2){
            order_copy.setText("请填入转账卡号后四位，最多可以分三张卡转入，卡号后四位相同则只需填一次");
            zzorderno.setHint("请正确填写您的建行转账单号");
            //建行转账，去掉无用布局
            copy_llyiner.setVisibility(View.GONE);
            copy_llyinerk.setVisibility(View.GONE);
            copy_llyinerhm.setVisibility(View.GONE);
            linear_card1.setVisibility(View.VISIBLE);
            linear_card2.setVisibility(View.VISIBLE);
            linear_card3.setVisibility(View.VISIBLE);
            recordzz.setVisibility(View.GONE);
            submit_ccb.setVisibility(View.VISIBLE);
            submit_ccb.setOnClickListener(this);
            submit_orderno.setVisibility(View.GONE);
            zy_show.setVisibility(View.GONE);
            zy_text.setVisibility(View.GONE);
            // For OrderNo "AB12345", substring(2) gives "12345", so the label reads "D12345"
            // followed by the copy prompt; the long-press handler copies just "D12345".
            order_number.setText("D"+OrderNo.substring(2,OrderNo.length())+"长按复制");
            linear_orderNum.setVisibility(View.VISIBLE);
            order_number.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClipboardHelper.copyText(AlipayTransfersActivity.this,"D"+OrderNo.substring(2,OrderNo.length()));
                    // Returning true marks the long press as handled.
                    return true;
                }
            });
        }
        // If the parse gives null or Data is null, the labels keep their layout text.
        entityResponse = JsonUtil.fromJson(resultStr, AlipayTransferResponse.class);
        if (entityResponse != null) {
            if (entityResponse.Data != null) {
                // The operaters list is read at indexes 0, 1 and 2.
                order_confirm.setText(entityResponse.Data.operaters.get(0).name);
                order_time.setText(entityResponse.Data.operaters.get(0).datetime);
                order_alipaytr.setText(entityResponse.Data.operaters.get(1).name);
                ((TextView)findViewById(R.id.actionbar_title)).setText(entityResponse.Data.operaters.get(1).name);
                order_finish.setText(entityResponse.Data.operaters.get(2).name);
                // Appending "" converts each value to a String for setText, so a null field
                // becomes the text "null".
                order_amount.setText(entityResponse.Data.transfer_amount + "");
                order_name.setText(entityResponse.Data.goodDesc + "");
                order_times.setText(entityResponse.Data.order_time + "");
                useraccount.setText(entityResponse.Data.ali_seller_email + "");
                kaihuhang.setText(entityResponse.Data.desc_url + "");
                huming.setText(entityResponse.Data.ali_seller_rq + "");
            }
        }
    }

    /**
     * Registers the click targets shared by all layouts; the back button, option icon and
     * submit_ccb get their listeners elsewhere.
     */
    private void initEvent() {
        copy_llyiner.setOnClickListener(this);
        submit_orderno.setOnClickListener(this);
        kaihuhang.setOnClickListener(this);
        huming.setOnClickListener(this);

    }

    /**
     * Snapshot of the EditText text taken on the main thread, so OrderNoSubmitTask reads a plain
     * String in the background.
     */
    private String zzorder_no;

    /**
     * The progress dialog is shown before the task starts and is hidden by getAlipayTransferData
     * when the reply arrives.
     */
    private void submit() {
        zzorder_no = zzorderno.getText().toString();
        this.showProgressDialog(R.string.loading);
        new OrderNoSubmitTask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                // Returns to PayDetailActivity with the order values this screen received, then
                // finishes so this screen is not left beneath it.
                Intent intent = new Intent(getApplicationContext(), PayDetailActivity.class);
                intent.putExtra("order_no", out_trade_no);//支付宝、微信等支付平台使用的订单号
                intent.putExtra("orderNo", OrderNo);//平台的订单号
                intent.putExtra("total_fee", total_fee);//订单总额
                intent.putExtra("AddrInfo", addrInfo);//用户地址信息
                intent.putExtra("PayState", PayActions.PAY_STATE);
                intent.putExtra("wxprepay_id", wxprepay_id);
                intent.putExtra("totalScore", totalScore);
                startActivity(intent);
                finish();
                break;
            case R.id.option_icon:
                // Opens desc_url in SimpleWebActivity only when the response parsed and the URL is
                // non-empty; otherwise the tap does nothing.
                if (entityResponse != null && entityResponse.Data != null && !TextUtils.isEmpty(entityResponse.Data.desc_url)) {
                    startActivity(new Intent(getApplicationContext(), SimpleWebActivity.class).putExtra("url", entityResponse.Data.desc_url));
                }
                break;
            case R.id.submit_orderno:
                submit();
                break;
            // The copy handlers copy whatever text each label shows, which initView filled from
            // the response.
            case R.id.copy_llyiner:
                ClipboardHelper.copyText(AlipayTransfersActivity.this, useraccount.getText().toString());
                break;
            case R.id.huming:
                ClipboardHelper.copyText(AlipayTransfersActivity.this, huming.getText().toString());
                break;
            case R.id.kaihuhang:
                ClipboardHelper.copyText(AlipayTransfersActivity.this, kaihuhang.getText().toString());
                break;
            case R.id.submit_ccb:
                //建行上传卡号后四位
                if ((TextUtils.isEmpty(cardone.getText().toString())) && (TextUtils.isEmpty(cardtwo.getText().toString())) && (TextUtils.isEmpty(cardthree.getText().toString()))) {
                    showToast("请输入卡号");
                } else {
                    // Empty card fields are skipped, so the array holds one to three strings in
                    // field order; for example "1234", an empty field and "5678" give
                    // ["1234","5678"].
                    JSONArray sendJson = new JSONArray();
                    if (!TextUtils.isEmpty(cardone.getText().toString())) {
                        sendJson.put(cardone.getText().toString());
                    }
                    if (!TextUtils.isEmpty(cardtwo.getText().toString())) {
                        sendJson.put(cardtwo.getText().toString());
                    }
                    if (!TextUtils.isEmpty(cardthree.getText().toString())) {
                        sendJson.put(cardthree.getText().toString());
                    }
                    new CcbCardSubmitTask().execute(sendJson);
                    // The dialog is shown after execute, but still before onPostExecute can run,
                    // because that callback is delivered on this same main thread after the
                    // handler returns.
                    showProgressDialog(R.string.loading);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the transfer number typed by the user; its String parameters are not used.
     */
    public class OrderNoSubmitTask extends AsyncTask<String, Object, String> {

        @Override
        public String doInBackground(String... urls) {
            String returnValue = null;
            try {
                boolean wifi = SystemUtil.isWifiConnected();
                boolean mobile = SystemUtil.isNetworkConnected();

                // Sends only if either check reports a connection; otherwise returnValue stays
                // null, which getAlipayTransferData reports as a failed submit.
                if ((wifi || mobile)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("AliTransferAction", "set_alitransfer_order");
                    jsonObject.put("orderNo", OrderNo);
                    jsonObject.put("ali_tradeNo", zzorder_no);
                    jsonObject.put("paytype", paytype);

                    String postdata = jsonObject.toString();
                    WebServiceClient myServiceClient = new WebServiceClient();
                    // Returns the raw server reply; any exception is printed and leaves the result
                    // null.
                    returnValue = myServiceClient.callWebService(postdata, ApiUrls.aliTransferMainMethod, ApiUrls.aliTransferServiceUrl);
                } else {
                    showToast("请打开网络连接");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return returnValue;
        }


        /**
         * Runs on the main thread, where the parser starts activities and shows toasts.
         */
        @Override
        public void onPostExecute(String rs) {
            try {
                getAlipayTransferData(rs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the dialog first, so every outcome ends the loading state. Empty or null input means
     * no reply. Otherwise Code "0000" opens AlipayTransferSuccessActivity with the raw reply, and
     * any other code shows the server's Message. A missing Code or Message key throws, and the
     * exception is only printed.
     */
    private void getAlipayTransferData(String result) {
        hideProgressDialog();
        if (TextUtils.isEmpty(result)) {
            showToast("提交转账订单号失败");
        } else {
            try {
                JSONObject jsonObj = new JSONObject(result);
                String Code = jsonObj.getString("Code");
                String Message = jsonObj.getString("Message");
                if (Code.equals("0000")) {
                    startActivity(new Intent(this, AlipayTransferSuccessActivity.class).putExtra("Result", result).putExtra("OrderNo", OrderNo).putExtra("paytype", paytype));
                    finish();
                } else {
                    showToast(Message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same flow as getAlipayTransferData, but success opens AlipayTransferSuccessCCBActivity.
     */
    private void getCCBData(String result) {
        hideProgressDialog();
        if (TextUtils.isEmpty(result)) {
            showToast("提交转账订单号失败");
        } else {
            try {
                JSONObject jsonObj = new JSONObject(result);
                String Code = jsonObj.getString("Code");
                String Message = jsonObj.getString("Message");
                if (Code.equals("0000")) {
                    startActivity(new Intent(this, AlipayTransferSuccessCCBActivity.class).putExtra("Result", result).putExtra("OrderNo", OrderNo).putExtra("paytype", paytype));
                    finish();
                } else {
                    showToast(Message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Expects params[0] to be the JSONArray of card digits built in onClick.
     */
    public class CcbCardSubmitTask extends AsyncTask<Object, Object, String> {

        @Override
        public String doInBackground(Object... params) {
            String returnValue = null;
            try {
                boolean wifi = SystemUtil.isWifiConnected();
                boolean mobile = SystemUtil.isNetworkConnected();

                if ((wifi || mobile)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("AliTransferAction", "set_alitransfer_order");
                    jsonObject.put("orderNo", OrderNo);
                    // The array is nested as the ali_tradeNo value, for example
                    // {"ali_tradeNo":["1234","5678"]}.
                    jsonObject.put("ali_tradeNo", params[0]);
                    // paytype is sent as the string "2" here, while OrderNoSubmitTask sends the
                    // int field.
                    jsonObject.put("paytype", "2");

                    String postdata = jsonObject.toString();
                    WebServiceClient myServiceClient = new WebServiceClient();
                    returnValue = myServiceClient.callWebService(postdata, ApiUrls.aliTransferMainMethod, ApiUrls.aliTransferServiceUrl);
                } else {
                    showToast("请打开网络连接");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return returnValue;
        }


        /**
         * Hands the reply to getCCBData, which also hides the dialog.
         */
        @Override
        public void onPostExecute(String rs) {
            try {
                getCCBData(rs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
