/*
 * Starts the view model's loads for user info, sale types and menus, resets the cart count to
 * zero, and moves on to the main screen once menus arrive.
 */
package com.elvelin.framework.activity;

import android.content.Intent;
import android.os.Bundle;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.main.MainActivity;
import com.shifeng.vip.R;

import app.viewmodel.MainViewModel;

public class TabTransitionActivity extends SuperActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTrans(false);
        setContentView(R.layout.activity_tabtrans);

        MainViewModel mainViewModel = MainViewModel.getInstance(getApplication());
        mainViewModel.loadUserInfo(true);
        mainViewModel.loadSaleTypes();
        mainViewModel.cartCount.postValue(0);
        mainViewModel.loadMenus();
        // Waits for the first non-null menus value; finishing here keeps this screen off the back
        // stack.
        mainViewModel.menus.observe(this, menus -> {
            if (menus == null) return;
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });
    }
}
