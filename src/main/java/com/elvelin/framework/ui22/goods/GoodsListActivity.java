/*
 * Shows a screen whose content is only the goods_list_activity layout; the activity reads no
 * intent extras and keeps no state of its own.
 */
package com.elvelin.framework.ui22.goods;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.shifeng.vip.R;

public class GoodsListActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_list_activity);
    }
}
