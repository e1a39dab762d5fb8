/*
 * Collects a second person's name, phone, ID number, front and back ID-card photos, province and
 * city and a street address, then either posts them to the server with previously stored applicant
 * data or stores them in preferences and opens the next step. Tapping an ID image sets isType and
 * shows a popup whose items start the camera or the album. onActivityResult passes the returned
 * image to getImg, which displays it, saves it and keeps it as base64. The submit button validates
 * the fields in a fixed order before branching on userType. A close broadcast, registered in
 * onCreate and unregistered in onDestroy, finishes the screen.
 */
package com.elvelin.framework.userinfo.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import androidx.core.content.FileProvider;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.payline.activity.PayPopupWindow;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.util.SystemUtil;
import com.elvelin.framework.widget.CityPicker;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.PreferenceHelper;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

//填写身份证信息与地址
public class Companshrxx3Activity extends SuperActivity implements View.OnClickListener {
	private ImageView ssfzzmimg;//身份证正面图片
	private ImageView ssfzfmimg;//身份证反面图片
	private PayPopupWindow payPopupWindow;
	private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download_photo/";//保存照片
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final String SSfzImgName=("SSfzImg.jpg");
	private static final String SSfzfImgName=("SSsffImg.jpg");
	/**
	 * Static, so the capture path set by takePicture is still there when onActivityResult reads
	 * it, even if this instance is recreated within the same process.
	 */
	private static String picFileFullName = ""; //拍照保存全路径
	/**
	 * getImg treats 1 as the front side and any other value, including the initial 0, as the back
	 * side.
	 */
	private int isType;//1为正面,2为反面
	//身份证
	private String SSFZZMImg = "";//身份证正面base64
	private String SSFZFMImg = "";//身份证反面base64
	//身份证路径
	private String SSFZZMPath = null;
	private String SSFZFMPath = null;
	private EditText ardessedit;//详细地址
	
