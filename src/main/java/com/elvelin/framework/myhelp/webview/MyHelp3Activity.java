/*
 * Displays the beautify-shop help URL from ApiUrls in a WebView. The toolbar becomes the action
 * bar, its content is replaced by a custom view carrying the help3 title and a back control, and
 * onClick finishes the activity when back is tapped.
 */
package com.elvelin.framework.myhelp.webview;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar.LayoutParams;
import androidx.appcompat.widget.Toolbar;

import app.api.ApiUrls;
import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.util.SystemUtil;
import com.shifeng.vip.R;

public class MyHelp3Activity extends SuperActivity implements View.OnClickListener{

	private WebView mWebView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_back:
				MyHelp3Activity.this.finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_useragreement);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().show();
		final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		final View view = getLayoutInflater().inflate(R.layout.actionbar_view, null);
		getSupportActionBar().setCustomView(view, params);
		// Only DISPLAY_SHOW_CUSTOM (16) is set, so the stock title and up button are not drawn.
		getSupportActionBar().setDisplayOptions(16);
		((TextView) findViewById(R.id.actionbar_title)).setText(R.string.help3);
		// Must follow setCustomView; the back view is part of the inflated bar.
		findViewById(R.id.actionbar_back).setOnClickListener(this);

		mWebView = findViewById(R.id.webview);
		SystemUtil.loadWebPage(mWebView,ApiUrls.helpBeautifyShopUrl);
	}
}
