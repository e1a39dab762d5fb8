/*
 * Handles the first company step, collecting a company name, a license number and a photo of the
 * license. The photo comes from a popup that launches the camera or the gallery. onActivityResult
 * passes the picture to getImg, which shows a scaled copy, saves it to a fixed file and keeps its
 * Base64 text. Pressing next checks the three inputs in order, writes them as one JSON string
 * under the companyInfo preference key and starts Companfrxx2Activity with UserType 2. This screen
 * stays open behind the next one until the close broadcast finishes it.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.payline.activity.PayPopupWindow;
import com.elvelin.framework.util.SystemUtil;
import com.shifeng.vip.R;

import app.util.PreferenceHelper;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司营业执照
 */
public class Companyyzz1Activity extends SuperActivity implements View.OnClickListener {
    private ImageView yyzzImg;
    /**
     * Holds the Base64 of the saved license photo. It stays empty until getImg succeeds, and the
     * next button checks for that.
     */
    private String imgbase="";
    private PayPopupWindow payPopupWindow;
    private EditText company_name,company_yyzz;
    // 拍照获取
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    // 从相册获取
    private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    /**
     * Uses the same folder as the last photo step but has its own IMAGENAME, so the two saved
     * copies do not overwrite each other.
     */
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download_photo/";
    private static final String IMAGENAME = "yyzzImg.jpg";
    /**
     * The camera output path, set just before the camera starts and read back in onActivityResult.
     * Because it is static, it survives recreation of this activity while the process lives.
     */
    private static String picFileFullName = "";
    private String realPath = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.company_activity_1);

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
        ((TextView) findViewById(R.id.option_text)).setText(R.string.resgin_next);
        ((TextView) findViewById(R.id.option_text)).setOnClickListener(this);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.shifeng.vip.ACTION_RESGIN_CLOSE");
        // Registration here is paired with unregisterReceiver in onDestroy.
        this.registerReceiver(this.receiver, intentFilter);

        initView();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if (action.equals("com.shifeng.vip.ACTION_RESGIN_CLOSE")) {
                Companyyzz1Activity.this.finish();
            }
        }
    };

    @Override
    public void onDestroy() {
        this.unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initView() {
        company_name = (EditText) this.findViewById(R.id.company_name);
        company_yyzz =(EditText) this.findViewById(R.id.company_yyzz);
        yyzzImg = (ImageView) this.findViewById(R.id.yyzzImg);
        yyzzImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                Companyyzz1Activity.this.finish();
                break;
            case R.id.option_text:
                // The checks run in order and stop at the first failure with its own toast:
                // company name, then license number, then photo. Text is compared with "" without
                // trimming, so a value of only spaces passes.
                if (company_name.getText().toString().equals("")) {
                    showToast(R.string.company_name_hint);
                    return;
                }
                if (company_yyzz.getText().toString().equals("")) {
                    showToast(R.string.company_yyzzh_hint);
                    return;
                }
                if (TextUtils.isEmpty(imgbase)) {
                    showToast(R.string.select_yyzz);
                    return;
                }
                // The keys written here are the ones Compantshsq4Activity reads back from
                // companyInfo: company_name, company_yyzz, yyzzName and yyzzimg, where yyzzimg
                // holds the Base64 photo.
                JSONObject zigzjson = new JSONObject();
                try {
                    zigzjson.put("company_name", company_name.getText().toString());
                    zigzjson.put("company_yyzz", company_yyzz.getText().toString());
                    zigzjson.put("yyzzName", "yyzzImg.jpg");
                    zigzjson.put("yyzzimg", imgbase);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Overwrites any earlier companyInfo, so going back and pressing next again
                // replaces the stored entry.
                PreferenceHelper.getInstance().putString2("companyInfo", zigzjson.toString());
                // UserType is 2 on this company path; SelectUserActivity starts the same next
                // screen with 1 for the person path.
                startActivity(new Intent(this,Companfrxx2Activity.class).putExtra("UserType", 2));
                break;
            case R.id.yyzzImg:
                // A new popup is made on each tap and kept in the field so that itemsOnClick can
                // dismiss it.
                payPopupWindow = new PayPopupWindow(Companyyzz1Activity.this, itemsOnClick);
                payPopupWindow.showAtLocation((View) this.findViewById(R.id.parent1), Gravity.BOTTOM| Gravity.CENTER, 0, 0);
                break;
        }
    }

    // 相册获取图片
    public void openAlbum() {
        // Picks from the gallery under request code 200; the chosen content Uri returns in
        // onActivityResult.
        Intent intent = new Intent("android.intent.action.PICK",
                null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent,
                PICK_IMAGE_ACTIVITY_REQUEST_CODE);

    }

    /**
     * Dismisses the popup before acting. Then a tap on relativeLayout starts the camera and a tap
     * on RelativeLayout2 opens the gallery.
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

            File pictureFileDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!pictureFileDir.exists()) {
                pictureFileDir.mkdirs();
            }

            // Each shot gets a new file in the public Pictures folder, named by
            // System.currentTimeMillis().
            File picFile = new File(pictureFileDir,
                    System.currentTimeMillis() + ".jpg");

            picFileFullName = picFile.getAbsolutePath();
            // From API 24 on, passing a file Uri to another app throws, so a FileProvider content
            // Uri is used there instead. Its authority is the package name plus .fileprovider.
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Build.VERSION.SDK_INT < 24 ? Uri.fromFile(picFile) : FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", picFile));
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(
                    openCameraIntent,
                    CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        } else {
            showToast("请确认已经插入SD卡");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are told apart by request code. Camera results are read from the stored path,
        // because no Uri is taken from data.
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
                    if (!TextUtils.isEmpty(picFileFullName)) {
                        getImg(Uri.fromFile(new File(picFileFullName)));
                    }

                } else if (resultCode == 0) {
                } else {
                    // Result code 0, a cancel, shows nothing; other non-OK codes show a toast.
                    showToast("拍照失败");
                }
                break;
        }
    }

    /**
     * Shows the scaled image, saves it as ALBUM_PATH plus IMAGENAME, then Base64-encodes that
     * saved file. The save must come first, because the encoding reads the file. On IOException,
     * imgbase keeps its previous value.
     */
    private void getImg(Uri pathUrl) {
        try {
            Bitmap compressImage = SystemUtil.loadScaledBitmap(this, pathUrl);
            yyzzImg.setImageBitmap(compressImage);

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
