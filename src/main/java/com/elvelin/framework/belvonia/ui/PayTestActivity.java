/*
 * Lets a payment result be chosen by hand. pay starts the screen with a payment channel id, and
 * the screen builds four buttons in code. Three of them post a result for that channel to every
 * listener of AppEvents.loginResultEvent and close the screen; the fourth only closes it.
 */
package com.elvelin.framework.belvonia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;

import app.shared.AppEvents;

public class PayTestActivity extends AppCompatActivity {

	/**
	 * Read on each click rather than stored, so it reflects the Intent currently held by the
	 * activity.
	 */
	private String getPayChannelId(){
		return this.getIntent().getStringExtra("payChannelId");
	}

	/**
	 * Passes the channel id in the "payChannelId" extra, which each result button sends back.
	 */
	public static void pay(Context context, String payChannelId) {
		context.startActivity(new Intent(context, PayTestActivity.class).putExtra("payChannelId", payChannelId));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout linearLayout = new LinearLayout(this);
		Button button0 = new Button(this);
		Button button1 = new Button(this);
		Button button2 = new Button(this);
		Button button3 = new Button(this);
		linearLayout.addView(button0);
		linearLayout.addView(button1);
		linearLayout.addView(button2);
		linearLayout.addView(button3);
		this.setContentView(linearLayout);

		button0.setText("支付成功");
		button0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pair holds the channel id and true. The next two buttons send false and null
				// for the other two outcomes.
				AppEvents.loginResultEvent.postToAll(new Pair<>(getPayChannelId(), true));
				PayTestActivity.this.finish();
			}
		});
		button1.setText("支付失败");
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppEvents.loginResultEvent.postToAll(new Pair<String, Boolean>(getPayChannelId(), false));
				PayTestActivity.this.finish();
			}
		});
		button2.setText("支付未知");
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppEvents.loginResultEvent.postToAll(new Pair<String, Boolean>(getPayChannelId(), null));
				PayTestActivity.this.finish();
			}
		});
		button3.setText("关闭");
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing posts no event, so listeners get no result for this channel from this
				// screen.
				PayTestActivity.this.finish();
			}
		});
	}
}
