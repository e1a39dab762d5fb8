/*
 * Hosts the role and company selection flow in an empty frame layout and is started for a result.
 * It builds an OrganSelectViewModel through a custom factory and shares it with the hosted
 * fragment through the public vm field. Each non-null isClientStage value replaces the frame
 * content with a new fragment from the creator. An event of type 4 opens TabTransitionActivity
 * with the clear-task flag, broadcasts a refresh action, returns RESULT_OK and finishes.
 */
package com.elvelin.framework.role;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import androidx.lifecycle.ViewModel;

import com.elvelin.framework.activity.TabTransitionActivity;
import com.elvelin.framework.activity.response.CheckInfomationResponse;
import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.ui.base.FragmentCreator2;
import app.ui.event.ResultEvent;
import app.util.JsonUtil;
import app.util.ToastUtil;
import app.viewmodel.organ.OrganSelectViewModel;

import org.json.JSONObject;

public class SelectRoleAndCompanyActivity extends SuperActivity {

    public OrganSelectViewModel vm;
    public FragmentCreator2 fragmentCreator = FragmentCreator2.of(SelectRoleOrCompanyFragment.class);

    /**
     * Uses startActivityForResult so the caller gets RESULT_OK once a type 4 event ends the flow.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SelectRoleAndCompanyActivity.class), requestCode);
    }

    /**
     * Posts a GetMessage request to the user handler URL. A null body shows the data error toast,
     * and a response that is not successful shows its Message.
     */
    public void getMenus(String companyId) {
        try {
            JSONObject json = new JSONObject();
            json.put("roleId", "roleId");
            AsyncHttpUtils.sendRequestSafely("", "GetMessage", ApiUrls.userHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int statusCode, String responseString, Throwable error) {
                    // Parse errors and other exceptions in the callback are caught and printed, so
                    // they do not propagate out of onResponse.
                    try {
                        if (responseString == null) {
                            ToastUtil.showToast(R.string.data_error);
                            return;
                        }
                        CheckInfomationResponse data = JsonUtil.fromJson(responseString, CheckInfomationResponse.class);
                        if (data == null) {
                            return;
                        }

                        if (data.isSuccess()) {

                            if (data.Data == null || data.Data.size() == 0) {
                                return;
                            }

                        } else {
                            ToastUtil.showMessage(data.Message);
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framelayout_empty);
        // A custom factory is needed because the OrganSelectViewModel constructor takes the
        // Application; the provider keeps one instance in this activity's store.
        vm = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new OrganSelectViewModel(getApplication());
            }
        }).get(OrganSelectViewModel.class);
        vm.isClientStage.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                if (b == null) return;
                // Replace, rather than add, keeps a single picker fragment in contentFrame each
                // time the stage value changes.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.contentFrame, fragmentCreator.onCreateFragment(), fragmentCreator.getFragmentTag())
                        .commit();
            }
        });
        vm.getEvent().observe(this, new Observer<ResultEvent>() {
            @Override
            public void onChanged(ResultEvent receivedEvent) {
                if (receivedEvent == null) return;
                if (receivedEvent.type == 4) {
                    startActivity(new Intent(getApplicationContext(), TabTransitionActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    sendBroadcast(new Intent("com.shifeng.vip.ACTION_REFRESH"));
                    setResult(RESULT_OK);
                    finish();

                }
            }
        });
    }
}
