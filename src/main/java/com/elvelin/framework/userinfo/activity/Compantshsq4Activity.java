/*
 * Collects the photo for the last step of a company form and submits the whole form. Tapping the
 * image opens a popup that starts either the camera or the gallery. onActivityResult hands the
 * chosen picture to getImg, which scales it, shows it, writes it to a fixed file and keeps its
 * Base64 text in imgbase. Submitting needs that text; getCompanySubmit then merges it with three
 * JSON strings read from preferences in onCreate and posts them as the SetCompanyData call. A
 * success response opens CompanySuccessActivity, and the close broadcast, registered in onCreate
 * and removed in onDestroy, finishes this screen when it is sent from elsewhere.
 */
package com.elvelin.framework.userinfo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.payline.activity.PayPopupWindow;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.util.SystemUtil;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.PreferenceHelper;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 提货授权人信息填写4
 */
public class Compantshsq4Activity extends SuperActivity implements View.OnClickListener{
    private ImageView tshimg;
    /**
     * These hold the raw JSON strings loaded from preferences in onCreate. Each stays "" when its
     * key is absent, and then the JSONObject parse in getCompanySubmit throws.
     */
    private String companyInfo1,strInent2,shrInfo3;
    /**
     * Holds the Base64 of the saved photo. It starts empty and only getImg fills it, so an empty
     * value is how onClick tells that no photo has been picked yet.
     */
    private String imgbase="";
    private PayPopupWindow payPopupWindow;
    // 拍照获取
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    // 从相册获取
    private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    /**
     * The folder under the external storage root where getImg writes the scaled copy. Together
     * with IMAGENAME it forms realPath, so every pick overwrites the same file.
     */
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download_photo/";
    private static final String IMAGENAME = "tskImg.jpg";
    /**
     * The path the camera is told to write to. Because it is static, it outlives this activity
     * instance, so onActivityResult can still find it if the activity is recreated while the
     * camera is open, as long as the process lives.
     */
    private static String picFileFullName = "";
    private String realPath = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.company_activity_4);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().show();
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View v = getLayoutInflater().inflate(R.layout.actionbar_view, null);
        getSupportActionBar().setCustomView(v, params);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        TextView title = (TextView) this.findViewById(R.id.actionbar_title);
        title.setText(R.string.company_title);
        this.findViewById(R.id.actionbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.option_text)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.option_text)).setText(R.string.submit);
        ((TextView) findViewById(R.id.option_text)).setOnClickListener(this);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.shifeng.vip.ACTION_RESGIN_CLOSE");
        // Registration here is paired with unregisterReceiver in onDestroy. Unregistering a
        // receiver that was never registered throws, so the two calls must stay together.
        this.registerReceiver(this.receiver, intentFilter);
        tshimg=(ImageView)findViewById(R.id.tshimg);
        tshimg.setOnClickListener(this);
        // The three stored objects are read only once, so anything saved under these keys after
        // this screen opens is not seen by the submit.
        companyInfo1=PreferenceHelper.getInstance().getPrefs().getString("companyInfo","");
        strInent2=PreferenceHelper.getInstance().getPrefs().getString("strInent","");
        shrInfo3=PreferenceHelper.getInstance().getPrefs().getString("shrInfo","");

    }

    /**
     * Finishes this screen when the close action arrives. CompanySuccessActivity sends that action
     * after a successful submit, so the form steps close together.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if (action.equals("com.shifeng.vip.ACTION_RESGIN_CLOSE")) {
                Compantshsq4Activity.this.finish();
            }
        }
    };

    @Override
    public void onDestroy() {
        this.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                Compantshsq4Activity.this.finish();
                break;
            case R.id.option_text:
                // Blocks the submit until a photo has been turned into Base64; until then, a toast
                // asks for the photo.
                if(TextUtils.isEmpty(imgbase)){
                    showToast(R.string.company_tshsqs_toast);
                    return;
                }
                getCompanySubmit();
                break;
            case R.id.tshimg:
                // A new popup is made on each tap and kept in the field, because itemsOnClick
                // reads the field to dismiss it.
                payPopupWindow = new PayPopupWindow(Compantshsq4Activity.this, itemsOnClick);
                payPopupWindow.showAtLocation((View) this.findViewById(R.id.parent4), Gravity.BOTTOM| Gravity.CENTER, 0, 0);
                break;
        }
    }

    /**
     * Builds the request body from the three stored objects plus the photo, then posts it. If any
     * stored string is empty or not JSON, or lacks one of the named keys, a JSONException reaches
     * the outer catch. That catch hides the dialog and logs the error, with no toast and no
     * request sent. For example, the companyInfo object written by Companyyzz1Activity supplies
     * company_name, company_yyzz, yyzzName and yyzzimg for the first four fields.
     */
    private void  getCompanySubmit(){
        try {
            JSONObject companyInfo=new JSONObject(companyInfo1);
            JSONObject strInent=new JSONObject(strInent2);
            JSONObject shrInfo=new JSONObject(shrInfo3);
            JSONObject zigzjson = new JSONObject();
            zigzjson.put("Name",companyInfo.getString("company_name"));
            zigzjson.put("LicenseID",companyInfo.getString("company_yyzz"));
            zigzjson.put("LicenseNegativeFileName",companyInfo.getString("yyzzName"));
            zigzjson.put("LicenseNegativeUrl",companyInfo.getString("yyzzimg"));
            zigzjson.put("LowerName",strInent.getString("name"));
            zigzjson.put("LowerIDCard",strInent.getString("phone"));
            zigzjson.put("LowerIDNegativeFileName",strInent.getString("psfzfmzName"));
            zigzjson.put("LowerIDNegativeUrl",strInent.getString("psfzfmz"));
            zigzjson.put("LowerIDFileName",strInent.getString("psfzzmzName"));
            zigzjson.put("LowerIDUrl",strInent.getString("psfzzmz"));
            zigzjson.put("AcceptName",shrInfo.getString("sname"));
            zigzjson.put("AcceptMobile",shrInfo.getString("sphone"));
            zigzjson.put("AcceptIDCard",shrInfo.getString("scard"));
            zigzjson.put("AcceptIDNegativeFileName",shrInfo.getString("spsfzfmzName"));
            zigzjson.put("AcceptIDNegativeUrl",shrInfo.getString("spsfzfmz"));
            zigzjson.put("AcceptIDFileName",shrInfo.getString("spsfzzmzName"));
            zigzjson.put("AcceptIDUrl",shrInfo.getString("spsfzzmz"));
            zigzjson.put("Province",shrInfo.getString("sprovince"));
            zigzjson.put("City",shrInfo.getString("scity"));
            zigzjson.put("Address",shrInfo.getString("ardeess"));
            // The file name sent here matches IMAGENAME, the name getImg saved the photo under.
            zigzjson.put("WarrantFileName", "tskImg.jpg");
            zigzjson.put("WarrantUrl", imgbase);
            AsyncHttpUtils httpUtils = new AsyncHttpUtils();
            // Posts the JSON as the SetCompanyData call to the buyer handler URL. The listener
            // runs later with the status code, the body and any error.
            AsyncHttpUtils.sendRequestSafely(zigzjson.toString(), "SetCompanyData", ApiUrls.buyerHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int statusCode, String content, Throwable error) {
                    try {
                        Compantshsq4Activity.this.hideProgressDialog();
                        // A null body shows the generic data error and stops. The status code and
                        // the error argument are not inspected.
                        if (content == null) {
                            showToast(R.string.dataerr);
                            return;
                        }

                        JSONObject json = new JSONObject(content);
                        // Only Code "0000" counts as success: the server Message is shown, the
                        // success screen is opened and this one finishes. Any other code shows
                        // Message and leaves the form open for another try.
                        if(json.getString("Code").equals("0000")){
                            showToast(json.getString("Message"));
                            startActivity(new Intent(Compantshsq4Activity.this,CompanySuccessActivity.class));
                            finish();
                        }else{
                            showToast(json.getString("Message"));
                        }

                    } catch (Exception e) {
                        // A malformed or keyless response is logged and shows the data error
                        // toast.
                        e.printStackTrace();
                        showToast(R.string.dataerr);
                    }
                }
            });

        } catch (Exception e) {
            hideProgressDialog();
            e.printStackTrace();
        }
    }

    // 相册获取图片
    public void openAlbum() {
        // A PICK action over external images lets the user choose one gallery picture. Its content
        // Uri comes back to onActivityResult under request code 200.
        Intent intent = new Intent("android.intent.action.PICK",
                null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent,
                PICK_IMAGE_ACTIVITY_REQUEST_CODE);

    }

    /**
     * Handles the two rows of the photo popup. It dismisses the popup first, then starts the
     * camera or the gallery depending on the id of the tapped row; any other id only closes the
     * popup.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            payPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.relativeLayout:
                    // 拍照获取
                    takePicture();
                    break;
                case R.id.RelativeLayout2:
                    //相册获取
                    openAlbum();
                    break;
                default:
                    break;
            }

        }

    };

    // 拍照获取
    public void takePicture() {
        // 判断储存卡是否可以用
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);

            // The camera writes straight into a file in the public Pictures folder, named by
            // System.currentTimeMillis(), so each shot gets a new name. mkdirs creates the folder
            // if it is missing.
            File pictureFileDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!pictureFileDir.exists()) {
                pictureFileDir.mkdirs();
            }

            File picFile = new File(pictureFileDir,
                    System.currentTimeMillis() + ".jpg");

            picFileFullName = picFile.getAbsolutePath();
            // Below API 24 a plain file Uri is passed. From API 24 on, sharing a file Uri with
            // another app throws, so a FileProvider content Uri is used instead; its authority,
            // the package name plus .fileprovider, must match a declared provider.
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Build.VERSION.SDK_INT < 24 ? Uri.fromFile(picFile) : FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", picFile));
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(
                    openCameraIntent,
                    CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        } else {
            // Without mounted external storage, no camera is started and only a toast appears.
            showToast("请确认已经插入SD卡");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 200 and 100 tell gallery results apart from camera results; results with
        // any other code are ignored.
        switch (requestCode) {
            case PICK_IMAGE_ACTIVITY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        getImg(uri);
                    } else {
                        showToast("从相册获取图片失败");
                    }
                }
                break;
            case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // No Uri is taken from the camera result. The photo is read back from the path
                    // stored before launch.
                    if (!TextUtils.isEmpty(picFileFullName)) {
                        getImg(Uri.fromFile(new File(picFileFullName)));
                    }

                } else if (resultCode == 0) {
                } else {
                    // Result code 0, a cancel, shows nothing; only other non-OK codes show the
                    // failure toast.
                    showToast("拍照失败");
                }
                break;
        }
    }
    /**
     * Turns a picked image into imgbase, and the order of steps matters. The scaled bitmap is
     * shown first, then saved as ALBUM_PATH plus IMAGENAME, and only then read back from that
     * saved file as Base64. On IOException a toast appears and imgbase keeps its earlier value, so
     * an earlier photo still allows submitting.
     */
    private void getImg(Uri pathUrl) {
        try {
            Bitmap compressImage = SystemUtil.loadScaledBitmap(this, pathUrl);
            tshimg.setImageBitmap(compressImage);
            // 获取以下被压缩过后的图片
            SystemUtil.saveBitmap(compressImage, IMAGENAME, ALBUM_PATH);
            realPath = ALBUM_PATH + IMAGENAME;
            imgbase = SystemUtil.pathToBase64(realPath);
        } catch (IOException e) {
            e.printStackTrace();
            showToast("获取图片失败");
        }
    }
}
