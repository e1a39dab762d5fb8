/*
 * Shows the outcome of a payment from four intent extras and offers one follow-up screen. The icon
 * and text depend only on the success flag. The unit name line appears only for a recharge entity
 * that has a name. The follow-up button opens recharge records or order detail, or is hidden,
 * depending on the order type and on which of entity and order number are present. Every exit from
 * the page closes it.
 */
package com.elvelin.framework.ui22.order.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvelin.framework.rechargeRecord.entity.RechargetOrderListEntity;
import com.elvelin.framework.ui22.charge.ChargeRecordsActivity;
import com.elvelin.framework.ui22.order.detail.OrderDetailActivity;
import com.elvelin.framework.ui22.widget.TitleBar;
import com.shifeng.vip.R;

/**
 * 支付结果页：收银台支付结束后打开，显示成功或未完成，并可查看订单（充值单则查看充值记录）。
 * orderType "2" 是充值（预存款）单。
 */
public class PayResultActivity extends AppCompatActivity {
    public String orderType;
    public String orderNo;
    public RechargetOrderListEntity chargeEntity;
    public boolean success;

    /**
     * The four keys written here must match those onCreate reads back; a null order number or
     * entity is stored as null.
     */
    public static void start(Activity activity, String orderType, String orderNo, RechargetOrderListEntity chargeEntity, boolean success) {
        activity.startActivity(new Intent(activity, PayResultActivity.class)
                .putExtra("orderType", orderType)
                .putExtra("orderNo", orderNo)
                .putExtra("chargeEntity", chargeEntity)
                .putExtra("success", success));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result_activity);
        orderType = getIntent().getStringExtra("orderType");
        orderNo = getIntent().getStringExtra("orderNo");
        chargeEntity = (RechargetOrderListEntity) getIntent().getSerializableExtra("chargeEntity");
        // success defaults to false, so a page opened without the flag shows the unfinished state.
        success = getIntent().getBooleanExtra("success", false);

        ((TitleBar) findViewById(R.id.titleBar)).setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView icon = findViewById(R.id.pay_result_icon);
        TextView desc = findViewById(R.id.pay_result_desc);
        icon.setImageResource(success ? R.drawable.order_ok_big_icon : R.drawable.order_error_big_icon);
        desc.setText(success ? "支付成功" : "支付未完成");

        TextView orderIdTv = findViewById(R.id.order_id);
        // A null order number shows the label with nothing after it, not the text "null".
        orderIdTv.setText("订单号：" + (orderNo == null ? "" : orderNo));
        TextView organTv = findViewById(R.id.organ_name);
        if (chargeEntity != null && chargeEntity.ORGANNAME != null) {
            organTv.setText("充值单位：" + chargeEntity.ORGANNAME);
        } else {
            organTv.setVisibility(View.GONE);
        }

        Button viewOrder = findViewById(R.id.view_order);
        // The literal sits on the left of equals, so a null orderType counts as not a recharge.
        boolean isCharge = "2".equals(orderType);
        // Examples: type "2" with an entity shows the records button; type "1" with number "A1"
        // shows the order button; type "2" without an entity, or any other type without a number,
        // hides the button.
        if (isCharge && chargeEntity != null) {
            // 充值单：查看该单位的充值记录
            viewOrder.setText("查看充值记录");
            viewOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChargeRecordsActivity.start(PayResultActivity.this, chargeEntity);
                    // Calling finish after starting the next screen takes this page off the back
                    // stack, so going back from there skips it.
                    finish();
                }
            });
        } else if (!isCharge && orderNo != null) {
            viewOrder.setText("查看订单");
            viewOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(PayResultActivity.this, OrderDetailActivity.class).putExtra("OrderId", orderNo));
                    finish();
                }
            });
        } else {
            viewOrder.setVisibility(View.GONE);
        }
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
