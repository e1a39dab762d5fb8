/*
 * Runs the user profile screen. It fills role, client and organisation names and a QR code from
 * stored preferences, and sends taps on its rows to the password, phone, username, account,
 * address and QR screens. Tapping the avatar opens a bottom popup whose two options start either
 * the camera or the gallery picker. onActivityResult then loads the chosen image, shows it, saves
 * it under a fixed file name and encodes that file as Base64. The camera branch relies on
 * takePicture having stored the output path in picFileFullName before the result arrives. Username
 * edits come back on request code 2 and replace the shown name.
 */
package com.elvelin.framework.myself.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.ui22.address.AddressListActivity;
import com.elvelin.framework.util.SystemUtil;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.PreferenceHelper;
import app.util.RoleAddressHelper;

import java.io.File;
import java.io.IOException;

public class MyUserActivity extends SuperActivity implements View.OnClickListener {

    private LinearLayout mllyt_user_modpass, mllyt_user_addr, mLlyt_setting_header, mLlyt_setting_phone, 
            mLlyt_setting_usename, mLlyt_setting_accound,lly_shanghu_user,lly_shanghu_user_rz,lly_tg_user_rz, user_level;


    private ImageView mUsercema, shanghu_user_rz;
    private TextView mUsername, mUserid, mUserphone,shanghu_user_txt,user_level_txt,user_status,tg_status;
    /**
     * A new popup is built on each avatar tap; itemsOnClick dismisses it, so this field must
     * already hold the visible popup when one of its options is tapped.
     */
    public MyUserPhotoPopupWindow myshopPopupWindow;
    /**
     * Request codes are matched in onActivityResult: 100 for camera, 200 for gallery, 3 for the
     * crop result and 2 for the username screen.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Every new avatar is saved under this same name in ALBUM_PATH, so each save overwrites the
     * previous copy.
     */
    private static final String IMAGENAME = "headerimg.jpg";
    /**
     * Set by takePicture to the file the camera was told to write, and read when the capture
     * result arrives; being static, it is shared by all instances of the activity.
     */
    private static String picFileFullName;
    /**
     * Base64 text of the last saved avatar file, refreshed in getImg and in the crop branch.
     */
    private String imgbase;
    private ImageView  shanghu_user_ewm;
    /**
     * QR content from the "shopurl" preference; it is null when the key is absent, and is passed
     * unchanged to the QR view and to MyUserImgActivity.
     */
    private String erwema_str;
    /**
     * Path of the last saved avatar file, always ALBUM_PATH + IMAGENAME once set.
     */
    private String realPath = null;
    private  LinearLayout llyt_user_login ;

    /**
     * 自定义拍照PopupWindow定义好的element出现在popupwindow界面并监听
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Dismissing first means the popup is already gone when the chosen option starts
            // another activity.
            myshopPopupWindow.dismiss();
            int id = v.getId();
            switch (id) {
                // These two IDs are the option rows that MyUserPhotoPopupWindow wires to this
                // listener: the first starts the camera, the second the gallery.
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
     * Must run after initView, because every field used here stays null until findViewById assigns
     * it.
     */
    private void initEvent() {
        mllyt_user_modpass.setOnClickListener(this);
        mLlyt_setting_header.setOnClickListener(this);
        mLlyt_setting_phone.setOnClickListener(this);
        mLlyt_setting_usename.setOnClickListener(this);
        mLlyt_setting_accound.setOnClickListener(this);
        mllyt_user_addr.setOnClickListener(this);
        lly_shanghu_user_rz.setOnClickListener(this);
        lly_tg_user_rz.setOnClickListener(this);
        mUsercema.setOnClickListener(this);
        shanghu_user_ewm.setOnClickListener(this);
        llyt_user_login.setOnClickListener(this);
    }

