/*
 * Success screen after a signing application; it shows an activation button only when the server
 * reports the client can join.
 */
package com.elvelin.framework.cloud_sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.async.ActivityTask;
import app.jalnevel.JalneVelApi;

import com.shifeng.vip.R;

/**
 * 云签申请成功
 */

public class JalneVelApplySuccessActivity extends JalneVelTextActivity {

    private TextView action;

    @Override
    public void initView() {
        super.initView();
        action = findViewById(R.id.action);

        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moves on to the validation screen and closes this one, so Back does not return
                // here.
                startActivity(new Intent(getApplicationContext(),ActiveJalneVelValidationActivity2.class));
                finish();
            }
        });
    }

    @Override
    public int getContentViewResId() {
        return R.layout.cloud_sign_apply_success;
    }


    private void checkActiveState() {
        JalneVelApi.queryClientJoinable(new ActivityTask<Boolean>(this, null) {
            @Override
            public void onData(Boolean data) {
                // A true answer shows the button; false hides it.
                action.setVisibility(data ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkActiveState();
    }
}
