/*
 * Collects a name, a second text field, a card value for userType 1, and two images, then stores
 * them as one JSON string in preferences and opens Companshrxx3Activity. The UserType extra picks
 * the labels and hints in initView. Tapping either image row records isType and opens a
 * PayPopupWindow whose choice calls takePicture or openAlbum. Their results come back through
 * onActivityResult, which hands the image Uri to getImg; getImg scales, shows, saves and
 * Base64-encodes the image into fields that the next button reads. A broadcast receiver registered
 * in onCreate and removed in onDestroy lets another sender close this screen.
 */
package com.elvelin.framework.userinfo.activity;

import android.app.Activity;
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
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 *	公司法人信息 2
 */
public class Companfrxx2Activity extends SuperActivity implements View.OnClickListener {

    /**
     * Request codes that let onActivityResult tell a camera result from an album result; any other
     * code is ignored there.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;

    /**
     * Fixed file names: each new image for a side overwrites the same file, and the names are also
     * sent in the JSON.
     */
    private static final String pSfzImgName = "pSfzImg.jpg";
    private static final String pSfzfImgName = "pSsffImg.jpg";
    private static final String ALBUM_PATH = "download_photo/";
    /**
     * Path of the pending camera file, set by takePicture before the camera starts and read in
     * onActivityResult; being static, it is shared by every instance of this class and stays empty
     * until a capture starts.
     */
    private static String picFileFullName = "";

    private int userType;
    private LinearLayout linear_shr, linear_sfzzm, linear_sfzfm;
    private ImageView sfzzmImg, sfzfmImg;
    private TextView name_txt, phone_txt,card_txt;
    private EditText name_edit, phone_edit,card_edit;
    private PayPopupWindow payPopupWindow;
    private ImageView typeimg;

    /**
     * Set by the row tap just before the popup opens; getImg treats 1 as the first image and any
     * other value, including the default 0, as the second.
     */
    private int isType;//1 sfzzmImg; 2 sfzfmImg
    /**
     * Base64 of each image, empty until getImg succeeds; the next button refuses to continue while
     * either one is empty.
     */
    private String pSFZZMImg = "", pSFZFMImg = "";

    private String pSFZZMPath = null, pSFZFMPath = null;//证件路径

