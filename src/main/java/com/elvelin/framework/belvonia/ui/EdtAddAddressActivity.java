/*
 * Collects a new delivery address and submits it to the server with the "AddAddress" action. The
 * fields are a recipient name and phone, a merchant, a province/city/area/street chain picked
 * level by level, and a detail address. onCreate reads clientType from the intent, and initView
 * and addlistener then branch on UserHelper.isTypeOne and isTypeTwo. For the first type, name and
 * phone are chosen from a list fetched by getUserList, and a successful add leads to getSignaData,
 * which opens YqzAuthActivity. For the second type, a verification code must first be requested
 * through sendCode and then entered, and a successful add returns the built AddressEntity as the
 * activity result.
 */
package com.elvelin.framework.belvonia.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.http.response.CommonRes;
import com.elvelin.framework.belvonia.dialog.ChooseUserAuthInfoDialog;
import com.elvelin.framework.belvonia.entity.AddressEntity;
import com.elvelin.framework.belvonia.entity.Area;
import com.elvelin.framework.belvonia.entity.City;
import com.elvelin.framework.belvonia.entity.Province;
import com.elvelin.framework.belvonia.entity.Street;
import com.elvelin.framework.belvonia.entity.UserAuthInfoEntity;
import com.elvelin.framework.belvonia.response.BusiOrgRes;
import com.elvelin.framework.belvonia.response.LocRes;
import com.elvelin.framework.belvonia.response.UserAuthInfoResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.util.SystemUtil;
import com.elvelin.framework.boot.App;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.JsonUtil;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.util.UserHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the back button and the code button, and as the callback
 * target of ChooseUserAuthInfoDialog.
 */
public class EdtAddAddressActivity extends SuperActivity implements View.OnClickListener, ChooseUserAuthInfoDialog.ChooseUserOnListener {
    public TextView addressNameText;
    public TextView addressPhoneText;
    public EditText code_et;
    public EditText addressee_nameEv;
    public EditText addressee_phoneEv, detailadressEv;
    public Button submitBtn;
    /**
     * get_code is bound only when clientType passes UserHelper.isTypeTwo, so it stays null for
     * other client types.
     */
    public TextView seller, province, city, area, street, get_code;
    /**
     * Read once from the "clientType" intent extra with default 0, before initView and addlistener
     * run, because both branch on it.
     */
    public int clientType;
    /**
     * Set true only after a successful EditAddressGetCode response and never reset, so once a code
     * has been sent, submit no longer asks for a new request.
     */
    public boolean sentCode;
    public BusiOrgRes.BusiOrg selectedBusiOrg;

    /**
     * The four location selections form a chain: picking a level clears every level below it, so a
     * child can never stay paired with a different parent.
     */
    public Province selectedProvince;
    public City selectedCity;
    public Area selectedArea;
    public Street selectedStreet;
    public View code;

    /**
     * Kept in a field so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer codeCountDownTimer;

    /**
     * Filled asynchronously by getUserList and null until that response succeeds; it is handed to
     * the chooser dialog as it stands at click time.
     */
    public List<UserAuthInfoEntity> userAuthList;

