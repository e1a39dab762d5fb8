/*
 * Screen for paying an order by offline bank transfer and uploading the transfer voucher. onCreate
 * builds the custom action bar, then initView reads the order's amount, number and address from
 * the launching Intent and binds the views, and getData fills in the collecting company's bank
 * account from the server. The user picks the paying bank through PayLineBankActivity (request
 * code 1) and attaches a voucher photo from the camera or album via PayPopupWindow; getImg turns
 * that image into the Base64 string held in imgbase. Tapping confirm shows a progress dialog and
 * getConfirm posts all fields; on success it broadcasts a pay-state change and opens
 * PayDetailActivity.
 */
package com.elvelin.framework.payline.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import androidx.core.content.FileProvider;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.elvelin.framework.belvonia.ui.PayDetailActivity;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.util.SystemUtil;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.ui.base.PayActions;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线下支付
 *
 */
public class PayLineActivity extends SuperActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell the camera result from the album result.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    private static final int PHOTO_REQUEST_CUT = 3;


    private LinearLayout linear_pay_bank, linear_photo;
    private TextView pay_company, pay_hang, pay_name, pay_account, pay_zfamount, pay_bank;
    private ImageView payImg;
    private Button pay_confirm;
    private EditText edit_bankaccount, edit_lsAccount, edit_payAccount;

    /**
     * payAmount is the order total as a string from the Intent; it is shown, used as the amount
     * field's hint, the default amount sent, and the minimum the amount field accepts. imgbase
     * holds the Base64 voucher, or null until an image loads.
     */
    private String payAmount, OrderNO, BankKey, imgbase, CompanyKey;
    private PayDetailActivity.AddrInfo addrInfo;
    /**
     * Static so the path written by takePicture is still there when onActivityResult reads it,
     * even if a different instance of this activity receives the camera result.
     */
    private static String picFileFullName;
    /**
     * Built once when the class loads; getImg writes every chosen image here under IMAGENAME, so
     * each new voucher replaces the previous file.
     */
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download_photo/";//保存图片的路径
    private static final String IMAGENAME = "payImg.jpg";// 保存的图片名称
    private String realPath = null;//选择的图片的真实路径
    private String backType = "";

    private PayPopupWindow payPopupWindow;//拍照弹出框

    //为弹出窗口popupWindow的布局设置点击监听
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Dismisses the sheet first, then dispatches on the row id; these ids are the two rows
        // PayPopupWindow wires to this listener.
        @Override
        public void onClick(View v) {
            payPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.relativeLayout:
                    takePicture();
                    break;
                case R.id.RelativeLayout2:
                    //调用相册
                    openAlbum();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 上传数据
     */
    private void getConfirm() {
        // Builds the request body from the order data, the selected paying bank, the typed account
        // and serial number, the voucher and the displayed collecting-account fields.
        try {
            // With no voucher chosen the Url field is sent as an empty string rather than left out
            // of the JSON.
            if (imgbase == null) {
                imgbase = "";
            }
            JSONObject o = new JSONObject();
            o.put("OrderNO", OrderNO);
            o.put("PaymentBankKey", BankKey);
            o.put("PaymentBank", pay_bank.getText().toString());
            o.put("PaymentAccount", edit_bankaccount.getText().toString().trim());
            o.put("BankSerialNum", edit_lsAccount.getText().toString().trim());
            o.put("Url", imgbase);
            o.put("FileName", IMAGENAME);
            o.put("CollectionCompanyKey", CompanyKey);
            o.put("CollectionCompany", pay_company.getText().toString());
            o.put("BankAccount", pay_hang.getText().toString());
            o.put("AccountName", pay_name.getText().toString());
            o.put("AccountNum", pay_account.getText().toString());
            String enteredAmount = edit_payAccount.getText().toString().trim();
            // An empty amount field falls back to the order total, e.g. blank input with payAmount
            // "100.00" sends "100.00"; otherwise the typed text is sent as is.
            o.put("PaymentAmount", enteredAmount.length() > 0 ? enteredAmount : payAmount);
            AsyncHttpUtils.sendRequestSafely(o.toString(), "SavePrePaymentInfo", ApiUrls.prePaymentHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                // Hides the progress dialog shown in onClick before branching, so the dialog
                // closes on every path that reaches this method.
                public final void onConfirmResult(String result) throws JSONException {
                    hideProgressDialog();
                    if (result == null) {
                        showToast(R.string.dataerr);
                    } else {
                        JSONObject json = new JSONObject(result);
                        String Code = json.getString("Code");
                        // Only the success code leads on to the result screen; any other code
                        // shows the server's Message.
                        if (Code.equals("0000")) {
                            JSONObject json1 = new JSONObject(json.getString("Data"));
                            // Broadcasts the pay-state action so other screens listening for it
                            // can refresh.
                            sendBroadcast(new Intent(PayActions.ACTION_PAY_STATE));
                            Intent in = new Intent();
                            in.putExtra("totalPrice", payAmount);// 总钱数
                            in.putExtra("orderNo", OrderNO);
                            in.putExtra("totalScore", 0);
                            in.putExtra("AddrInfo", addrInfo);
                            // The same payAmount is passed both as the display total and, through
                            // SystemUtil.toCents, as total_fee.
                            in.putExtra("total_fee", SystemUtil.toCents(payAmount));
                            in.setClass(getApplicationContext(), PayDetailActivity.class);
                            // The voucher is accepted: the result screen's success state, which
                            // also checks the order's shop properties.
                            in.putExtra("PayState", PayActions.SUCCESS);
                            startActivity(in);
                        } else {
                            String Message = json.getString("Message");
                            showToast(Message);
                        }
                    }
                }

                // Any exception while parsing (bad JSON, missing Code or Message) is turned into
                // the generic data-error toast.
                @Override
                public void onResponse(int statusCode, String content, Throwable error) {
                    try {
                        onConfirmResult(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(R.string.dataerr);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Requests GetBankAccount with an empty body from the same handler URL used for saving.
        try {
            AsyncHttpUtils.sendRequestSafely("", "GetBankAccount", ApiUrls.prePaymentHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                public final void onBankAccountResult(String result) throws JSONException {
                    hideProgressDialog();
                    if (result == null) {
                        showToast(R.string.dataerr);
                    } else {
                        JSONObject json = new JSONObject(result);
                        String Code = json.getString("Code");
                        if (Code.equals("0000")) {
                            JSONObject json1 = new JSONObject(json.getString("Data"));
                            // CompanyKey is kept in a field because only getConfirm uses it later;
                            // the other values live in the TextViews and are read back from there
                            // on confirm.
                            CompanyKey = json1.getString("CollectionCompanyKey");
                            pay_company.setText(json1.getString("CollectionCompany"));
                            pay_hang.setText(json1.getString("BankAccount"));
                            pay_name.setText(json1.getString("AccountName"));
                            pay_account.setText(json1.getString("AccountNum"));
                        } else {
                            String Message = json.getString("Message");
                            showToast(Message);
                        }
                    }
                }

                // Unlike the confirm callback, parse failures here are only printed, with no
                // toast.
                @Override
                public void onResponse(int statusCode, String content, Throwable error) {
                    try {
                        onBankAccountResult(content);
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
     * 显示所选图片，保存后转为Base64
     */
    private void getImg(Uri uri) {
        // Loads a scaled bitmap from the URI, saves it to ALBUM_PATH as IMAGENAME, then encodes
        // that saved file, so what is uploaded is the saved copy rather than the source image.
        try {
            Bitmap bitmap = SystemUtil.loadScaledBitmap(this, uri);
            SystemUtil.saveBitmap(bitmap, IMAGENAME, ALBUM_PATH);
            realPath = ALBUM_PATH + IMAGENAME;
            // If saving or encoding throws, imgbase keeps its previous value (possibly null),
            // and the preview keeps the previous image as well.
            imgbase = SystemUtil.pathToBase64(realPath);
            // The preview is updated only after encoding has succeeded, so the preview and imgbase
            // stay in step.
            payImg.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException is caught here; the toast tells the user the image could not be
            // loaded.
            showToast("获取图片失败");
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // All four extras may be null if the caller omitted them; payAmount is later parsed as a
        // number by the amount watcher.
        payAmount = getIntent().getStringExtra("totalPrice");// 总钱数
        OrderNO = getIntent().getStringExtra("orderNo");
        addrInfo = (PayDetailActivity.AddrInfo) getIntent().getSerializableExtra("AddrInfo");
        backType = getIntent().getStringExtra("backType");

        pay_company = (TextView) findViewById(R.id.pay_company);// 收款公司
        pay_hang = (TextView) findViewById(R.id.pay_hang);// 开户银行
        pay_name = (TextView) findViewById(R.id.pay_name);// 银行账户名
        pay_account = (TextView) findViewById(R.id.pay_account);// 银行账号
        pay_zfamount = (TextView) findViewById(R.id.pay_zfamount);// 支付金额

        pay_bank = (TextView) findViewById(R.id.pay_bank);// 支付银行
        linear_pay_bank = (LinearLayout) findViewById(R.id.linear_pay_bank);// 支付银行列表
        linear_pay_bank.setOnClickListener(this);

        payImg = (ImageView) findViewById(R.id.payImg);// 支付凭证
        linear_photo = (LinearLayout) findViewById(R.id.linear_photo);// 拍照
        linear_photo.setOnClickListener(this);
        pay_confirm = (Button) findViewById(R.id.pay_confirm);
        pay_confirm.setOnClickListener(this);
        edit_bankaccount = (EditText) findViewById(R.id.edit_bankaccount);// 银行账号
        edit_lsAccount = (EditText) findViewById(R.id.edit_lsAccount);// 流水号
        edit_payAccount = (EditText) findViewById(R.id.edit_payAccount);// 支付金额
        // The total appears both as fixed text and as the hint of the editable amount, which
        // getConfirm falls back to when the field is empty.
        pay_zfamount.setText(payAmount);
        edit_payAccount.setHint(payAmount);
        edit_payAccount.addTextChangedListener(new TextWatcher() {// 支付金额
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Raises any typed amount below the order total back to the total, e.g. total "50" and
            // input "40" becomes "50"; the setText fires this watcher again, but 50 is not below
            // 50 so it stops there.
            @Override
            public void afterTextChanged(Editable s) {
                double num;
                try {
                    num = Double.parseDouble(s.toString().trim());
                } catch (NumberFormatException e) {
                    // 输入为空或不完整时不校验
                    return;
                }
                if (num < Double.parseDouble(payAmount)) {
                    edit_payAccount.setText(payAmount);
                }
            }
        });
    }

    /**
     * Routes each result by the request code its launcher used: camera, album, or 1 for the bank
     * list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
                //调用相机拍照
                if (resultCode == RESULT_OK && picFileFullName != null) {
                    File picFile = new File(picFileFullName);
                    Uri uri = Uri.fromFile(picFile);
                    getImg(uri);
                } else if (resultCode == RESULT_CANCELED) {
                    // 取消拍照时不提示
                } else {
                    showToast("拍照失败");
                }
                break;
            case PICK_IMAGE_ACTIVITY_REQUEST_CODE:
                // A cancelled album pick falls through silently; only an OK result without a URI
                // shows a toast.
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        getImg(uri);
                    } else {
                        showToast("从相册获取图片失败");
                    }
                }

                break;
            // Code 1 matches the bank-list launch in onClick; PayLineBankActivity returns the
            // chosen bank's name under "bank" and its key under "bankey".
            case 1:
                if (resultCode == RESULT_OK) {
                    BankKey = data.getStringExtra("bankey");// 支付银行Key
                    pay_bank.setText(data.getStringExtra("bank"));// 支付银行
                }
        }
    }

    /**
     * Handles the back button, the paying-bank row, the photo row and the confirm button.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.linear_pay_bank:// 支付方式
                Intent intent = new Intent(this, PayLineBankActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.linear_photo: //调用弹出框单击监听
                // A new popup is built on each tap and anchored to the bottom of the
                // payline_parent view.
                payPopupWindow = new PayPopupWindow(this, itemsOnClick);
                //显示窗口
                payPopupWindow.showAtLocation((View) this.findViewById(R.id.payline_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            // The progress dialog shown here is closed inside getConfirm's response callback.
            case R.id.pay_confirm:// 是否确认转账
                showProgressDialog(R.string.loading);
                getConfirm();
                break;
        }
    }

    /**
     * initView must run before getData, because getData's callback writes into the TextViews that
     * initView looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payline_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View customNav = getLayoutInflater().inflate(R.layout.actionbar_view, null); // layout to inflate
        getSupportActionBar().setCustomView(customNav, params);
        getSupportActionBar().setDisplayOptions(16);
        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setText(R.string.payline);
        View back = findViewById(R.id.actionbar_back);
        back.setOnClickListener(this);
        initView();
        getData();
    }

    /**
     * 打开相机
     */

    public void takePicture() {
        //判断内存卡是否可用，可用的话就进行存储
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Photos go to the shared Pictures directory, created if absent, not to ALBUM_PATH;
            // getImg copies them there later.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The millisecond timestamp gives each capture its own file name.
            File savePicFile = new File(file, System.currentTimeMillis() + ".jpg");
            // The path is stored for onActivityResult. For EXTRA_OUTPUT, API levels below 24 pass
            // a plain file URI, while from 24 a FileProvider content URI under the packageName +
            // ".fileprovider" authority is used, since file URIs shared with other apps are
            // rejected from that level on.
            picFileFullName = savePicFile.getAbsolutePath();

            //下面这句指定调用相机拍照后的照片存储的路径
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Build.VERSION.SDK_INT < 24 ? Uri.fromFile(savePicFile) : FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", savePicFile));
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(cameraIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        } else {
            showToast("请确认已经插入SD卡");
        }
    }

    /**
     * 打开相册
     */
    public void openAlbum() {
        // Picks from the external image store; the chosen image's URI comes back in
        // onActivityResult under PICK_IMAGE_ACTIVITY_REQUEST_CODE.
        Intent album = new Intent(Intent.ACTION_PICK, null);
        album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(album, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
    }


}
