/*
 * Shows one order's details. start puts the order id into the "orderId" extra and onCreate reads
 * it back. onCreate then sends ResourceDetailReq and fills the type, id, submit time, audit time
 * and state labels from the returned record. Without an id, the screen shows only its layout with
 * a working close button.
 */
package com.elvelin.framework.submit_resources.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvelin.framework.submit_resources.ResResource;
import com.shifeng.vip.R;

import app.http.ObserveOnceLiveData;
import app.http.RequestSender;
import app.util.StringUtil;

public class ResourcesDetailActivity extends AppCompatActivity {

    /**
     * Use this to open the screen, so the extra key matches the one onCreate reads.
     */
    public static void start(Context ctx, String orderId) {
        ctx.startActivity(new Intent(ctx, ResourcesDetailActivity.class).putExtra("orderId", orderId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resources_detail);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String orderId = getIntent().getStringExtra("orderId");
        // An empty id returns before any request is sent; the close listener is already set above,
        // so the screen can still be closed.
        if (StringUtil.isEmpty(orderId)) {
            return;
        }
        RequestSender.requestInternal(new ResourceDetailReq(orderId), false).observeNonNull(this, new ObserveOnceLiveData.ResponseCallback<ResourceDetailRes>() {
            @Override
            public void onValue(ResourceDetailRes res) {
                ResResource resource = res.Data;
                // A response without Data leaves every label as the layout defined it.
                if (resource == null) return;
                TextView type = findViewById(R.id.type);
                type.setText("资料类型：" + resource.CreditTypeName);
                TextView id = findViewById(R.id.id);
                id.setText("单据编号：" + resource.OrderId);
                TextView submit = findViewById(R.id.submit);
                submit.setText("提交时间：" + resource.SubmitTime);
                TextView check = findViewById(R.id.check);
                // An empty AuditTime means the order is not audited yet, so the audit line is
                // hidden rather than shown with no value; null or "" hides it, and any other text
                // is shown after the label.
                if (StringUtil.isEmpty(resource.AuditTime)) {
                    check.setVisibility(View.GONE);
                } else {
                    check.setVisibility(View.VISIBLE);
                    check.setText("审核时间：" + resource.AuditTime);
                }
                TextView state = findViewById(R.id.state);
                // The state shows the server's text as-is, with no label prefix unlike the other
                // lines.
                state.setText(resource.OrderStateText);

            }
        });
    }
}