    private void initView() {
        mllyt_user_modpass = (LinearLayout) findViewById(R.id.llyt_user_modpass);
        mUserid = (TextView) findViewById(R.id.userid);
        mUsername = (TextView) findViewById(R.id.username);
        mUserphone = (TextView) findViewById(R.id.userphone);
        shanghu_user_txt = (TextView) findViewById(R.id.shanghu_user_txt);
        user_level_txt = (TextView) findViewById(R.id.user_level_txt);
        user_status = (TextView) findViewById(R.id.user_status);
        tg_status = (TextView) findViewById(R.id.tg_status);

        mUsercema = (ImageView) findViewById(R.id.usercema);
        shanghu_user_rz = (ImageView) findViewById(R.id.shanghu_user_rz);
        shanghu_user_ewm = (ImageView) findViewById(R.id.shanghu_user_ewm);
        mLlyt_setting_header = (LinearLayout) findViewById(R.id.llyt_setting_header);
        mLlyt_setting_phone = (LinearLayout) findViewById(R.id.llyt_setting_phone);
        mLlyt_setting_usename = (LinearLayout) findViewById(R.id.llyt_setting_usename);
        mLlyt_setting_accound = (LinearLayout) findViewById(R.id.llyt_setting_accound);
        mllyt_user_addr = (LinearLayout) findViewById(R.id.llyt_user_addr);
        lly_shanghu_user = (LinearLayout) findViewById(R.id.lly_shanghu_user);
        lly_shanghu_user_rz = (LinearLayout) findViewById(R.id.lly_shanghu_user_rz);
        lly_tg_user_rz = (LinearLayout) findViewById(R.id.lly_tg_user_rz);
        user_level = (LinearLayout) findViewById(R.id.user_level);
        llyt_user_login=(LinearLayout) findViewById(R.id.llyt_user_login);


        // For "SelectType", an empty or missing value leaves the login row at its layout
        // visibility, "0" hides it and any other value shows it.
        String tempRoleName = PreferenceHelper.getInstance().getPrefs().getString("SelectType","");
        if (!TextUtils.isEmpty(tempRoleName)){
            if(tempRoleName.equals("0")){
                llyt_user_login.setVisibility(View.GONE);
            }else{
                llyt_user_login.setVisibility(View.VISIBLE);
            }
        }

        // These four views are hidden on every start, whatever the stored preferences hold.
        shanghu_user_rz.setVisibility(View.GONE);
        user_level_txt.setVisibility(View.GONE);
        shanghu_user_txt.setVisibility(View.GONE);
        lly_shanghu_user_rz.setVisibility(View.GONE);
        /*
         * 二维码图片
         */
        erwema_str= PreferenceHelper.getInstance().getPrefs().getString("shopurl", null);
        SystemUtil.showQrCode(erwema_str, shanghu_user_ewm);

        ((TextView) findViewById(R.id.client_name)).setText(PreferenceHelper.getInstance().getPrefs().getString("SelectUserDefaultClientName", ""));
        ((TextView) findViewById(R.id.organ_name)).setText(PreferenceHelper.getInstance().getPrefs().getString("SelectUserDefaultOrganName", ""));
        ((TextView) findViewById(R.id.role_name)).setText(PreferenceHelper.getInstance().getPrefs().getString("SelectUserDefaultRoleName", ""));
    }

    private void level() {
    }

    private void level_sh() {
    }

    private void level_tg() {
    }

    private void level_xs() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTrans(false);
        // The layout must be set before any findViewById below, or the lookups return null.
        setContentView(R.layout.activity_user);

