/*
 * Screen that shows a notice dialog on open and then lets the user choose company or
 * natural-person registration. The chosen screen is started with the same "Account" extra this
 * screen received.
 */
package com.elvelin.framework.register.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shifeng.vip.R;

public class ChooseRegisterTypeActivity extends AppCompatActivity {

    public String Account = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_register_type);
        ButterKnife.bind(this);
        // If the launching intent has no "Account" extra, Account becomes null instead of the
        // empty default, and that null is passed on unchanged.
        Account = getIntent().getStringExtra("Account");

        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("账号已注册成功，请继续完善资料")
                .setPositiveButton("知道了",null)
                .show();
    }

    /**
     * Each handler starts its registration screen and passes Account along under the "Account"
     * key; the view ids are attached in the view binding class.
     */
    @OnClick
    public void companyRegister(){
        startActivity(new Intent(this,CompanyRegisterActivity.class)
                .putExtra("Account",Account));
    }

    @OnClick
    public void naturalPersonRegister(){
        startActivity(new Intent(this,NaturalPersonRegisterActivity.class)
                .putExtra("Account",Account));
    }
}
