/*
 * Shows the "my QR code" screen with a custom action bar whose back button closes it. It takes the
 * QR string from the "erwema" extra and picks the description text from the stored
 * "dt_seller_type": "0" or "4" gives user_xb, "1" gives user_sh, "3" gives user_tg, and any other
 * value keeps the layout's text.
 */
package com.elvelin.framework.myself.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elvelin.framework.base.SuperActivity;
import com.shifeng.vip.R;

import app.util.PreferenceHelper;

public class MyUserImgActivity extends SuperActivity implements View.OnClickListener{

	private ImageView userimg_erweima;
	private TextView userimg_txt,userimg_desc;
	private String erwema;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myuser_img);

		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		getSupportActionBar().show();

		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				Gravity.CENTER);
		View root = getLayoutInflater().inflate(R.layout.actionbar_view, null);
		getSupportActionBar().setCustomView(root, lp);
		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);

		((TextView) findViewById(R.id.actionbar_title))
				.setText("我的二维码");
		findViewById(R.id.actionbar_back).setOnClickListener(this);

		initView();
		initEvent();
	}

	private void initEvent() {

	}

	private void initView() {

		userimg_erweima=(ImageView) findViewById(R.id.userimg_erweima);
		userimg_txt=(TextView) findViewById(R.id.userimg_txt);
		userimg_desc=(TextView) findViewById(R.id.userimg_desc);
		// Null when the caller passed no "erwema" extra.
		erwema=getIntent().getStringExtra("erwema");
		// Defaults to "0" when the key is missing, so a missing type gets the user_xb text.
		String type=PreferenceHelper.getInstance().getPrefs().getString("dt_seller_type","0");
		if(type.equals("0")||type.equals("4")){
			userimg_desc.setText(R.string.user_xb);
		}else if(type.equals("1")){
			userimg_desc.setText(R.string.user_sh);
		}else if(type.equals("3")){
			userimg_desc.setText(R.string.user_tg);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the action bar back button has this listener, and it simply closes the screen.
		if(v.getId() == R.id.actionbar_back){
			finish();
		}
	}
}
