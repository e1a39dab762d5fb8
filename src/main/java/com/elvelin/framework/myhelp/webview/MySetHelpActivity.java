/*
 * Help menu screen listing six entries; each tap opens the matching help page activity, which
 * loads its own help URL. onCreate builds the same custom toolbar bar as those pages, then finds
 * the six entry rows and registers this activity as their click listener, in that order. onClick
 * routes by view id either to finish or to one of MyHelp1Activity through MyHelp6Activity.
 */
package com.elvelin.framework.myhelp.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar.LayoutParams;
import androidx.appcompat.widget.Toolbar;

import com.elvelin.framework.base.SuperActivity;
import com.shifeng.vip.R;

public class MySetHelpActivity extends SuperActivity implements View.OnClickListener {


	/**
	 * Rows for the six help entries; null until initView runs.
	 */
	private LinearLayout llyt_help1;
	private LinearLayout llyt_help2;
	private LinearLayout llyt_help3;
	private LinearLayout llyt_help4;
	private LinearLayout llyt_help5;
	private LinearLayout llyt_help6;

	/**
	 * Needs initView first; calling it earlier would dereference null fields.
	 */
	private void initEvent() {
        llyt_help1.setOnClickListener(this);
        llyt_help2.setOnClickListener(this);
        llyt_help3.setOnClickListener(this);
        llyt_help4.setOnClickListener(this);
        llyt_help5.setOnClickListener(this);
        llyt_help6.setOnClickListener(this);
	}

	private void initView() {
        llyt_help1 = findViewById(R.id.llyt_help1);
        llyt_help2 = findViewById(R.id.llyt_help2);
        llyt_help3 = findViewById(R.id.llyt_help3);
        llyt_help4 = findViewById(R.id.llyt_help4);
        llyt_help5 = findViewById(R.id.llyt_help5);
        llyt_help6 = findViewById(R.id.llyt_help6);
	}

	@Override
	public void onClick(View v) {
		// Each row id maps to one help activity; the back id finishes this screen, and unknown ids
		// do nothing.
		switch (v.getId()) {
			case R.id.actionbar_back:
				MySetHelpActivity.this.finish();
				break;
			case R.id.llyt_help1:
				// The Intent only uses the context to name the target; startActivity is still
				// called on this activity, so no new-task flag is needed.
				startActivity(new Intent(getApplicationContext(), MyHelp1Activity.class));
				break;
			case R.id.llyt_help2:
				startActivity(new Intent(getApplicationContext(), MyHelp2Activity.class));
				break;
			case R.id.llyt_help3:
				startActivity(new Intent(getApplicationContext(), MyHelp3Activity.class));
				break;
			case R.id.llyt_help4:
				startActivity(new Intent(getApplicationContext(), MyHelp4Activity.class));
				break;
			case R.id.llyt_help5:
				startActivity(new Intent(getApplicationContext(), MyHelp5Activity.class));
				break;
			case R.id.llyt_help6:
				startActivity(new Intent(getApplicationContext(), MyHelp6Activity.class));
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myset_help);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().show();
		final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		final View view = getLayoutInflater().inflate(R.layout.actionbar_view, null);
		getSupportActionBar().setCustomView(view, params);
		getSupportActionBar().setDisplayOptions(16);
		findViewById(R.id.actionbar_back).setOnClickListener(this);
		((TextView) findViewById(R.id.actionbar_title)).setText(R.string.myset_help);
		// Must precede initEvent, which uses the fields set here.
		initView();
		initEvent();
	}
}
