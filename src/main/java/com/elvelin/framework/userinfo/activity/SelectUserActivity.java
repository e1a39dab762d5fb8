/*
 * Lets the user choose which kind of account to verify and opens the matching form. The company
 * row opens Companyyzz1Activity, which later reaches Companfrxx2Activity with UserType 2. The
 * person row goes straight to Companfrxx2Activity with UserType 1. This screen stays behind the
 * form and ends when the close broadcast arrives; the receiver is registered in onCreate and
 * removed in onDestroy.
 */
package com.elvelin.framework.userinfo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elvelin.framework.base.SuperActivity;
import com.shifeng.vip.R;

/**
 * 选择认证用户
 */
public class SelectUserActivity extends SuperActivity implements View.OnClickListener {
    private LinearLayout Linear_company;
    private LinearLayout Linear_persion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.select_user_activity);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().show();
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View v = getLayoutInflater().inflate(R.layout.actionbar_view, null);
        getSupportActionBar().setCustomView(v, params);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        TextView title = (TextView) this.findViewById(R.id.actionbar_title);
        title.setText(R.string.kh_title);
        this.findViewById(R.id.actionbar_back).setOnClickListener(this);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.shifeng.vip.ACTION_RESGIN_CLOSE");
        this.registerReceiver(this.receiver, intentFilter);

        initView();
        initEvent();
    }

    /**
     * Finishes this screen when CompanySuccessActivity broadcasts the close action, so the chooser
     * closes along with the form steps once a submit succeeds.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if (action.equals("com.shifeng.vip.ACTION_RESGIN_CLOSE")) {
                SelectUserActivity.this.finish();
            }
        }
    };

    @Override
    public void onDestroy() {
        this.unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initView() {
        Linear_company = (LinearLayout) findViewById(R.id.Linear_company);
        Linear_persion = (LinearLayout) findViewById(R.id.linear_persion);
    }

    private void initEvent() {
        Linear_company.setOnClickListener(this);
        Linear_persion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                SelectUserActivity.this.finish();
                break;
            case R.id.Linear_company:
                // The company path starts at the license step. That step adds UserType 2 itself
                // when it moves on, so no extra is passed here.
                startActivity(new Intent(SelectUserActivity.this, Companyyzz1Activity.class));
                break;
            case R.id.linear_persion:
                // UserType 1 here, against 2 from Companyyzz1Activity, is the only difference
                // between the two paths' launches of the shared next screen.
                startActivity(new Intent(SelectUserActivity.this, Companfrxx2Activity.class).putExtra("UserType", 1));
                break;
        }
    }
}
