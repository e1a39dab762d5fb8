/*
 * A screen for editing an existing delivery address: it reads an AddressEntity and a clientType
 * from the launching Intent, fills the form, and lets the user pick province, city, area and
 * street in a cascade. It checks the form and then posts an UpdateAddress request to the user
 * handler URL. clientType switches two independent features: picking the recipient's name and
 * phone from a list loaded by GetUserList, and an SMS code that must be requested through
 * EditAddressGetCode before submitting. In the list mode a successful update starts a GetSignaData
 * request and opens YqzAuthActivity. Otherwise the edited entity is returned as the result and the
 * screen finishes.
 */
package com.elvelin.framework.belvonia.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改地址页面
 **/

public class EdtAddressActivity extends SuperActivity implements OnClickListener, ChooseUserAuthInfoDialog.ChooseUserOnListener {
    /**
     * Shows the entity's busiOrgName; its row (sellerLayout) is hidden when that name is empty.
     */
    public TextView busiOrgText;
    public LinearLayout sellerLayout;
    /**
     * The entity from the "AddressEntity" extra; initView reads it to fill the form, and
     * updateuserAddressTask writes the new values into it before sending.
     */
    public AddressEntity addressEntity;
    public EditText addressee_nameEv;
    public EditText addressee_phoneEv;
    public TextView addressNameText;
    public TextView addressPhoneText;
    public EditText detailadressEv;
    public TextView province;
    public TextView city;
    public TextView area;
    public TextView street;
    public Button submitBtn;
    /**
     * Current cascade selection. null means not chosen yet. Picking a level clears every level
     * below it, so a non-null street always follows from the selected area, city and province
     * unless initView filled them from the entity.
     */
    public Province selectedProvince;
    public City selectedCity;
    public Area selectedArea;
    public Street selectedStreet;
    /**
     * Holds the entries the name and phone pickers offer; it stays null until a GetUserList
     * response with code "0000" arrives.
     */
    public List<UserAuthInfoEntity> userAuthList;
    /**
     * Read once in getData. Later checks, such as which name and phone widgets are shown and
     * whether a code is sent, all depend on it.
     */
    public int clientType;

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView so the status bar mode is set before the layout is
        // inflated.
        setStatusBarTrans(false);

        setContentView(R.layout.edt_address_activity);

