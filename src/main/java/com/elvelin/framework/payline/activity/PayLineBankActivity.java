/*
 * List screen for choosing the bank the user pays from. onCreate sets up the action bar and calls
 * initView, which attaches an adapter and starts getData; the GetBankList response is parsed into
 * PayLineBankResponse and its entries fill the list. Tapping a row marks it selected, returns the
 * bank's name and key as "bank" and "bankey" with RESULT_OK, and closes the screen.
 */
package com.elvelin.framework.payline.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.payline.response.PayLineBankResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PayLineBankActivity extends SuperActivity implements View.OnClickListener {
	private Button btn_login;
	private ListView mListview;
	/**
	 * Replaced by the server's list on load; the click handler reads entries from here by
	 * position.
	 */
	private List<PayLineBankResponse.PayLineEntity> mPayList = new ArrayList<PayLineBankResponse.PayLineEntity>();
	/**
	 * Index of the tapped row, -1 while nothing is chosen; getView uses it to set each row icon's
	 * selected state.
	 */
	private int selectPosition = -1;
	private PayLineBankResponse.PayLineEntity payEntity;
	private MyAdapter myAdapter = null;

	/**
	 * 初始化界面
	 */
	private void initView() {
		mListview = (ListView) findViewById(R.id.list_login);
		btn_login = (Button)findViewById(R.id.btn_login); 
		// The layout's button is hidden because selecting a row is enough to return a result.
		btn_login.setVisibility(View.GONE); 
		myAdapter= new MyAdapter(this);
		mListview.setAdapter(myAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectPosition = position;
				payEntity = mPayList.get(position);
				myAdapter.notifyDataSetChanged();
				// PayLineActivity reads only the two extras from this Intent, under its request
				// code 1.
				setResult(RESULT_OK, new Intent(PayLineBankActivity.this, PayLineActivity.class)
				            .putExtra("bank",payEntity.PaymentBank)
				            .putExtra("bankey",payEntity.PaymentBankKey));
				finish();
			}
		});
		getData();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// Requests GetBankList with an empty body.
		try {
			AsyncHttpUtils.sendRequestSafely("", "GetBankList", ApiUrls.prePaymentHandlerUrl, new AsyncHttpUtils.OnResponseListener() {

				@Override
				public void onResponse(int statusCode, String content, Throwable error) {
					try {
						onBankListResult(content);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				public final void onBankListResult(String result) throws JSONException {
					// Hides the progress dialog before parsing; a null, empty or unparsable list
					// all end in the same data-error toast.
					hideProgressDialog();
					PayLineBankResponse response = JsonUtil.fromJson(result, PayLineBankResponse.class);
					if (response != null&&response.Data!=null&&response.Data.size()!=0) {
						// mPayList and the adapter's list get the same entries in the same order,
						// and the adapter's list starts empty and is filled once, so a clicked
						// position names the same bank in both.
						mPayList= response.Data;
						myAdapter.getList().addAll(response.Data);
						myAdapter.notifyDataSetChanged();
					}else{
						showToast(R.string.data_error);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adapter over its own list, which starts empty and is filled by getData.
	 */
	public class MyAdapter extends BaseAdapter{
		public Context context;
		public LayoutInflater mInflater;
		public List<PayLineBankResponse.PayLineEntity> list;
		
		public MyAdapter(Context context) {
			super();
			this.context = context;
			mInflater = LayoutInflater.from(context);
			list = new ArrayList<PayLineBankResponse.PayLineEntity>();
		}
		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handler relies on position, not id.
			return 0;
		}
		public List<PayLineBankResponse.PayLineEntity> getList() {
			return list;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row's ViewHolder from its tag, so findViewById runs only when a
			// row is first inflated.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.id_name);
				holder.selectIcon = (ImageView) convertView.findViewById(R.id.id_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PayLineBankResponse.PayLineEntity bean = list.get(position);
			holder.nameText.setText(bean.PaymentBank);
			// Recomputed on every bind, so a recycled row never keeps a stale selected icon.
			holder.selectIcon.setSelected(selectPosition == position);
			return convertView;
		}	
	}
	
    /**
     * Caches a row's name text and select icon.
     */
    public class ViewHolder {
		public TextView nameText;
		public ImageView selectIcon;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_select);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().show();
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT,
				Gravity.CENTER);
		View customNav = getLayoutInflater().inflate(
				R.layout.actionbar_view, null); // layout to inflate
		getSupportActionBar().setCustomView(customNav, params);
		getSupportActionBar().setDisplayOptions(16);
		TextView title = (TextView) findViewById(R.id.actionbar_title);
		title.setText(R.string.pay_bank_title);
		View back = findViewById(R.id.actionbar_back);
		back.setOnClickListener(this);
		initView();
	}

	/**
	 * Only the action-bar back button is handled; it closes without setting a result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		}
	}
}
