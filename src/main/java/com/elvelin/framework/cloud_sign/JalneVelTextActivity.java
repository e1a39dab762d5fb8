/*
 * Shows the "data" string extra in a single TextView. A subclass can override getContentViewResId
 * to use another layout, but that layout must still contain R.id.tv, because initView looks it up.
 */
package com.elvelin.framework.cloud_sign;

import android.os.Bundle;
import android.widget.TextView;

import com.elvelin.framework.base.SuperActivity;
import com.shifeng.vip.R;

public class JalneVelTextActivity extends SuperActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局文件
        setContentView(getContentViewResId());
        // 初始化
        initView();
    }

    public int getContentViewResId() {
        return R.layout.cloud_sign_text;
    }

    public void initView() {
        ((TextView)findViewById(R.id.tv)).setText(getIntent().getStringExtra("data"));
    }
}
