/*
 * Shows the text passed in the "data" extra after registration and offers two ways on: the tab
 * screen, or user selection after a submit type is stored. onCreate builds a toolbar with a custom
 * title view and hides its back button. It then registers a broadcast receiver, and onDestroy
 * unregisters it, so the two calls must stay paired. The receiver lets another component close
 * this screen by broadcasting the close action. View lookup comes before listener wiring, because
 * the listeners use the fields that the lookup fills.
 */
package com.elvelin.framework.welcome;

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

import com.elvelin.framework.activity.TabTransitionActivity;
import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.userinfo.activity.SelectUserActivity;
import com.shifeng.vip.R;

import app.util.PreferenceHelper;

public class CreateUserActivity extends SuperActivity implements View.OnClickListener {
    private LinearLayout create_login, create_data;
    private TextView txt_data;
    /**
     * Finishes this activity when the close action arrives, and ignores a null intent. It is
     * registered in onCreate and removed in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            if (intent.getAction().equals("com.shifeng.vip.ACTION_RESGIN_CLOSE")) {
                finish();
            }
        }
    };

    private void initEvent() {
        create_login.setOnClickListener(this);
        create_data.setOnClickListener(this);
    }

    private void initView() {
        txt_data = (TextView) findViewById(R.id.txt_data);
        create_login = (LinearLayout) findViewById(R.id.create_login);
        create_data = (LinearLayout) findViewById(R.id.create_data);

        // The extra is read once, when the views are set up, and later changes to the intent are
        // not reflected.
        String content = getIntent().getStringExtra("data");
        txt_data.setText(content);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.create_data:
                // The submit type is written before the next screen is started, so it is already
                // stored when that screen runs.
                PreferenceHelper.getInstance().putString2("SubmitType", "2");
                Intent intent = new Intent(this, SelectUserActivity.class);
                startActivity(intent);
                break;
            case R.id.create_login:
                // The tab screen is started and this screen is finished, so Back from the tab
                // screen does not return here.
                startActivity(new Intent(getApplicationContext(), TabTransitionActivity.class));
                CreateUserActivity.this.finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_user);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View mCustomView = (View) getLayoutInflater().inflate(R.layout.actionbar_view, null);
        getSupportActionBar().setCustomView(mCustomView, layoutParams);
        // 16: show custom view
        getSupportActionBar().setDisplayOptions(16);
        TextView actionbar_title = (TextView) findViewById(R.id.actionbar_title);
        actionbar_title.setText(R.string.resgin_successtitle);
        findViewById(R.id.actionbar_back).setVisibility(View.GONE);

        // The filter holds only the close action, the same string the receiver compares against,
        // so the two must change together.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.shifeng.vip.ACTION_RESGIN_CLOSE");
        this.registerReceiver(this.receiver, filter);

        // initView must run first: initEvent sets listeners on fields that are still null until
        // initView assigns them.
        initView();
        initEvent();
    }

    @Override
    public void onDestroy() {
        // Paired with the registerReceiver call in onCreate. Leaving it out would keep the
        // receiver registered after this screen is gone.
        unregisterReceiver(this.receiver);
        super.onDestroy();
    }
}