        // The toolbar's default title is replaced by the inflated actionbar_view:
        // DISPLAY_SHOW_CUSTOM alone keeps only the custom view.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().show();
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View view = getLayoutInflater().inflate(R.layout.actionbar_view, null);
        getSupportActionBar().setCustomView(view, layoutParams);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        findViewById(R.id.actionbar_back).setOnClickListener(this);
        findViewById(R.id.option_text).setOnClickListener(this);
        findViewById(R.id.option_text).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.belvonia_order_address_et);
        ((TextView) findViewById(R.id.option_text)).setText(R.string.myshop_shoppingManage_goods_del);

        // Must run first: initView reads addressEntity and clientType, which getData fills in.
        getData();

        // Must run before addlistener, which attaches listeners to the views that initView looks
        // up.
        initView();

        addlistener();
    }

    /**
     * Reads the launch extras and, for the list mode, starts loading the selectable name and phone
     * entries in the background.
     */
    private void getData() {
        Intent intent = getIntent();
        // No null check follows; initView dereferences this entity straight away.
        addressEntity = (AddressEntity) intent.getSerializableExtra("AddressEntity");

        // A missing extra gives 0. clientType decides two independent modes: picking name and
        // phone from an auth list (isTypeOne), and requiring an SMS code (isTypeTwo).
        clientType = intent.getIntExtra("clientType", 0);
        // The request is asynchronous, so the picker dialogs may open before userAuthList is
        // filled.
        if (UserHelper.isTypeOne(clientType)) {
            getUserList();
        }
    }

    /**
     * Wires the submit button, the four cascade pickers and, depending on clientType, the name,
     * phone and code controls.
     */
    private void addlistener() {
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the list mode the recipient comes from the read-only TextViews filled by
                // chooseUserInfo or initView; otherwise from the EditTexts.
                String addressee_name;
                String addressee_phone;
                if (UserHelper.isTypeOne(clientType)) {
                    addressee_name = addressNameText.getText().toString();
                    addressee_phone = addressPhoneText.getText().toString();
                } else {
                    addressee_name = addressee_nameEv.getText().toString();
                    addressee_phone = addressee_phoneEv.getText().toString();
                }
                // Checks run in a fixed order and stop at the first failure: name, name
                // characters, phone, phone format, the four location levels, detail address,
                // detail characters, then the code. Only one message shows at a time.
                if (TextUtils.isEmpty(addressee_name)) {
                    showToast("收件人不能为空");
                    return;
                }
                if( SystemUtil.hasNoWordChars(addressee_name)){
                    showToast("姓名不能包含特殊符号");
                    return;
                }
                if (TextUtils.isEmpty(addressee_phone)) {
                    showToast("手机不能为空");
                    return;
                }
                if (!SystemUtil.isPhoneNumber(addressee_phone)) {
                    showToast("手机号码格式不正确");
                    return;
                }
                // Location and detail-address errors are posted to the app-wide handler with what
                // 0, while the others use showToast.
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
                // Same view id as detailadressEv, looked up again here rather than read from the
                // field.
                String detailadress = ((EditText) findViewById(R.id.edt_address_activity_addressee_detailadressEv)).getText().toString();
                if (TextUtils.isEmpty(detailadress)) {
                    App.getInstance().handler.obtainMessage(0, "详细地址不能为空").sendToTarget();
                    return;
                }
                if( SystemUtil.hasNoWordChars(detailadress)){
                    showToast("详细地址不能包含特殊符号");
                    return;
                }

                // Only in the SMS-code mode: submitting needs a successful sendCode in this screen
                // (sentCode) and a non-blank code.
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
                // All four selections are non-null here, which updateuserAddressTask relies on
                // when it reads their fields.
                updateuserAddressTask(addressee_name, addressee_phone, detailadress);
            }
        });
        // The province picker opens with no parent filter.
        province.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationPickDialogFragment.newInstance(null, null, null).setCallback(new LocationPickDialogFragment.Callback() {
                    @Override
                    public void onSelectedItem(LocRes.Loc loc) {
                        // A new province resets city, area and street, both as selections and as
                        // shown text, so no stale lower level is ever submitted.
                        selectedProvince = new Province(loc.Code, loc.Name);
                        selectedCity = null;
                        selectedArea = null;
                        selectedStreet = null;
                        province.setText(loc.Name);
                        city.setText(null);
                        area.setText(null);
                        street.setText(null);
                    }
                }).show(getSupportFragmentManager(), "");
            }
        });
        // City, area and street pickers do nothing until every level above them is selected; each
        // passes the parent selections to LocationPickDialogFragment.newInstance.
        city.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedProvince == null) {
                    return;
                }
                // Filtered by the selected province's Province field. Choosing a city clears area
                // and street.
                LocationPickDialogFragment.newInstance(selectedProvince.Province, null, null).setCallback(new LocationPickDialogFragment.Callback() {
                    @Override
                    public void onSelectedItem(LocRes.Loc loc) {
                        selectedCity = new City(loc.Code, loc.Name);
                        selectedArea = null;
                        selectedStreet = null;
                        city.setText(loc.Name);
                        area.setText(null);
                        street.setText(null);
                    }
                }).show(getSupportFragmentManager(), "");
            }
        });
        area.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedProvince == null) {
                    return;
                }
                if (selectedCity == null) {
                    return;
                }
                // Filtered by province and city. Choosing an area clears only the street.
                LocationPickDialogFragment.newInstance(selectedProvince.Province, selectedCity.City, null).setCallback(new LocationPickDialogFragment.Callback() {
                    @Override
                    public void onSelectedItem(LocRes.Loc loc) {
                        selectedArea = new Area(loc.Code, loc.Name);
                        selectedStreet = null;
                        area.setText(loc.Name);
                        street.setText(null);
                    }
                }).show(getSupportFragmentManager(), "");
            }
        });
        street.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedProvince == null) {
                    return;
                }
                if (selectedCity == null) {
                    return;
                }
                if (selectedArea == null) {
                    return;
                }
                // The last level, so picking a street clears nothing.
                LocationPickDialogFragment.newInstance(selectedProvince.Province, selectedCity.City, selectedArea.Area).setCallback(new LocationPickDialogFragment.Callback() {
                    @Override
                    public void onSelectedItem(LocRes.Loc loc) {
                        selectedStreet = new Street(loc.Code, loc.Name);
                        street.setText(loc.Name);
                    }
                }).show(getSupportFragmentManager(), "");
            }
        });

        // In the list mode both read-only fields open the same chooser. Whichever is tapped,
        // chooseUserInfo sets name and phone together.
        if (UserHelper.isTypeOne(clientType)) {
            addressNameText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the current userAuthList, which may still be null if GetUserList has
                    // not answered; uses the framework FragmentManager, not the support one used
                    // by the location pickers.
                    ChooseUserAuthInfoDialog dialog = ChooseUserAuthInfoDialog.newInstance(userAuthList, EdtAddressActivity.this);
                    dialog.show(getFragmentManager(), ChooseUserAuthInfoDialog.class.getSimpleName());
                }
            });

            addressPhoneText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChooseUserAuthInfoDialog dialog = ChooseUserAuthInfoDialog.newInstance(userAuthList, EdtAddressActivity.this);
                    dialog.show(getFragmentManager(), ChooseUserAuthInfoDialog.class.getSimpleName());
                }
            });
        }
        if (UserHelper.isTypeTwo(clientType)) {
            // get_code is looked up only when isTypeTwo is true and is null otherwise. The
            // same check guards every use.
            get_code.setOnClickListener(this);
        }
    }

    //选中用户信息
    @Override
    public void chooseUserInfo(UserAuthInfoEntity userdata) {
        // A null choice leaves both fields as they were.
        if (userdata != null) {
            addressNameText.setText(userdata.AUTHNAME);
            addressPhoneText.setText(userdata.AUTHPHONE);
        }
    }

    /**
     * Looks up the views, chooses which name and phone widgets are visible, and fills the form
     * from addressEntity.
     */
    private void initView() {
        busiOrgText = findViewById(R.id.seller);
        province = findViewById(R.id.province);
        city = findViewById(R.id.city);
        area = findViewById(R.id.area);
        street = findViewById(R.id.street);
        sellerLayout = findViewById(R.id.seller_layout);
        submitBtn = findViewById(R.id.edt_address_activity_addressee_submitBtn);
        addressee_nameEv = findViewById(R.id.edt_address_activity_addressee_nameEv);
        addressee_phoneEv = findViewById(R.id.edt_address_activity_addressee_phoneEv);
        detailadressEv = findViewById(R.id.edt_address_activity_addressee_detailadressEv);
        addressNameText = findViewById(R.id.edt_address_activity_addressee_name_text);
        addressPhoneText = findViewById(R.id.edt_address_activity_addressee_phone_text);

        // The EditTexts and the TextViews are both filled below, but only one pair is visible and
        // read on submit.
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

        // The seller row appears only when the entity carries a busiOrgName.
        if (TextUtils.isEmpty(addressEntity.getBusiOrgName())) {
            sellerLayout.setVisibility(View.GONE);
        } else {
            sellerLayout.setVisibility(View.VISIBLE);
            busiOrgText.setText(addressEntity.getBusiOrgName());
        }

        String addressee_name = addressEntity.getAcceptName();
        String addressee_phone = addressEntity.getMobile();
        String detailadress = addressEntity.getAddressDetails();
        // The extra "".equals check adds nothing beyond TextUtils.isEmpty; a null or empty value
        // leaves the field blank.
        if (!TextUtils.isEmpty(addressee_name) && !"".equals(addressee_name)) {
            addressee_nameEv.setText(addressee_name);
            addressNameText.setText(addressee_name);
        }
        if (!TextUtils.isEmpty(addressee_phone) && !"".equals(addressee_phone)) {
            addressee_phoneEv.setText(addressee_phone);
            addressPhoneText.setText(addressee_phone);
        }
        if (!TextUtils.isEmpty(detailadress) && !"".equals(detailadress)) {
            detailadressEv.setText(detailadress);
        }

        // A level counts as selected if either its code or its name is non-empty. For example, a
        // stored name with an empty code still builds a Province and passes the submit check.
        if (!TextUtils.isEmpty(addressEntity.getProvince()) || !TextUtils.isEmpty(addressEntity.getProvinceName())) {
            province.setText(addressEntity.getProvinceName());
            selectedProvince = new Province(addressEntity.getProvince(), addressEntity.getProvinceName());
        }
        if (!TextUtils.isEmpty(addressEntity.getCity()) || !TextUtils.isEmpty(addressEntity.getCityName())) {
            city.setText(addressEntity.getCityName());
            selectedCity = new City(addressEntity.getCity(), addressEntity.getCityName());
        }
        if (!TextUtils.isEmpty(addressEntity.getArea()) || !TextUtils.isEmpty(addressEntity.getAreaName())) {
            area.setText(addressEntity.getAreaName());
            selectedArea = new Area(addressEntity.getArea(), addressEntity.getAreaName());
        }
        if (!TextUtils.isEmpty(addressEntity.getStreet()) || !TextUtils.isEmpty(addressEntity.getStreetName())) {
            street.setText(addressEntity.getStreetName());
            selectedStreet = new Street(addressEntity.getStreet(), addressEntity.getStreetName());
        }

        // get_code and code_et are looked up only in the SMS-code mode and stay null otherwise;
        // every use is behind the same isTypeTwo check.
        if (UserHelper.isTypeTwo(clientType)) {
            get_code = findViewById(R.id.get_code);
            code_et = findViewById(R.id.code_et);
        }
        // The whole code row is hidden when the SMS code is not required.
        findViewById(R.id.code).setVisibility(UserHelper.isTypeTwo(clientType) ? View.VISIBLE : View.GONE);
    }

    /**
     * Button that requests the code; while the 60-second countdown runs it is disabled and shows
     * the seconds left.
     */
    public TextView get_code;
    public EditText code_et;
    /**
     * Set true after the first successful code request. Nothing here resets it, so a later failed
     * request does not clear it.
     */
    public boolean sentCode;
    /**
     * Kept so onDestroy can cancel a running countdown.
     */
    private CountDownTimer codeCountDownTimer;

    /**
     * 获取验证码
     */
    private void sendCode() {
        // Requests an SMS code with an empty body. The progress dialog is hidden in onResponse
        // whatever the outcome.
        this.showProgressDialog(R.string.loading);
        // The server's Message is shown for any parsed response, successful or not. Only isSuccess
        // starts the countdown.
        new AsyncHttpUtils().sendRequestSafely("", "EditAddressGetCode", ApiUrls.userHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
            public void handleResponse(String content) throws JSONException {
                if (content != null) {
                    BaseResponse res = JsonUtil.fromJson(content, BaseResponse.class);

                    if (res == null) {
                        ToastUtil.showToast(R.string.data_format_error);
                    } else {
                        ToastUtil.showMessage(res.Message);

                        if (res.isSuccess()) {//获取验证码成功
                            sentCode = true;
                            get_code.setEnabled(false);
                            // Counts 60000 ms in 1000 ms steps; each start of this block creates a
                            // new timer and overwrites the reference.
                            codeCountDownTimer = new CountDownTimer(60000, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    // Integer division of the remaining milliseconds. For example,
                                    // 42350 ms left shows 42 followed by the seconds unit.
                                    get_code.setText(millisUntilFinished / 1000 + "秒");
                                }

                                public void onFinish() {
                                    get_code.setEnabled(true);
                                    get_code.setText(R.string.getcode);
                                }
                            };
                            codeCountDownTimer.start();
                        }

                    }

                } else {
                    showToast(R.string.data_error);
                }
            }

            @Override
            public void onResponse(int statusCode, String responseContent, Throwable error) {
                // Hidden before parsing so an exception in handleResponse, which is only printed,
                // cannot leave the dialog showing.
                hideProgressDialog();
                try {
                    handleResponse(responseContent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the edited address. The four selections must be non-null, which the submit checks
     * ensure.
     */
    private void updateuserAddressTask(final String addressee_name, final String addressee_phone, String detailadress) {
        // The entity is changed before the request, so after a failed update it already holds the
        // new values in memory.
        addressEntity.setAcceptName(addressee_name);
        addressEntity.setMobile(addressee_phone);
        addressEntity.setProvince(selectedProvince.Province);
        addressEntity.setCity(selectedCity.City);
        addressEntity.setArea(selectedArea.Area);
        addressEntity.setStreet(selectedStreet.Street);
        //设置名称
        addressEntity.setProvinceName(selectedProvince.ProvinceName);
        addressEntity.setCityName(selectedCity.CityName);
        addressEntity.setAreaName(selectedArea.AreaName);
        addressEntity.setStreetName(selectedStreet.StreetName);
        addressEntity.setAddress(detailadress);
        try {
            JSONObject json = new JSONObject();
            json.put("ID", addressEntity.getID());
            // A null BusiOrgId is sent as an empty string rather than left out.
            json.put("BusiOrgId", addressEntity.BusiOrgId == null ? "" : addressEntity.BusiOrgId);
            json.put("AcceptName", addressee_name);
            json.put("Mobile", addressee_phone);
            json.put("Province", selectedProvince.Province);
            json.put("City", selectedCity.City);
            json.put("Area", selectedArea.Area);
            json.put("Street", selectedStreet.Street);
            json.put("Address", detailadress);
            // The code goes into the body only in the SMS-code mode; code_et is null otherwise.
            if (UserHelper.isTypeTwo(clientType)) {
                json.put("Code", code_et.getText().toString().trim());
            }
            // Shown just before sending and hidden in onResponse.
            showProgressDialog(R.string.loading);
            new AsyncHttpUtils().sendRequestSafely(json.toString(), "UpdateAddress", ApiUrls.userHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                public void handleResponse(String content) throws JSONException {
                    if (content != null) {
                        CommonRes res = JsonUtil.fromJson(content, CommonRes.class);

                        // Success needs Code "0000" and Data.result true. With result false,
                        // Data.msg is shown; other codes show Message, or a generic error when it
                        // is empty.
                        if (res == null) {
                            App.getInstance().handler.obtainMessage(0, R.string.data_format_error).sendToTarget();
                        } else if (!TextUtils.isEmpty(res.Code) && res.Code.equals("0000")) {

                            if (!res.Data.result) {
                                App.getInstance().handler.obtainMessage(0, res.Data.msg).sendToTarget();
                            } else {

                                // In the list mode the success response's Data.msg is taken as an
                                // order id, which is passed on to fetch a signing link; this
                                // screen stays open.
                                if (UserHelper.isTypeOne(clientType)) {
                                    // The raw JSON is parsed again to read Data.msg as a string; a
                                    // missing field throws JSONException and is only printed.
                                    JSONObject j = new JSONObject(content);
                                    JSONObject data = j.getJSONObject("Data");
                                    String orderId = data.getString("msg");
                                    getSignData(orderId);
                                } else {
                                    ToastUtil.showMessage("修改成功");
                                    // Returns the updated entity to the caller under the same
                                    // "AddressEntity" key it was launched with.
                                    Intent intent2 = new Intent();
                                    intent2.putExtra("AddressEntity", addressEntity);
                                    setResult(RESULT_OK, intent2);
                                    finish();
                                }
                            }

                        } else {
                            // Falls back to the generic data_error text when the server gives no
                            // Message.
                            App.getInstance().handler.obtainMessage(0, TextUtils.isEmpty(res.Message) ? getString(R.string.data_error) : res.Message).sendToTarget();
                        }
                    } else {
                        showToast(R.string.data_error);
                    }
                }

                @Override
                public void onResponse(int statusCode, String responseContent, Throwable error) {
                    hideProgressDialog();
                    try {
                        handleResponse(responseContent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //点击空白，输入法收起
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN, if an EditText has focus and the touch lands outside it, the soft
        // keyboard is hidden; the event is still passed on normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // Keeps normal dispatch for the down event, so tapping another EditText still moves
            // focus to it.
            return super.dispatchTouchEvent(ev);
        }

        // Other actions go straight to the window's view tree and fall back to onTouchEvent when
        // nothing consumes them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * True only when v is an EditText and the touch is outside its bounds in window coordinates;
     * any other view, or null, gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {

        if (v != null && (v instanceof EditText)) {
            // getLocationInWindow fills this with the view's left and top in the window.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are strict. For example, with left 20, top 100, width 300 and height 50, a
            // touch at (10, 120) returns true and one at exactly x 20 also counts as outside.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /*获取签约链接并打开认证页*/
    private void getSignData(String bindId) {
        // TextUtils.isEmpty already covers null; an empty order id quietly skips the request.
        if (bindId == null || TextUtils.isEmpty(bindId)) {
            return;
        }
        try {
            this.showProgressDialog(R.string.loading);
            JSONObject json = new JSONObject();
            json.put("orderid", bindId);
            new AsyncHttpUtils().sendRequestSafely(json.toString(), "GetSignaData", ApiUrls.userHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                public void handleResponse(String content) throws JSONException {
                    // Unlike the other handlers there is no null check on content here. Any
                    // exception from parsing is caught and printed in onResponse.
                    BaseResponse res = JsonUtil.fromJson(content, BaseResponse.class);
                    if (res == null) {
                        showToast(R.string.data_format_error);
                        return;
                    }
                    if (!"0000".equals(res.Code)) {
                        showToast(TextUtils.isEmpty(res.Message) ? getString(R.string.data_error) : res.Message);
                        return;
                    }
                    // On code "0000" the Data field is read as a plain string and used as the page
                    // address for the next screen.
                    JSONObject json = new JSONObject(content);
                    String webUrl = json.getString("Data");

                    // Opens the authentication page with the link and the order id from the update
                    // response.
                    Intent intent = new Intent(EdtAddressActivity.this, YqzAuthActivity.class);
                    intent.putExtra("webUrl", webUrl);
                    intent.putExtra("orderId", bindId);
                    startActivity(intent);
                }

                @Override
                public void onResponse(int statusCode, String responseContent, Throwable error) {
                    hideProgressDialog();
                    try {
                        handleResponse(responseContent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*获取用户可以选择的认证信息*/
    private void getUserList() {
        try {
            // Runs with no progress dialog; failures and non-"0000" codes leave userAuthList as it
            // was, with no message.
            new AsyncHttpUtils().sendRequestSafely("", "GetUserList", ApiUrls.userHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                public void handleResponse(String content) throws JSONException {
                    UserAuthInfoResponse res = JsonUtil.fromJson(content, UserAuthInfoResponse.class);
                    // Only a parsed response with code "0000" replaces the list; res.Data is
                    // stored as returned.
                    if (res != null) {
                        if (res.Code.equals("0000")) {
                            userAuthList = res.Data;
                        }
                    }
                }

                @Override
                public void onResponse(int statusCode, String responseContent, Throwable error) {
                    // Parse errors are printed and otherwise ignored, leaving the pickers with
                    // whatever list they had.
                    try {
                        handleResponse(responseContent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Stops a running countdown so later ticks do not update get_code after the screen is
        // destroyed.
        if (codeCountDownTimer != null) {
            codeCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Handles the back arrow and the get-code button. get_code is registered only in the
        // SMS-code mode, so sendCode runs only there.
        int id = v.getId();
        if (id == R.id.actionbar_back) {
            finish();
        } else if (id == R.id.get_code) {
            sendCode();
        }
    }

}