    /**
     * Finishes this screen when the ACTION_RESGIN_CLOSE broadcast arrives, so any sender of that
     * action can close it; a null intent is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals("com.shifeng.vip.ACTION_RESGIN_CLOSE")) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_activity_2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        // Makes the inflated actionbar_view fill the bar, centered; with only DISPLAY_SHOW_CUSTOM
        // set, the bar shows just that custom view.
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View customNav = getLayoutInflater().inflate(R.layout.actionbar_view, null);
        getSupportActionBar().setCustomView(customNav, layout);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        findViewById(R.id.actionbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.option_text)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.option_text)).setText(R.string.resgin_next);
        ((TextView) findViewById(R.id.option_text)).setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.shifeng.vip.ACTION_RESGIN_CLOSE");
        // Must stay paired with unregisterReceiver in onDestroy; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        registerReceiver(receiver, filter);
        // A missing extra gives 0, which takes the same branch as 2 everywhere below.
        userType = getIntent().getIntExtra("UserType", 0);
        initView();
        initEvent();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initEvent() {
        linear_sfzzm.setOnClickListener(this);
        linear_sfzfm.setOnClickListener(this);
    }

    private void initView() {
        linear_shr = (LinearLayout) findViewById(R.id.linear_shr);
        linear_sfzzm = (LinearLayout) findViewById(R.id.linear_sfzzm);
        linear_sfzfm = (LinearLayout) findViewById(R.id.linear_sfzfm);
        sfzzmImg = (ImageView) findViewById(R.id.sfzzmImg);
        sfzfmImg = (ImageView) findViewById(R.id.sfzfmImg);
        name_txt = (TextView) findViewById(R.id.name_txt);
        phone_txt = (TextView) findViewById(R.id.phone_txt);
        card_txt = (TextView) findViewById(R.id.card_txt);
        name_edit = (EditText) findViewById(R.id.name_edit);
        phone_edit = (EditText) findViewById(R.id.phone_edit);
        card_edit = (EditText) findViewById(R.id.card_edit);
        typeimg = (ImageView) findViewById(R.id.typeimg);
        // Type 1 shows linear_shr, switches the second field to phone input and sets the card
        // labels. Otherwise linear_shr is hidden, phone_txt and phone_edit get the company_frsfzh
        // label and hint, and the card views keep their layout text.
        if (userType == 1) {
            linear_shr.setVisibility(View.VISIBLE);
            typeimg.setBackgroundResource(R.drawable.ger);
            ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.persion_info);
            name_txt.setText(R.string.persion_name);
            name_edit.setHint(R.string.persion_name_hint);
            phone_txt.setText(R.string.persion_phone);
            phone_edit.setHint(R.string.persion_phone_hint);
            phone_edit.setInputType(InputType.TYPE_CLASS_PHONE);
            card_txt.setText(R.string.persion_card);
            card_edit.setHint(R.string.persion_card_hint);
        } else {
            linear_shr.setVisibility(View.GONE);
            typeimg.setBackgroundResource(R.drawable.fr);
            ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.company_title);
            name_txt.setText(R.string.company_frname);
            name_edit.setHint(R.string.company_frname_hint);
            phone_txt.setText(R.string.company_frsfzh);
            phone_edit.setHint(R.string.company_frsfzh_hint);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With EXTRA_OUTPUT set, the photo is written to the file chosen in takePicture, so the
        // stored path is turned into a file Uri instead of reading data; RESULT_CANCELED is silent
        // and other results show a toast.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (!TextUtils.isEmpty(picFileFullName)) {
                    Uri newUri = Uri.fromFile(new File(picFileFullName));
                    getImg(newUri);
                }
            } else if (resultCode != Activity.RESULT_CANCELED) {
                showToast("拍照失败");
            }
        } else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // An album pick returns the chosen image as the result's data Uri; a pick that is
                // not RESULT_OK does nothing.
                Uri uri = data.getData();
                if (uri != null) {
                    getImg(uri);
                } else {
                    showToast("从相册获取图片失败");
                }
            }
        }
    }

    /**
     * Scales the image, shows it, saves a copy under a fixed name and keeps its Base64. A new pick
     * for the same side overwrites the earlier file. On IOException the trace is printed, a
     * toast is shown, and fields not yet assigned keep their previous values.
     */
    private void getImg(Uri newUri) {
        Bitmap bitmap;
        try {
            bitmap = SystemUtil.loadScaledBitmap(this, newUri);
            // Images go under the app's private files directory; the trailing slash in ALBUM_PATH
            // lets the path be joined directly with a file name, e.g.
            // <files>/download_photo/pSfzImg.jpg.
            String albumPath = getFilesDir().getAbsolutePath() + File.separator + ALBUM_PATH;
            // A value of 1 routes to sfzzmImg and pSfzImgName; every other value routes to
            // sfzfmImg and pSfzfImgName.
            if (isType == 1) {
                sfzzmImg.setImageBitmap(bitmap);
                SystemUtil.saveBitmap(bitmap, pSfzImgName, albumPath);
                pSFZZMPath = albumPath + pSfzImgName;
                pSFZZMImg = SystemUtil.pathToBase64(pSFZZMPath);
            } else {
                sfzfmImg.setImageBitmap(bitmap);
                SystemUtil.saveBitmap(bitmap, pSfzfImgName, albumPath);
                pSFZFMPath = albumPath + pSfzfImgName;
                pSFZFMImg = SystemUtil.pathToBase64(pSFZFMPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
            showToast("获取图片失败");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.linear_sfzzm:
                isType = 1;
                // A new popup is built on each tap and kept in payPopupWindow, so itemsOnClick
                // dismisses the one currently shown.
                payPopupWindow = new PayPopupWindow(this, itemsOnClick);
                payPopupWindow.showAtLocation((View) findViewById(R.id.parent2), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.linear_sfzfm:
                isType = 2;
                payPopupWindow = new PayPopupWindow(this, itemsOnClick);
                payPopupWindow.showAtLocation((View) findViewById(R.id.parent2), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.option_text:
                // The JSON is filled before validation with the current texts and Base64 strings;
                // if a check below fails it is dropped, so nothing is stored.
                JSONObject jsStrInent = new JSONObject();
                try {
                    jsStrInent.put("name", name_edit.getText().toString());
                    jsStrInent.put("phone", phone_edit.getText().toString());
                    jsStrInent.put("psfzzmz", pSFZZMImg);
                    jsStrInent.put("psfzzmzName", pSfzImgName);
                    jsStrInent.put("psfzfmz", pSFZFMImg);
                    jsStrInent.put("psfzfmzName", pSfzfImgName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Checks run in order, and the first empty value shows its hint and returns. For
                // example, a filled name with an empty phone stops at the phone hint even when no
                // image is chosen.
                if (userType == 1) {
                    if (name_edit.getText().toString().equals("")) {
                        showToast(R.string.persion_name_hint);
                        return;
                    }
                    if (phone_edit.getText().toString().equals("")) {
                        showToast(R.string.persion_phone_hint);
                        return;
                    }
                    if(card_edit.getText().toString().equals("")){
                        showToast(R.string.persion_card_hint);
                        return;
                    }
                    if (TextUtils.isEmpty(pSFZZMImg)) {
                        showToast(R.string.select_sfzzmz);
                        return;
                    }
                    if (TextUtils.isEmpty(pSFZFMImg)) {
                        showToast(R.string.select_sfzfmz);
                        return;
                    }
                    // card is added only after every check has passed, and only for type 1; the
                    // other branch neither checks nor stores card_edit.
                    try{
                        jsStrInent.put("card",card_edit.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The preference is written before the next screen starts, so the JSON under
                    // strInent is already saved when Companshrxx3Activity is launched.
                    PreferenceHelper.getInstance().putString2("strInent", jsStrInent.toString());// 存储注册信息
                    startActivity(new Intent(this, Companshrxx3Activity.class).putExtra("UserType", 1));
                } else {
                    // These checks use the company hints: name, then the second field, then both
                    // images.
                    if (name_edit.getText().toString().equals("")) {
                        showToast(R.string.company_frname_hint);
                        return;
                    }
                    if (phone_edit.getText().toString().equals("")) {
                        showToast(R.string.company_frsfzh_hint);
                        return;
                    }

                    if (TextUtils.isEmpty(pSFZZMImg)) {
                        showToast(R.string.select_sfzzmz);
                        return;
                    }
                    if (TextUtils.isEmpty(pSFZFMImg)) {
                        showToast(R.string.select_sfzfmz);
                        return;
                    }
                    PreferenceHelper.getInstance().putString2("strInent", jsStrInent.toString());// 存储注册信息
                    startActivity(new Intent(this, Companshrxx3Activity.class).putExtra("UserType", 2));
                }
                break;
            default:
                break;
        }
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is dismissed on any item click; only the two known rows start the camera
            // or the album, and other ids just close it.
            payPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.relativeLayout:
                    takePicture();
                    break;
                case R.id.RelativeLayout2:
                    openAlbum();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The chosen image's Uri arrives in onActivityResult under PICK_IMAGE_ACTIVITY_REQUEST_CODE
     * and goes to getImg with the isType set before the popup opened.
     */
    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    public void takePicture() {
        // Without mounted external storage no camera is launched and only a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断是否有SD卡
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!f.exists()) {
                f.mkdirs();
            }
            // Names the photo by the current time in milliseconds, e.g. a clock value of 123456
            // gives 123456.jpg in the public Pictures directory, and records its path for
            // onActivityResult.
            File photo = new File(f, System.currentTimeMillis() + ".jpg");
            picFileFullName = photo.getAbsolutePath();
            Uri imageUri = Build.VERSION.SDK_INT < 24 ? Uri.fromFile(photo) : FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); //设置最高分辨率拍摄
            startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        } else {
            showToast("请确认已经插入SD卡");//没有SD卡则使用该提示框提示

        }
    }
}