    /**
     * Must run after initView, because every listener here uses views that initView binds.
     */
    private void addlistener() {
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and phone come from the read-only text views for type-one clients and from
                // the edit texts otherwise, matching which pair initView made visible.
                String userName, phone;
                if (UserHelper.isTypeOne(clientType)) {
                    userName = addressNameText.getText().toString();
                    phone = addressPhoneText.getText().toString();
                } else {
                    userName = addressee_nameEv.getText().toString();
                    phone = addressee_phoneEv.getText().toString();
                }
                // Checks run in a fixed order and stop at the first failure; most errors go to the
                // app handler as message what=0 carrying the text, while the special-character
                // checks use showToast.
                if (TextUtils.isEmpty(userName)) {
                    App.getInstance().handler.obtainMessage(0, "收件人不能为空").sendToTarget();
                    return;
                }
                if (SystemUtil.hasNoWordChars(userName)) {
                    showToast("姓名不能包含特殊符号");
                    return;
                }
                if (selectedBusiOrg == null) {
                    App.getInstance().handler.obtainMessage(0, "所属商户不能为空").sendToTarget();
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    App.getInstance().handler.obtainMessage(0, "手机不能为空").sendToTarget();
                    return;
                }
                if (!SystemUtil.isPhoneNumber(phone)) {
                    App.getInstance().handler.obtainMessage(0, "手机号码格式不正确").sendToTarget();
                    return;
                }
                if (selectedProvince == null) {
                    App.getInstance().handler.obtainMessage(0, "所在省不能为空").sendToTarget();
                    return;
                }
                if (selectedCity == null) {
                    App.getInstance().handler.obtainMessage(0, "所在市不能为空").sendToTarget();
                    return;
                }
                if (selectedArea == null) {
                    App.getInstance().handler.obtainMessage(0, "所在区不能为空").sendToTarget();
                    return;
                }
                if (selectedStreet == null) {
                    App.getInstance().handler.obtainMessage(0, "所在街道不能为空").sendToTarget();
                    return;
                }
                // The detail address is read through a fresh findViewById on the same id that
                // initView stored in detailadressEv.
                EditText addressEdit = (EditText) findViewById(R.id.edt_address_activity_addressee_detailadressEv);
                String address = addressEdit.getText().toString();
                if (TextUtils.isEmpty(address)) {
                    App.getInstance().handler.obtainMessage(0, "详细地址不能为空").sendToTarget();
                    return;
                }
                if (SystemUtil.hasNoWordChars(address)) {
                    showToast("详细地址不能包含特殊符号");
                    return;
                }
                // The code checks apply only to type-two clients, whose code_et exists; other
                // types skip straight to submission.
                if (UserHelper.isTypeTwo(clientType)) {
                    if (!sentCode) {
                        showToast("需先获取验证码");
                        return;
                    }
                    if (StringUtil.isEmpty(code_et.getText().toString().trim())) {
                        showToast("验证码不能为空");
                        return;
                    }
                }
                // Every selection has been checked non-null by this point, which updateAddress
                // relies on because it dereferences them without checking.
                updateAddress(userName, phone, address);
            }
        });

        seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The merchant picker reports its choice through the callback; the choice is kept
                // for the BusiOrgId request parameter and shown by name.
                new SellerPickDialogFragment().setCallback(new SellerPickDialogFragment.Callback() {
                    @Override
                    public void onSelectedItem(BusiOrgRes.BusiOrg org) {
                        selectedBusiOrg = org;
                        seller.setText(org.BusiOrgName);
                    }
                }).show(getSupportFragmentManager(), SellerPickDialogFragment.class.getSimpleName());
            }
        });
        province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing three nulls asks for the top-level list; choosing a province clears
                // city, area and street, both fields and labels.
                LocationPickDialogFragment.newInstance(null, null, null)
                        .setCallback(new LocationPickDialogFragment.Callback() {
                            @Override
                            public void onSelectedItem(LocRes.Loc loc) {
                                selectedProvince = new Province(loc.Code, loc.Name);
                                selectedCity = null;
                                selectedArea = null;
                                selectedStreet = null;
                                province.setText(loc.Name);
                                city.setText(null);
                                area.setText(null);
                                street.setText(null);
                            }
                        }).show(getSupportFragmentManager(), LocationPickDialogFragment.class.getSimpleName());
            }
        });
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A city can be picked only after a province; without one the click does nothing
                // and shows no message.
                if (selectedProvince != null) {
                    LocationPickDialogFragment.newInstance(selectedProvince.Province, null, null)
                            .setCallback(new LocationPickDialogFragment.Callback() {
                                @Override
                                public void onSelectedItem(LocRes.Loc loc) {
                                    selectedCity = new City(loc.Code, loc.Name);
                                    selectedArea = null;
                                    selectedStreet = null;
                                    city.setText(loc.Name);
                                    area.setText(null);
                                    street.setText(null);
                                }
                            }).show(getSupportFragmentManager(), LocationPickDialogFragment.class.getSimpleName());
                }
            }
        });
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Area choices are scoped by both province and city codes; choosing one clears
                // only the street.
                if (selectedProvince != null && selectedCity != null) {
                    LocationPickDialogFragment.newInstance(selectedProvince.Province, selectedCity.City, null)
                            .setCallback(new LocationPickDialogFragment.Callback() {
                                @Override
                                public void onSelectedItem(LocRes.Loc loc) {
                                    selectedArea = new Area(loc.Code, loc.Name);
                                    selectedStreet = null;
                                    area.setText(loc.Name);
                                    street.setText(null);
                                }
                            }).show(getSupportFragmentManager(), LocationPickDialogFragment.class.getSimpleName());
                }
            }
        });
        street.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The street is the last level, so its selection clears nothing; the picker is
                // scoped by all three parent codes.
                if (selectedProvince != null && selectedCity != null && selectedArea != null) {
                    LocationPickDialogFragment.newInstance(selectedProvince.Province, selectedCity.City, selectedArea.Area)
                            .setCallback(new LocationPickDialogFragment.Callback() {
                                @Override
                                public void onSelectedItem(LocRes.Loc loc) {
                                    selectedStreet = new Street(loc.Code, loc.Name);
                                    street.setText(loc.Name);
                                }
                            }).show(getSupportFragmentManager(), LocationPickDialogFragment.class.getSimpleName());
                }
            }
        });
        // Only type-one clients get clickable name and phone views; both open the same chooser,
        // which reports back through chooseUserInfo.
        if (UserHelper.isTypeOne(clientType)) {
            addressNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This dialog is shown with getFragmentManager, while the pickers above use
                    // getSupportFragmentManager.
                    ChooseUserAuthInfoDialog.newInstance(userAuthList, EdtAddAddressActivity.this)
                            .show(getFragmentManager(), ChooseUserAuthInfoDialog.class.getSimpleName());
                }
            });
            addressPhoneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChooseUserAuthInfoDialog.newInstance(userAuthList, EdtAddAddressActivity.this)
                            .show(getFragmentManager(), ChooseUserAuthInfoDialog.class.getSimpleName());
                }
            });
        }
        // The guard matches initView, which binds get_code only for type two; clicks are routed to
        // onClick(View) and from there to sendCode.
        if (UserHelper.isTypeTwo(clientType)) {
            get_code.setOnClickListener(this);
        }
    }

    /**
     * Runs after a type-one add succeeds. A null or empty orderId does nothing, without even
     * showing progress; otherwise it requests GetSignaData and opens YqzAuthActivity with the
     * returned URL and the order id. This activity stays open.
     */
    private void getSignaData(final String orderId) {
        if (orderId != null && !TextUtils.isEmpty(orderId)) {
            try {
                showProgressDialog(R.string.loading);
                JSONObject json = new JSONObject();
                json.put("orderid", orderId);
                AsyncHttpUtils http = new AsyncHttpUtils();
                http.sendRequestSafely(json.toString(), "GetSignaData", ApiUrls.userHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                    @Override
                    public void onResponse(int code, String content, Throwable error) {
                        // The progress dialog is hidden first, so every outcome below, including a
                        // parse exception, clears it.
                        hideProgressDialog();
                        try {
                            BaseResponse bs = JsonUtil.fromJson(content, BaseResponse.class);
                            // Any code other than "0000" shows the server message and stops.
                            if (!bs.Code.equals("0000")) {
                                showToast(bs.Message);
                                return;
                            }
                            // The response is parsed again as raw JSON so that Data can be read as
                            // a plain string URL; a missing or non-string Data throws and ends in
                            // the data-format toast.
                            JSONObject json = new JSONObject(content);
                            String webUrl = json.getString("Data");
                            startActivity(new Intent(EdtAddAddressActivity.this, YqzAuthActivity.class).
                                    putExtra("webUrl", webUrl).putExtra("orderId", orderId));
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(R.string.data_format_error);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends GetUserList with an empty body and no progress dialog. Only a non-null response with
     * code "0000" replaces userAuthList; any failure leaves the list as it was, which is null on
     * first load.
     */
    private void getUserList() {
        try {
            AsyncHttpUtils http = new AsyncHttpUtils();
            http.sendRequestSafely("", "GetUserList", ApiUrls.userHandlerUrl, new AsyncHttpUtils.OnResponseListener() {

                @Override
                public void onResponse(int code, String content, Throwable error) {
                    try {
                        UserAuthInfoResponse bs = JsonUtil.fromJson(content, UserAuthInfoResponse.class);
                        if (bs != null && bs.Code.equals("0000")) {
                            userAuthList = bs.Data;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Binds the views and shows exactly one name/phone pair: text views for type one, edit texts
     * for every other type.
     */
    private void initView() {
        seller = (TextView) findViewById(R.id.seller);
        province = (TextView) findViewById(R.id.province);
        city = (TextView) findViewById(R.id.city);
        area = (TextView) findViewById(R.id.area);
        street = (TextView) findViewById(R.id.street);

        submitBtn = (Button) findViewById(R.id.edt_address_activity_addressee_submitBtn);
        addressee_nameEv = (EditText) findViewById(R.id.edt_address_activity_addressee_nameEv);
        addressee_phoneEv = (EditText) findViewById(R.id.edt_address_activity_addressee_phoneEv);
        addressNameText = (TextView) findViewById(R.id.edt_address_activity_addressee_name_text);
        addressPhoneText = (TextView) findViewById(R.id.edt_address_activity_addressee_phone_text);
        detailadressEv = (EditText) findViewById(R.id.edt_address_activity_addressee_detailadressEv);
        if (UserHelper.isTypeOne(clientType)) {
            addressee_nameEv.setVisibility(View.GONE);
            addressee_phoneEv.setVisibility(View.GONE);
            addressNameText.setVisibility(View.VISIBLE);
            addressPhoneText.setVisibility(View.VISIBLE);
        } else {
            addressee_nameEv.setVisibility(View.VISIBLE);
            addressee_phoneEv.setVisibility(View.VISIBLE);
            addressNameText.setVisibility(View.GONE);
            addressPhoneText.setVisibility(View.GONE);
        }
        // get_code and code_et are bound only for type two, so every later use of them sits behind
        // the same isTypeTwo check.
        if (UserHelper.isTypeTwo(clientType)) {
            get_code = (TextView) findViewById(R.id.get_code);
            code_et = (EditText) findViewById(R.id.code_et);
        }
        // The whole code row is hidden for clients that are not type two, which keeps the unbound
        // code views off screen.
        findViewById(R.id.code).setVisibility(UserHelper.isTypeTwo(clientType) ? View.VISIBLE : View.GONE);

    }

    /**
     * Requests a code with an empty body. On success it marks sentCode, disables the button and
     * starts a 60-second countdown with one-second ticks; a null response shows the data-error
     * toast instead.
     */
    private void sendCode() {
        showProgressDialog(R.string.loading);
        AsyncHttpUtils http = new AsyncHttpUtils();
        http.sendRequestSafely("", "EditAddressGetCode", ApiUrls.userHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
            @Override
            public void onResponse(int statusCode, String content, Throwable error) {
                hideProgressDialog();
                try {
                    if (content != null) {
                        BaseResponse resp = JsonUtil.fromJson(content, BaseResponse.class);
                        if (resp == null) {
                            ToastUtil.showToast(R.string.data_format_error);
                            return;
                        }
                        // The server message is shown before the success check, so failure text
                        // and success text both reach the user.
                        ToastUtil.showMessage(resp.Message);
                        if (!resp.isSuccess()) return;
                        sentCode = true;
                        get_code.setEnabled(false);
                        // The label shows whole seconds by integer division, so a tick with 45500
                        // ms left shows 45 followed by the seconds suffix.
                        codeCountDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                get_code.setText((millisUntilFinished / 1000) + "秒");
                            }

                            @Override
                            public void onFinish() {
                                // When the countdown ends, the button is re-enabled and gets back
                                // its original label, so a new code can be requested.
                                get_code.setEnabled(true);
                                get_code.setText(R.string.getcode);
                            }
                        }.start();
                    } else {
                        showToast(R.string.data_error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Callback from ChooseUserAuthInfoDialog; a null choice leaves both text views unchanged.
     */
    @Override
    public void chooseUserInfo(UserAuthInfoEntity authInfo) {
        if (authInfo != null) {
            addressNameText.setText(authInfo.AUTHNAME);
            addressPhoneText.setText(authInfo.AUTHPHONE);
        }
    }

    /**
     * Only the back button and the code button are handled; clicks from any other view id are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.get_code:
                sendCode();
                break;
        }
    }

    /**
     * The order matters: clientType must be read before initView and addlistener. getUserList may
     * start before the views are bound because its callback only stores the list.
     */
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTrans(false);
        clientType = getIntent().getIntExtra("clientType", 0);
        setContentView(R.layout.edt_address_activity);
        //头部
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        // The inflated actionbar_view fills the toolbar, and DISPLAY_SHOW_CUSTOM puts it in place
        // of the default title.
        ActionBar.LayoutParams params_title = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View view = getLayoutInflater().inflate(R.layout.actionbar_view, null);
        getSupportActionBar().setCustomView(view, params_title);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // The back button and title are found through the activity's view hierarchy, which now
        // holds the custom view just set.
        findViewById(R.id.actionbar_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setText(R.string.belvonia_order_new_user_address);
        if (UserHelper.isTypeOne(clientType)) {
            getUserList();
        }
        initView();
        addlistener();
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops ticks from updating get_code after the activity is gone.
        if (codeCountDownTimer != null) {
            codeCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Builds two things from the same inputs: an AddressEntity with both codes and names, used as
     * the result, and a JSON request with codes only, an empty ID and the merchant id. Callers
     * must have checked that every selection and selectedBusiOrg is non-null.
     */
    public void updateAddress(String userName, final String phone, String address) {
        final AddressEntity addressEntity = new AddressEntity();
        addressEntity.setAcceptName(userName);
        addressEntity.setMobile(phone);
        addressEntity.setProvince(selectedProvince.Province);
        addressEntity.setCity(selectedCity.City);
        addressEntity.setArea(selectedArea.Area);
        addressEntity.setStreet(selectedStreet.Street);
        addressEntity.setProvinceName(selectedProvince.ProvinceName);
        addressEntity.setCityName(selectedCity.CityName);
        addressEntity.setAreaName(selectedArea.AreaName);
        addressEntity.setStreetName(selectedStreet.StreetName);
        addressEntity.setAddress(address);

        try {
            JSONObject params = new JSONObject();
            params.put("ID", "");
            params.put("AcceptName", userName);
            params.put("Street", selectedStreet.Street);
            params.put("Province", selectedProvince.Province);
            params.put("City", selectedCity.City);
            params.put("Area", selectedArea.Area);
            params.put("Address", address);
            params.put("Mobile", phone);
            params.put("BusiOrgId", selectedBusiOrg.BusiOrgId);
            // The code parameter is sent only for type two, matching the submit-time check that it
            // is non-empty.
            if (UserHelper.isTypeTwo(clientType)) {
                params.put("Code", code_et.getText().toString().trim());
            }
            showProgressDialog(R.string.loading);
            AsyncHttpUtils http = new AsyncHttpUtils();
            http.sendRequestSafely(params.toString(), "AddAddress",
                    ApiUrls.userHandlerUrl, new AsyncHttpUtils.OnResponseListener() {

                        @Override
                        public void onResponse(int code, String data, Throwable error) {
                            try {
                                // The progress dialog is hidden before any parsing, so a null body
                                // or an exception still clears it.
                                hideProgressDialog();
                                if (data != null) {
                                    CommonRes bs = JsonUtil.fromJson(data, CommonRes.class);
                                    // Outcomes in order: unparseable body gives the data-format
                                    // message, a code that is missing or not "0000" gives the
                                    // server message (or data_error if it is empty), and
                                    // Data.result false gives Data.msg.
                                    if (bs == null) {
                                        App.getInstance().handler.obtainMessage(0, R.string.data_format_error).sendToTarget();
                                        return;
                                    }
                                    if (TextUtils.isEmpty(bs.Code) || !bs.Code.equals("0000")) {
                                        App.getInstance().handler.obtainMessage(0,
                                                TextUtils.isEmpty(bs.Message) ? getString(R.string.data_error) : bs.Message).sendToTarget();
                                        return;
                                    }
                                    if (!bs.Data.result) {
                                        App.getInstance().handler.obtainMessage(0, bs.Data.msg).sendToTarget();
                                        return;
                                    }
                                    // For type one, the msg field of Data is used as the order id
                                    // that getSignaData sends.
                                    if (UserHelper.isTypeOne(clientType)) {
                                        JSONObject json = new JSONObject(data);
                                        JSONObject json2 = json.getJSONObject("Data");
                                        String orderId = json2.getString("msg");
                                        getSignaData(orderId);
                                    } else {
                                        ToastUtil.showMessage("添加成功");
                                        // Other types get a success message, and the entity is
                                        // returned under "AddressEntity" with position 0 and
                                        // RESULT_OK before the screen closes.
                                        addressEntity.setID(String.valueOf(bs.Data));
                                        Intent intent = new Intent();
                                        intent.putExtra("AddressEntity", addressEntity);
                                        intent.putExtra("position", 0);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                } else {
                                    showToast(R.string.data_error);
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
}
