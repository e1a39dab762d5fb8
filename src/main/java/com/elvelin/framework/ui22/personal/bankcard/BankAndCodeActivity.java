/*
 * Displays the bank_and_code_activity layout and nothing else; no views are looked up and no
 * listeners are attached.
 */
package com.elvelin.framework.ui22.personal.bankcard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.shifeng.vip.R;

public class BankAndCodeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bank_and_code_activity);
    }
}
