/*
 * Shows the final screen after a successful company submit, greeting the current user by name. On
 * OK it opens the next screen chosen by the stored SubmitType, then broadcasts the close action so
 * that every form screen listening for it finishes along with this one. The toolbar back button is
 * hidden, so OK is the exit this screen offers.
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
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elvelin.framework.activity.TabTransitionActivity;
import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.boot.App;
import com.elvelin.framework.main.MainActivity;
import com.shifeng.vip.R;

import app.util.PreferenceHelper;

/**
 * 提交成功页面
 */
public class CompanySuccessActivity extends SuperActivity implements View.OnClickListener{
    private TextView txt_success;
    private Button but_ok;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.company_activity_success);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().show();
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View v = getLayoutInflater().inflate(R.layout.actionbar_view, null);
        getSupportActionBar().setCustomView(v, params);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        TextView title = (TextView) this.findViewById(R.id.actionbar_title);
        title.setText(R.string.company_success_title);
        this.findViewById(R.id.actionbar_back).setVisibility(View.GONE);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.shifeng.vip.ACTION_RESGIN_CLOSE");
        this.registerReceiver(this.receiver, intentFilter);

        initView();
        initEvent();
    }

    /**
     * This is the same close handler the form screens use, so this screen also ends when its own
     * broadcast arrives.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if (action.equals("com.shifeng.vip.ACTION_RESGIN_CLOSE")) {
                CompanySuccessActivity.this.finish();
            }
        }
    };

    @Override
    public void onDestroy() {
        this.unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initView(){
        but_ok=(Button)findViewById(R.id.but_ok);
        txt_success=(TextView)findViewById(R.id.txt_success);
        // Fills the success text with the Name of the user held in the app's global data. This
        // user value must already be loaded when the screen opens.
        txt_success.setText(getString(R.string.resgin_success1, App.getInstance().getGlobalData().userInfo.getValue().Name));
    }
    private void initEvent(){
        but_ok.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.but_ok:
                // SubmitType defaults to "2" when unset. For example, "1" opens MainActivity with
                // tabNum 4, while "2" or any other value opens TabTransitionActivity.
                String  SubmitType = PreferenceHelper.getInstance().getPrefs().getString("SubmitType", "2");
                Intent intent=null;
                if(SubmitType.equals("1")) {
                    intent=new Intent(CompanySuccessActivity.this,MainActivity.class).putExtra("tabNum", 4);
                }else{
                    intent= new Intent(this.getApplicationContext(),TabTransitionActivity.class);
                }
                startActivity(intent);
                // The next screen is started first, and then this broadcast finishes the form
                // screens registered for it, including this one. The finish() below also closes
                // this screen directly.
                sendBroadcast(new Intent("com.shifeng.vip.ACTION_RESGIN_CLOSE"));
                finish();
                break;
        }
    }
}
