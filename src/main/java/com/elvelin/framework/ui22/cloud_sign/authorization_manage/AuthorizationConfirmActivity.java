/*
 * Screen that only inflates the authorization confirm layout and adds no behaviour of its own.
 */
package com.elvelin.framework.ui22.cloud_sign.authorization_manage;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.shifeng.vip.R;

public class AuthorizationConfirmActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.authorization_confirm_activity);
    }
}
