/*
 * Reads the errStr query value from the launching URI, shows it as a toast, posts a fixed pair to
 * every listener of the login result event, and closes without showing any layout.
 */
package com.elvelin.framework.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;

import app.shared.AppEvents;
import app.util.ToastUtil;

public class UnifyAlipayCallbackActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        data.getQueryParameter("errCode");
        String errStr  = data.getQueryParameter("errStr");

        ToastUtil.showMessage(errStr);
        AppEvents.loginResultEvent.postToAll(new Pair<>("20",null));
        finish();
    }
}
