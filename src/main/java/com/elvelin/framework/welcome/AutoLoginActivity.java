/*
 * Waiting screen that signs in again with the account and password saved in preferences, and on
 * success goes straight to TabTransitionActivity. It makes two calls in order: LoginNewMerge with
 * the stored credentials, then UserSelectClient with the saved default client and role. The second
 * call runs only when the first reply has Code "0000", a normal state and both saved values
 * present. Missing saved values, a null reply, another Code, an abnormal state or a parse
 * exception send the user to BootActivity instead. A socket timeout on the first call is retried
 * once, and both exits finish this activity.
 */
package com.elvelin.framework.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvelin.framework.activity.TabTransitionActivity;
import com.elvelin.framework.activity.response.LoginRolesResponse;
import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;
import com.elvelin.framework.boot.BootActivity;

import app.api.ApiUrls;
import app.util.JsonUtil;
import app.util.PreferenceHelper;
import app.util.ProgressDialogHelper;
import app.viewmodel.MainViewModel;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动登录等待Activity
 */

public class AutoLoginActivity extends SuperActivity {
    /**
     * Set just before the single retry, so a second timeout falls through to handleResponse.
     * Nothing resets it, so at most one retry happens while this activity lives.
     */
    public boolean retriedLoginOnTimeOut;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStatusBarTrans(false);
        setContentView(R.layout.activity_tabtrans);

        // Both saved values must be non-empty; if either is missing, the user goes to BootActivity
        // without any network call.
        String Account = PreferenceHelper.getInstance().getPrefs().getString("Account_Login", "");
        String Pwd = PreferenceHelper.getInstance().getPrefs().getString("epwd", "");
        if (TextUtils.isEmpty(Account) || TextUtils.isEmpty(Pwd)) {
            userLogin();
            return;
        }
        getLogin(Account, Pwd);
    }

    /**
     * 自动登录
     *
     * @param Account 用户名
     * @param Password 用户密码
     */
    private void getLogin(final String Account, final String Password) {
        try {
            JSONObject json = new JSONObject();
            json.put("Account", Account);
            // The saved password is sent upper-cased; for example "ab12" goes out as "AB12".
            json.put("Password", Password.toUpperCase());


            AsyncHttpUtils.sendRequestSafely(json.toString(), "LoginNewMerge", ApiUrls.loginHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                // Web服务调用完成
                @Override
                public void onResponse(int statusCode, String response, Throwable error) {
                    // 超时仅重试一次
                    if (error instanceof SocketTimeoutException && !retriedLoginOnTimeOut) {
                        retriedLoginOnTimeOut = true;
                        // The retry builds a fresh request and listener with the same arguments,
                        // and this listener stops here.
                        getLogin(Account, Password);
                        return;
                    }
                    // Errors other than a first timeout are not checked; handleResponse decides
                    // from the response text alone. Any exception it throws sends the user to
                    // BootActivity.
                    try {
                        handleResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        userLogin();
                    }
                }

                public final void handleResponse(String response) throws JSONException {
                    // Dismissed first, so the dialog closes on every branch below, including the
                    // null case.
                    ProgressDialogHelper.dismiss();

                    if (response == null) {
                        userLogin();
                        showToast(R.string.dataerr);
                        return;
                    }

                    // A reply without Data makes the str.Data access below throw, and onResponse's
                    // catch turns that into a trip to BootActivity.
                    LoginRolesResponse str = JsonUtil.fromJson(response, LoginRolesResponse.class);
                    if ("0000".equals(str.Code)) {

                        if (str.Data.isNormal()) {

                            MainViewModel model = MainViewModel.getInstance(getApplication());
                            // The role list and token are stored before the saved client and role
                            // are checked, so they are kept even when the flow falls back to
                            // BootActivity.
                            model.setOrganTypes(str.Data.RoleList);
                            PreferenceHelper.getInstance().putString2("Token_Login", str.Data.Token);

                            // These are the defaults that ClientAndRoleSelectionActivity writes
                            // after a successful role choice.
                            String agent = PreferenceHelper.getInstance().getPrefs().getString("SelectUserDefaultOrgan", "");
                            String client = PreferenceHelper.getInstance().getPrefs().getString("SelectUserDefaultClient", "");
                            String role = PreferenceHelper.getInstance().getPrefs().getString("SelectUserDefaultRole", "");
                            if (TextUtils.isEmpty(client) || TextUtils.isEmpty(role)) {
                                userLogin();
                                return;
                            }
                            getSelectLogin(client, agent, role);
                        } else {

                            showToast(str.Data.getStateMsg());
                            userLogin();
                        }
                    } else {
                        //不是好状态，直接进入登录界面
                        showToast(str.Message);
                        userLogin();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second step: tells the login handler which saved client and role to use, with isCheckRole
     * sent as 0. A "0000" Code opens the tabs; any other Code shows the server Message and falls
     * back to BootActivity.
     */
    private void getSelectLogin(final String clientid, final String orgid, final String roleid) {
        try {
            JSONObject json = new JSONObject();
            json.put("clientId", clientid);
            json.put("roleId", roleid);
            json.put("isCheckRole", 0);
            AsyncHttpUtils.sendRequestSafely(json.toString(), "UserSelectClient", ApiUrls.loginHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                // Web服务调用完成
                @Override
                public void onResponse(int statusCode, String response, Throwable error) {
                    try {
                        handleResponse(response);
                    } catch (Exception e) {
                        userLogin();
                        e.printStackTrace();
                    }
                }

                public final void handleResponse(String response) throws JSONException {
                // This call has no timeout retry; only the response text is examined, whatever the
                // error.
                hideProgressDialog();
                    if (response == null) {
                        userLogin();
                        showToast(R.string.dataerr);
                        return;
                    }
                    JSONObject json = new JSONObject(response);
                    // getString throws a JSONException when Code is absent, and onResponse turns
                    // that into a trip to BootActivity.
                    String Code = json.getString("Code");
                    if (Code.equals("0000")) {
                        toTab();
                    } else {
                        showToast(json.getString("Message"));
                        userLogin();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the tabs from the application context, then finishes so Back does not return to this
     * waiting screen.
     */
    private void toTab() {
        startActivity(new Intent(getApplicationContext(), TabTransitionActivity.class));
        finish();
    }

    /**
     * Fallback used by the failure branches above; finishing keeps this screen off the back stack.
     */
    private void userLogin() {
        Intent intent = new Intent(this, BootActivity.class);
        startActivity(intent);
        finish();
    }

}