	/**
	 * Read from the "UserType" intent extra with default 0, so a missing extra takes the company
	 * path.
	 */
	private int userType;//1为个人信息提交,其他为企业申请
	/**
	 * JSON text read from preferences; getPersionSubmit reads the applicant's name, phone, card
	 * and both ID images from it.
	 */
	private String strInent;//页面传递过来值
	private TextView name_txt,phoe_card_txt,card_txt;
	private EditText name_edit,phoe_card_edit,card_edit;
	private ImageView typeimg;
	private TextView city_txt,province_txt;
	/**
	 * Index 0 is the province, 1 the city and 2 the area. The elements start as null, which
	 * TextUtils.isEmpty treats as empty, so submit is blocked until the city picker is confirmed.
	 */
	public String[] citycodes = new String[3];
	public String[] citystrings = new String[3];
	private CityPicker cityPicker;
	private LinearLayout linear_city;
	private android.widget.Spinner pinvoce_spinner,city_spinner,qu_spinner;
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (null == intent) {
				return;
			}
			String action = intent.getAction();
			// Finishes this screen when another screen sends the registration-close action.
			if (action.equals("com.shifeng.vip.ACTION_RESGIN_CLOSE")) {
				finish();
			}
		}
	};
	
	/** 调用照相机获取图片路径 **/
	public void takePicture() {
		String storageState = Environment.getExternalStorageState();
		// Starts the camera only when external storage is mounted; otherwise only a toast is
		// shown.
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 打开系统已有的照片软件
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);// 拿到SD卡的公共目录
			if(!dir.exists()){// 目录若是不存在的话，就创建一个
				dir.mkdirs();
			}
			// A file name built from the current milliseconds gives each capture its own file.
			File file = new File(dir, System.currentTimeMillis() + ".jpg");
			picFileFullName = file.getAbsolutePath(); // 返回文件对应的抽象路径名。
			Uri fileUri = Build.VERSION.SDK_INT < 24 ? Uri.fromFile(file) : FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);// 根据所给的 File 对象构造 URI（7.0 起经 FileProvider）。
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // 更改系统默认存储路径
			// 设置录像模式 ：1为清晰模式，0为低质量模式
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			// 提示没有内存卡
			showToast("请确认已经插入SD卡");
		}
	}
	
	/** 打开相册 **/
	public void openAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE://相机
				if (resultCode == RESULT_OK) {// 得到图片的全路径
					if(!TextUtils.isEmpty(picFileFullName)){
						// getImg reads the photo synchronously and writes its own copy into the
						// private directory, so the public capture file can be deleted right
						// after.
						File captured = new File(picFileFullName);
						Uri uri = Uri.fromFile(captured);
						getImg(uri);
						captured.delete();
					}
				} else if (resultCode == RESULT_CANCELED) {
					// 用户取消了图像捕获
				} else {
					showToast("拍照失败");
				}
				break;
			case PICK_IMAGE_ACTIVITY_REQUEST_CODE://相册
				if (resultCode == RESULT_OK) {
					// With RESULT_OK the picker is expected to return an Intent whose data is the
					// chosen image.
					Uri selectedImageUri = data.getData();
					if(selectedImageUri!=null){
						getImg(selectedImageUri);
					}else{
						showToast("从相册获取图片失败");
					}
				}
				break;
		}
	}
	
	/**
	 * 获取图片地址,并保存设置
	 *
	 * @param uri:图片地址
	 */
	@SuppressLint("NewApi")
	private void getImg(Uri uri) {
		try {
			// Handles both camera and album URIs. Because each side always uses the same file
			// name, a new pick overwrites the earlier file, and only the latest image per side is
			// kept and uploaded.
			Bitmap bmImage = SystemUtil.loadScaledBitmap(this, uri);
			String albumPath = getPhotoPath();
			if(isType==1){//正面
				ssfzzmimg.setImageBitmap(bmImage);// 设置图片
				SystemUtil.saveBitmap(bmImage, SSfzImgName, albumPath);// 保存图片
				SSFZZMPath =(albumPath+SSfzImgName);
				// The base64 is read back from the saved file, so the uploaded data is the saved
				// copy rather than the original image.
				SSFZZMImg = SystemUtil.pathToBase64(SSFZZMPath);
			}else{//反面
				ssfzfmimg.setImageBitmap(bmImage);// 设置图片
				SystemUtil.saveBitmap(bmImage, SSfzfImgName, albumPath);// 保存图片
				SSFZFMPath = (albumPath+SSfzfImgName);
				SSFZFMImg = SystemUtil.pathToBase64(SSFZFMPath);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			// On an IOException the earlier path and base64 for that side stay unchanged.
			showToast("获取图片失败");
		}
	}

	/** 应用私有目录下的照片保存路径 **/
	private String getPhotoPath() {
		File dir = new File(getFilesDir(), "download_photo");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Ends with a separator so that appending a file name, as in albumPath + SSfzImgName,
		// forms a valid path.
		return dir.getAbsolutePath() + File.separator;
	}
	
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// Dismisses the popup before dispatching; isType was already set by the tap that
			// opened it.
			payPopupWindow.dismiss();
			switch (v.getId()) {
				// 调相册
				case R.id.RelativeLayout2:
					openAlbum();
					break;
				// 调相机
				case R.id.relativeLayout:
					takePicture();
					break;
			}

		}

	};
	
	@SuppressLint("NewApi")
	private void initView() {
		city_txt = (TextView) findViewById(R.id.city_txt);
		province_txt = (TextView) findViewById(R.id.province_txt);
		linear_city = (LinearLayout) findViewById(R.id.linear_city);
		userType = getIntent().getIntExtra("UserType", 0);				
		strInent = PreferenceHelper.getInstance().getPrefs().getString("strInent", "");
		ardessedit = (EditText) findViewById(R.id.ardessedit);
		ssfzzmimg = (ImageView) findViewById(R.id.ssfzzmimg);
		ssfzfmimg = (ImageView) findViewById(R.id.ssfzfmimg);
		
		name_txt = (TextView) findViewById(R.id.name_txt);
		phoe_card_txt = (TextView) findViewById(R.id.phoe_card_txt);
		card_txt = (TextView) findViewById(R.id.card_txt);
		
		name_edit = (EditText) findViewById(R.id.name_edit);
		phoe_card_edit = (EditText) findViewById(R.id.phoe_card_edit);
		card_edit = (EditText) findViewById(R.id.card_edit);
		
		typeimg = (ImageView) findViewById(R.id.typeimg);
		
		// The labels and hints are the same in both modes; only the header image, title and button
		// text depend on userType.
		name_txt.setText(R.string.company_shrname);
		name_edit.setHint(R.string.company_shrname_hint);
		phoe_card_txt.setText(R.string.company_shrphone);
		phoe_card_edit.setHint(R.string.company_shrphone_hint);
		card_txt.setText(R.string.company_shrsfzh);
		card_edit.setHint(R.string.company_shrsfzh_hint);
		if (userType==1) {
			typeimg.setBackgroundResource(R.drawable.shr);
			((TextView)findViewById(R.id.actionbar_title)).setText(R.string.persion_info);
			((TextView)findViewById(R.id.option_text)).setText(R.string.submit);
		} else {
			typeimg.setBackgroundResource(R.drawable.shrxx);
			((TextView)findViewById(R.id.actionbar_title)).setText(R.string.company_title);
			((TextView)findViewById(R.id.option_text)).setText(R.string.resgin_next);
		}
	}
	
	private void initEvent(){
		ssfzzmimg.setOnClickListener(this);
		ssfzfmimg.setOnClickListener(this);
		linear_city.setOnClickListener(this);
	}

	private String companyInfo;
	/**
	 * 个人信息提交数据
	 */
	private void getPersionSubmit() {
		// Maps the stored applicant fields to the Lower* keys and the on-screen fields to the
		// Accept* keys, and adds province and city codes and the address; the area code is not
		// sent. A missing key or an empty strInent throws before any request is made. The outer
		// catch then hides the dialog with no toast.
		try {
			JSONObject object = new JSONObject(strInent);
			String name = object.getString("name");//姓名	
			String phone = object.getString("phone");//电话号码
			String card = object.getString("card");//身份证
			String psfzfmzName =object.getString("psfzfmzName");//身份证反面文件名
			String psfzfmz =object.getString("psfzfmz");//身份证反面
			String psfzzmzName =object.getString("psfzzmzName");//身份证正面文件名
			String psfzzmz =object.getString("psfzzmz");//身份证正面
			
			JSONObject jo = new JSONObject();
			jo.put("Name", name);
			jo.put("Mobile", phone);
			jo.put("IDCard", card);
			jo.put("LowerIDNegativeFileName", psfzfmzName);
			jo.put("LowerIDNegativeUrl", psfzfmz);
			jo.put("LowerIDFileName", psfzzmzName);
			jo.put("LowerIDUrl", psfzzmz);
			
			jo.put("AcceptName", name_edit.getText().toString());
			jo.put("AcceptMobile", phoe_card_edit.getText().toString());
			jo.put("AcceptIDCard", card_edit.getText().toString());
			jo.put("AcceptIDNegativeFileName", SSfzfImgName);
			jo.put("AcceptIDNegativeUrl", SSFZFMImg);
			jo.put("AcceptIDFileName", SSfzImgName);
			jo.put("AcceptIDUrl", SSFZZMImg);
			
			jo.put("Province", citycodes[0]);
			jo.put("City", citycodes[1]);
			jo.put("Address", ardessedit.getText().toString());
			
			AsyncHttpUtils rh=new AsyncHttpUtils();
			rh.sendRequestSafely(jo.toString(), "SetPersonData", ApiUrls.buyerHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
				@Override
				public void onResponse(int statusCode, String content, Throwable error) {
					
					try {
						// A body that is not JSON or lacks Code or Message throws here and shows
						// the data error toast.
						handleResponse(content);
					} catch (Exception e) {
						e.printStackTrace();
						showToast(R.string.dataerr);
					}
				}
				private void handleResponse(String s) throws JSONException {
					// Hides the progress dialog opened at the submit click before any result
					// handling.
					hideProgressDialog();
					if(s==null){
						showToast(R.string.dataerr);
					} else {
						JSONObject json = new JSONObject(s);
						// Only the code "0000" counts as success. It opens the success screen and
						// finishes this one; any other code just shows the server message.
						if (json.getString("Code").equals("0000")) {
							showToast(json.getString("Message"));
							startActivity(new Intent(Companshrxx3Activity.this, CompanySuccessActivity.class));
							Companshrxx3Activity.this.finish();
						} else {
							showToast(json.getString("Message"));
						}
					}
				}
			});
		} catch (Exception e) {
			hideProgressDialog();
			e.printStackTrace();
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_back:
				finish();
				break;
			case R.id.linear_city://省 城市  县
				// A new picker dialog is built on each tap. Confirming replaces both arrays with
				// the picker's code and name arrays, and cancelling keeps the previous choice.
				final View view = LayoutInflater.from(Companshrxx3Activity.this).inflate(R.layout.citypicker_dialog, null);
				final AlertDialog.Builder builder = new AlertDialog.Builder(Companshrxx3Activity.this);
				cityPicker = (CityPicker) view.findViewById(R.id.citypicker);// 市
				cityPicker.setOnSelectingListener(new CityPicker.OnSelectingListener() {
					@Override
					public void selected(boolean selected) {}
				});
				builder.setTitle("选择城市列表");
				builder.setView(view);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						citycodes = cityPicker.getCity_code_strings();
						citystrings = cityPicker.getCity_strings();
						province_txt.setText(citystrings[0] + "");
						city_txt.setText(citystrings[1] + "");
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {}
				});
				builder.show();
				break;
			case R.id.option_text:
				//提交信息
				if (name_edit.getText().toString().equals("")) {
					showToast(R.string.persion_name_hint);
				} else if (phoe_card_edit.getText().toString().equals("")) {
					showToast(R.string.persion_phone_hint);
				}else if (card_edit.getText().toString().equals("")) {
					showToast(R.string.persion_card_hint);
				}else if (TextUtils.isEmpty(SSFZZMImg)) {
					showToast(R.string.select_sfzzmz);
				} else if(TextUtils.isEmpty(SSFZFMImg)){
					showToast(R.string.select_sfzfmz);
				} else if(TextUtils.isEmpty(citycodes[0])){
					showToast(R.string.select_address);
				} else if(TextUtils.isEmpty(citycodes[1])){
					showToast(R.string.select_address);
				} else if(TextUtils.isEmpty(ardessedit.getText().toString())){
					showToast(R.string.select_address);
				} else {
					 // The keys are prefixed with "s" and include the area code. A JSONException
					 // is only printed, so the remaining fields would be missing from the stored
					 // data.
					 JSONObject jo = new JSONObject();
						try {
							jo.put("sname", name_edit.getText().toString());
							jo.put("sphone", phoe_card_edit.getText().toString());
							jo.put("scard", card_edit.getText().toString());
							jo.put("spsfzzmz", SSFZZMImg);
							jo.put("spsfzzmzName", SSfzImgName);
							jo.put("spsfzfmz", SSFZFMImg);
							jo.put("spsfzfmzName", SSfzfImgName);
							jo.put("sprovince", citycodes[0]);
							jo.put("scity", citycodes[1]);	
							jo.put("sarea",citycodes[2]);
							jo.put("ardeess", ardessedit.getText().toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					// The personal path sends its own request and does not use jo. The company
					// path stores jo under "shrInfo" for a later step and keeps this screen open
					// until the close broadcast arrives.
					if(userType==1){
						showProgressDialog(R.string.loading);
						getPersionSubmit();
					} else {
						//存入 企业信息
						PreferenceHelper.getInstance().putString2("shrInfo", jo.toString());
						startActivity(new Intent(Companshrxx3Activity.this, Compantshsq4Activity.class));
					}
				}
				break;
			case R.id.ssfzzmimg://身份证正面
				// Must be set before the popup opens so getImg writes to the front-side view and
				// fields.
				isType=1;
				payPopupWindow = new PayPopupWindow(this, itemsOnClick);
				// The popup is anchored to the parent3 layout at the bottom centre of the screen.
				payPopupWindow.showAtLocation((View) findViewById(R.id.parent3), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.ssfzfmimg://身份证反面
				// Marks the back side; getImg sends every value other than 1 to the back-side view
				// and fields.
				isType=2;
				payPopupWindow = new PayPopupWindow(this, itemsOnClick);
				payPopupWindow.showAtLocation((View) findViewById(R.id.parent3), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			default:
				break;
		}
	}	
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_activity_3);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().show();
		
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View v = getLayoutInflater().inflate(R.layout.actionbar_view, null);
		// The custom action bar view must be in place before initView, because initView looks up
		// actionbar_title and option_text inside it.
		getSupportActionBar().setCustomView(v, lp);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		
		findViewById(R.id.actionbar_back).setOnClickListener(this);
		
		((TextView)findViewById(R.id.option_text)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.option_text)).setOnClickListener(this);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.shifeng.vip.ACTION_RESGIN_CLOSE");
		
		// The receiver is paired with the unregisterReceiver call in onDestroy; without it the
		// close broadcast would not finish this screen.
		this.registerReceiver(receiver, filter);
		
		initView();
		initEvent();
	}
	
	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy so the receiver does not outlive the activity.
		this.unregisterReceiver(receiver);
		super.onDestroy();
	}
}