        // The toolbar is installed as the action bar first, so the getSupportActionBar calls that
        // follow operate on it.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().show();

        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        View root = getLayoutInflater().inflate(R.layout.actionbar_view, null);
        getSupportActionBar().setCustomView(root, lp);
        // With only DISPLAY_SHOW_CUSTOM set, the inflated actionbar_view replaces the default
        // title and home display.
        getSupportActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM);

        ((TextView) findViewById(R.id.actionbar_title))
                .setText(R.string.myself_user);
        // The back button lives in the inflated actionbar_view; onClick answers it with result
        // code 2 and finishes.
        findViewById(R.id.actionbar_back).setOnClickListener(this);

        initView();
        initEvent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results for request codes without a case, such as 11 from the password screen, fall
        // through and are ignored.
        switch (requestCode) {
            case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE: {// 拍照得到的数据
                // The camera writes to the EXTRA_OUTPUT file, so the image is read back from
                // picFileFullName rather than from the returned intent.
                if (resultCode == RESULT_OK) {
                    if (!TextUtils.isEmpty(picFileFullName)) {
                        Uri picFileUri = Uri.fromFile(new File(picFileFullName));
                        getImg(picFileUri);
                    }
                } else if (resultCode != RESULT_CANCELED) {
                    showToast("拍照失败");
                }
                break;
            }
            case PICK_IMAGE_ACTIVITY_REQUEST_CODE: {// 从相册获取图片
                if (resultCode == RESULT_OK) {
                    // The picker returns the chosen image as the intent's data Uri; a null Uri
                    // shows a toast instead of loading.
                    Uri picFileUri = intent.getData();
                    if (picFileUri != null)
                        getImg(picFileUri);
                    else {
                        showToast("从相册获取图片失败");
                    }
                }
                // 其他情况直接返回不响应
                break;
            }
            case PHOTO_REQUEST_CUT: {// 这里的 data是Bitmap
                if (resultCode == RESULT_OK) {
                    // The crop request asks for return-data, so the cropped image arrives as a
                    // Bitmap extra under "data"; it is then shown, saved and encoded like getImg
                    // does.
                    Bitmap bitmap = (Bitmap) intent.getParcelableExtra("data");
                    mUsercema.setImageBitmap(bitmap);
                    SystemUtil.saveBitmap(bitmap, IMAGENAME, ALBUM_PATH);
                    realPath = ALBUM_PATH + IMAGENAME;
                    imgbase = SystemUtil.pathToBase64(realPath);
                }
                break;
            }
            // Matches the username screen started with code 2; any result code is accepted, and
            // only a non-empty "SellerName" extra replaces the shown name.
            case 2: {
                if (intent != null) {
                    // 修改用户名返回
                    String name = intent.getStringExtra("SellerName");
                    if (!TextUtils.isEmpty(name))
                        mUsername.setText(name);
                }
                break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                // Hands result code 2 back to whichever activity started this one, then closes.
                setResult(2);
                finish();
                break;
            case R.id.usercema:	//头像点击
                /**
                 * 开启popupwindow
                 */
                myshopPopupWindow = new MyUserPhotoPopupWindow(MyUserActivity.this, itemsOnClick);
                // Anchored to the screen's root layout at the bottom, centred horizontally, with
                // no offset.
                myshopPopupWindow.showAtLocation((View) findViewById(R.id.myuser_set_activity_main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                break;
            case R.id.llyt_user_modpass:	//修改登录密码
                // Code 11 has no case in onActivityResult, so the result of the password screen is
                // ignored.
                startActivityForResult(new Intent(getApplicationContext(), MySelfModifyPasswordActivity.class), 11);

                break;
            case R.id.llyt_setting_phone:
                startActivity(new Intent(getApplicationContext(),ModifyPhonePwdActivity.class));
                break;
            case R.id.llyt_setting_usename:	//修改用户名
                Intent i2 = new Intent(getApplicationContext(), ModifyUserNameActivity.class);
                // Sends the currently shown name under "username"; any reply returns through
                // request code 2.
                i2.putExtra("username", mUsername.getText().toString());
                startActivityForResult(i2, 2);
                break;
            case R.id.llyt_setting_accound:
                startActivity(new Intent(getApplicationContext(), MySetSQAccountActivity.class));
                break;
            case R.id.llyt_user_addr://地址管理
                Intent addr = new Intent();
                addr.setClass(getApplicationContext(), AddressListActivity.class);
                startActivityForResult(addr, ApiUrls.statusDefault);
                break;
            case R.id.shanghu_user_ewm: //二维码
                Intent j = new Intent();
                // Passes the same QR string that initView read from preferences.
                j.putExtra("erwema", erwema_str);
                j.setClass(getApplicationContext(), MyUserImgActivity.class);
                startActivity(j);
                break;
            case R.id.llyt_user_login:

                // Passes 0 to RoleAddressHelper.switchRole; this row is hidden when the stored
                // SelectType is "0".
                RoleAddressHelper.switchRole(this,0);

                break;

            default:
                break;
        }
    }



    /**
     * 拍摄图片方式获取图片
     */
    public void takePicture() {
        // 拍照
        String status = Environment.getExternalStorageState();
        // The camera is started only when external storage is mounted; otherwise a toast is shown
        // and nothing else happens.
        if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Creates the public Pictures folder if needed; the result of mkdirs is not checked.
            if (!picturesDir.exists()) {
                picturesDir.mkdirs();
            }
            // The millisecond timestamp gives each capture a new file name, so earlier photos are
            // not overwritten.
            File vFile = new File(picturesDir,
                    System.currentTimeMillis() + ".jpg");// 创建路径，当前时间为这个文件的名
            picFileFullName = vFile.getAbsolutePath();
            Uri uri;
            uri = Build.VERSION.SDK_INT < 24 ? Uri.fromFile(vFile) : FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", vFile); // 通过路径转换成uri
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(getImageByCamera, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        } else {
            showToast("请确认已经插入SD卡");
        }
    }

    /**
     * 从相册获取图片
     */
    public void openAlbum() {
        Intent getImage = new Intent(Intent.ACTION_PICK, null);

        getImage.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(getImage, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
    }





    /**
     * Queries the DATA column for the file path behind a content Uri. Any exception, such as a
     * null cursor or a missing column, falls back to the Uri's own path. managedQuery ties the
     * cursor to this activity's lifecycle.
     */
    public String getRealPathFromURI(Uri contentUri) {
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return contentUri.getPath();
        }
    }






    /**
     * External storage root plus "/download_photo/"; the trailing slash lets IMAGENAME be appended
     * directly.
     */
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory()
            + "/download_photo/";

    /**
     * Decodes the file and, when its EXIF data calls for it, rotates the bitmap before showing it.
     * For example, a 400x300 photo tagged ROTATE_90 gets degree 90 and is shown as 300x400; a
     * degree of 0 shows the decoded bitmap unchanged.
     */
    public static void setImageView(String imageFilePath, ImageView imageView) {
        Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath);
        int degree = readPictureDegree(imageFilePath);
        if (degree <= 0) {
            imageView.setImageBitmap(bitmap);
        } else {
            // 按图片的旋转角度进行旋转
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                    true);
            imageView.setImageBitmap(bitmap);
        }

    }

    /**
     * Maps the EXIF orientation to 90, 180 or 270 degrees. A missing tag, flip or transpose
     * orientations, and any IOException while reading all give 0.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // 选择变换的角度
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }





    /**
     * 调用系统的裁剪功能
     *
     * @param uri
     */
    private void crop(Uri uri) {
        // Asks the system crop screen for a square 1:1 crop scaled to 250x250 JPEG, returned
        // inline as a Bitmap on PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*"); // uri是已经选择的图片Uri
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);// 输出图片大小
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true); // 直接返回数据
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Loads a scaled bitmap from the Uri, shows it, saves it to ALBUM_PATH + IMAGENAME, then
     * Base64-encodes that saved file. An IOException stops the remaining steps and shows a toast;
     * steps already done, such as showing the new avatar, stay in effect.
     */
    private void getImg(Uri picFileUri) {
        try {
            Bitmap bitmap = SystemUtil.loadScaledBitmap(this, picFileUri);
            mUsercema.setImageBitmap(bitmap);
            SystemUtil.saveBitmap(bitmap, IMAGENAME, ALBUM_PATH);
            realPath = ALBUM_PATH + IMAGENAME;
            imgbase = SystemUtil.pathToBase64(realPath);
        } catch (IOException e) {
            e.printStackTrace();
            showToast("获取图片失败");
        }
    }

    /**
     * True only for MEDIA_MOUNTED; read-only or absent storage gives false.
     */
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

}
