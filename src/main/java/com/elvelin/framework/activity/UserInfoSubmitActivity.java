/*
 * Lets the user edit the details of a legal representative (法定代表人) or an online contact (在线联系人):
 * two ID card photos, a name, a phone number, an ID number and, for some client types, a
 * verification code. Intent extras choose the role and the client type, and both are passed
 * through a custom factory into UserInfoViewModel. The activity then observes the view model's
 * LiveData to show photo status text, the get-code button state, the submit state and result
 * events. Photos come from the camera or the album through startActivityForResult, and
 * onActivityResult hands the local path to vm.compressAndUpload and previews it. submit() checks
 * upload state and the fields in a fixed order before calling vm.submitUserInfo.
 */
package com.elvelin.framework.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvelin.framework.activity.response.GetRepresenterOrContacterRes;
import com.elvelin.framework.boot.App;
import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.belvonia.ui.YqzAuthActivity;
import com.elvelin.framework.ui22.widget.TitleBar;
import com.elvelin.framework.util.LD;
import com.elvelin.framework.util.SystemUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shifeng.vip.R;

import app.ui.event.ResultEvent;
import app.util.ImageLoader;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.util.UserHelper;
import app.viewmodel.UserInfoViewModel;

import java.io.File;
import java.io.Serializable;

public class UserInfoSubmitActivity extends AppCompatActivity {
    /**
     * Request codes for startActivityForResult, and onActivityResult dispatches on them, so each
     * must stay distinct. The camera codes depend on tempImgPath, while the album codes read the
     * picked URI from the result intent.
     */
    private static final int REQUEST_CODE_CARD_POS_CAMERA = 0;
    private static final int REQUEST_CODE_CARD_NEG_CAMERA = 1;
    private static final int REQUEST_CODE_CARD_POS_ALBUM = 3;
    private static final int REQUEST_CODE_CARD_NEG_ALBUM = 4;
    private static final int REQUEST_CODE_YQZ = 10;

    @BindView(R.id.front_idcard_img)
    public SimpleDraweeView frontIDCardImg;
    @BindView(R.id.text1)
    public TextView text1;
    @BindView(R.id.back_idcard_img)
    public SimpleDraweeView backIDCardImg;
    @BindView(R.id.text2)
    public TextView text2;
    @BindView(R.id.name_input)
    public EditText nameInput;
    @BindView(R.id.phone_input)
    public EditText phoneInput;
    @BindView(R.id.idcard_number_input)
    public EditText IDCardNoInput;
    @BindView(R.id.submit)
    public TextView submit;

    /**
     * Holds -1 when the launching intent has no "clientType" extra. UserHelper.isTypeOne and
     * isTypeTwo use it to decide whether the code row is shown and what happens after a submit.
     */
    public int clientType;
    public boolean isContact;
    private UserInfoViewModel vm;

    /**
     * These two views are looked up only in onCreate when UserHelper.isTypeTwo(clientType) is
     * true, so they stay null for other client types. submit reads code_et only under the same
     * check.
     */
    public EditText code_et;
    public TextView get_code;
    /**
     * The role label chosen in onCreate. Every hint, heading and validation message on this screen
     * is built from it.
     */
    public String name;

    @OnClick
    public void getFrontIDCardImg() {
        getIDCardImg(true);
    }

    @OnClick
    public void getBackIDCardImg() {
        getIDCardImg(false);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera's target path, so a result that arrives after the activity was
        // recreated still finds the file the camera wrote.
        tempImgPath = savedInstanceState.getString("tempImgPath");
    }

    /**
     * Absolute path of the file the camera was told to write to. takeCameraPhoto sets it, and
     * onActivityResult reads it for the two camera request codes, which is why it is kept in the
     * saved instance state.
     */
    public String tempImgPath;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tempImgPath", tempImgPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a cancelled shot leaves the previous image
        // and its upload state unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CARD_POS_CAMERA) {
                // 拍照正面
                vm.compressAndUpload(tempImgPath, true);
                frontIDCardImg.setImageURI("file://" + tempImgPath);
            } else if (requestCode == REQUEST_CODE_CARD_NEG_CAMERA) {
                // 拍照反面
                vm.compressAndUpload(tempImgPath, false);
                backIDCardImg.setImageURI("file://" + tempImgPath);
            } else if (requestCode == REQUEST_CODE_CARD_POS_ALBUM) {
                // 相册正面
                String picPathFromAlbum = getPicPathFromAlbum(data);
                // A null path means SystemUtil could not turn the picked URI into a file path, so
                // nothing is uploaded or shown.
                if (picPathFromAlbum == null) {
                    return;
                }
                vm.compressAndUpload(picPathFromAlbum, true);
                frontIDCardImg.setImageURI("file://" + picPathFromAlbum);
            } else if (requestCode == REQUEST_CODE_CARD_NEG_ALBUM) {
                // 相册反面
                String picPathFromAlbum = getPicPathFromAlbum(data);
                if (picPathFromAlbum == null) {
                    return;
                }
                vm.compressAndUpload(picPathFromAlbum, false);
                backIDCardImg.setImageURI("file://" + picPathFromAlbum);
            } else if (requestCode == REQUEST_CODE_YQZ) {
                // An OK result from YqzAuthActivity closes this screen as well.
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_submit2);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        isContact = intent.getBooleanExtra("isContact", false);
        clientType = getIntent().getIntExtra("clientType", -1);

        // A custom factory is needed because UserInfoViewModel takes the role flag and the client
        // type as constructor arguments. The provider is tied to this activity's ViewModelStore,
        // so the same instance comes back after a configuration change and the factory runs only
        // on first creation.
        vm = new ViewModelProvider(this.getViewModelStore(), new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new UserInfoViewModel(getApplication(), isContact, clientType);
            }
        }).get(UserInfoViewModel.class);

        // A null status hides the label, and a non-null status is shown. submit treats that same
        // non-null text as an error for that side.
        vm.frontImageStatus.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s == null) {
                    text1.setVisibility(View.GONE);
                } else {
                    text1.setVisibility(View.VISIBLE);
                    text1.setText(s);
                }
            }
        });
        vm.backImageStatus.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s == null) {
                    text2.setVisibility(View.GONE);
                } else {
                    text2.setVisibility(View.VISIBLE);
                    text2.setText(s);
                }
            }
        });
        // LD.combine2 delivers codeState and countdownSeconds together. State 0 re-enables the
        // button and state 1 shows a loading label. Any other state shows the remaining seconds:
        // for example, state 2 with time 45 shows "45秒". A null time leaves the button as it was.
        LD.combine2(vm.codeState, vm.countdownSeconds, this, new LD.OnChanged2<Integer, Integer>() {
            @Override
            public void onChanged(Integer state, Integer time) {
                if (state == null) {
                    return;
                }
                if (state == 0) {
                    get_code.setText(R.string.getcode);
                    get_code.setEnabled(true);
                    get_code.setActivated(true);
                } else if (state == 1) {
                    get_code.setEnabled(false);
                    get_code.setActivated(false);
                    get_code.setText("加载中...");
                } else {
                    if (time != null) {
                        get_code.setEnabled(false);
                        get_code.setActivated(false);
                        get_code.setText(time + "秒");
                    }
                }
            }
        });
        // Null counts as not loading, so the button shows the submit label and stays activated
        // until the view model posts true.
        vm.submitting.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                submit.setText(Boolean.TRUE.equals(loading) ? R.string.loading : R.string.submit);
                submit.setActivated(!Boolean.TRUE.equals(loading));
            }
        });
        // Result events drive what happens next. An event whose type equals
        // UserInfoViewModel.userType carries existing data for prefilling the form. Type 4 carries
        // a ModifyRepresenterInLawRes.Data payload.
        vm.getEvent().observe(this, new Observer<ResultEvent>() {
            @Override
            public void onChanged(ResultEvent event) {
                if (event == null) {
                    return;
                }
                if (event.type == UserInfoViewModel.userType) {
                    GetRepresenterOrContacterRes.Data data = (GetRepresenterOrContacterRes.Data) event.payload;
                    fillWithExistedInfo(data);
                } else if (event.type == 4) {
                    // For type-one clients, the payload's html, orderId and type are passed to
                    // YqzAuthActivity, and its OK result finishes this activity in
                    // onActivityResult. For all other client types, the activity finishes at once.
                    if (UserHelper.isTypeOne(clientType)) {
                        ModifyRepresenterInLawRes.Data data = (ModifyRepresenterInLawRes.Data) event.payload;
                        startActivityForResult(new Intent(UserInfoSubmitActivity.this, YqzAuthActivity.class)
                                .putExtra("webData", data.html)
                                .putExtra("orderId", data.orderId)
                                .putExtra("type", data.type), REQUEST_CODE_YQZ);
                    } else
                        finish();
                }


            }
        });

        // Asks for camera and storage permissions at startup with request code 11. getIDCardImg
        // checks both again before each photo pick and shows a toast if either is still denied.
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);


        // Each heading below is the role label plus a suffix ending in "*", and only that last
        // character gets the app's main color. For example, the 5-character label 法定代表人 plus
        // 身份证照片* has length 11, so the span covers index 10 to 11.
        int mColor = App.getInstance().mainColor;
        name = isContact ? "在线联系人" : "法定代表人";

        ((TitleBar) findViewById(R.id.titleBar)).setTitle("修改" + name);

        SpannableString card = new SpannableString(name + "身份证照片*");
        card.setSpan(new ForegroundColorSpan(mColor), card.length() - 1, card.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.textView1)).setText(card);

        SpannableString name1 = new SpannableString(name + "*");
        name1.setSpan(new ForegroundColorSpan(mColor), name1.length() - 1, name1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.textView2)).setText(name1);

        SpannableString phone = new SpannableString(name + "手机号*");
        phone.setSpan(new ForegroundColorSpan(mColor), phone.length() - 1, phone.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.textView3)).setText(phone);

        SpannableString id = new SpannableString(name + "身份证号*");
        id.setSpan(new ForegroundColorSpan(mColor), id.length() - 1, id.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.textView4)).setText(id);

        nameInput.setHint("请输入" + name + "名称");
        phoneInput.setHint("请输入" + name + "手机号");
        IDCardNoInput.setHint("请输入" + name + "身份证号");

        // The verification-code row is shown only for type-two clients, and its views are looked
        // up only in that case.
        findViewById(R.id.code).setVisibility(UserHelper.isTypeTwo(clientType) ? View.VISIBLE : View.GONE);
        if (UserHelper.isTypeTwo(clientType)) {
            SpannableString code = new SpannableString(name + "验证码*");
            code.setSpan(new ForegroundColorSpan(mColor), code.length() - 1, code.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) findViewById(R.id.textView5)).setText(code);
            get_code = findViewById(R.id.get_code);
            code_et = findViewById(R.id.code_et);
        }
    }

    /**
     * Fills both images from their URLs and the three text fields from the existing record. A null
     * payload changes nothing.
     */
    private void fillWithExistedInfo(GetRepresenterOrContacterRes.Data data) {
        if (data == null) {
            return;
        }

        ImageLoader.setUrl(frontIDCardImg, data.frontImg);
        ImageLoader.setUrl(backIDCardImg, data.backImg);
        nameInput.setText(data.name);
        phoneInput.setText(data.tel);
        IDCardNoInput.setText(data.idCard);
    }

    private String getPicPathFromAlbum(Intent data) {
        // Resolves the picked content URI to a file path through SystemUtil. Callers treat null as
        // "no usable image".
        return SystemUtil.getAlbumPath(this, data.getData());
    }

    /**
     * The camera permission is checked first, so when both are denied only the camera toast
     * appears. Returns true only when both permissions are granted.
     */
    private boolean checkPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        boolean hasCameraPermission = (cameraPermission == PackageManager.PERMISSION_GRANTED);

        int writeExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasWriteExternalStoragePermission = (writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED);

        if (!hasCameraPermission) {
            ToastUtil.showToast(R.string.check_permission_camara_fail);
            return false;
        }
        if (!hasWriteExternalStoragePermission) {
            ToastUtil.showToast(R.string.check_permission_storage_fail);
            return false;
        }
        return true;
    }

    /**
     * 获取身份证照片（拍照或从手机相册选择）
     *
     * @param isFrontId true-正面照  false-反面照
     */
    public void getIDCardImg(final boolean isFrontId) {
        if (!checkPermissions()) return;

        String[] choices = {
                "拍照",
                "从相册选择"};
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("选择图片");

        // Item 0 opens the camera and item 1 the gallery picker, and isFrontId selects the request
        // code. For example, choosing the back side from the album uses
        // REQUEST_CODE_CARD_NEG_ALBUM (4).
        dialog.setItems(choices, (dialog1, which) -> {
                    switch (which) {
                        case 0:// 拍照
                            takeCameraPhoto(isFrontId ? REQUEST_CODE_CARD_POS_CAMERA : REQUEST_CODE_CARD_NEG_CAMERA);
                            break;
                        case 1:// 从相册选择
                            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(pickIntent, isFrontId ? REQUEST_CODE_CARD_POS_ALBUM : REQUEST_CODE_CARD_NEG_ALBUM);
                            break;
                    }
                }
        ).create().show();
    }


    /**
     * A non-null status string from the view model counts as an error and is shown after the 身份证照片
     * prefix. Null means that side is fine.
     */
    private boolean checkIDCard(String errmsg) {
        if (errmsg != null) {
            ToastUtil.showMessage("身份证照片" + errmsg);
            return false;
        }
        return true;
    }

    /**
     * 提交保存操作
     */
    @OnClick
    public void submit() {

        // The checks run in a fixed order and stop at the first failure: photo status, a submit
        // already in flight, the uploaded URLs, then name, phone, ID number, and finally the code
        // for type-two clients.
        if (!checkIDCard(vm.frontImageStatus.getValue())) {
            return;
        }

        if (!checkIDCard(vm.backImageStatus.getValue())) {
            return;
        }

        if (Boolean.TRUE.equals(vm.submitting.getValue())) {
            ToastUtil.showToast(R.string.loading);
            return;
        }

        if (TextUtils.isEmpty(vm.frontImageUrl.getValue())) {
            ToastUtil.showMessage("请拍照上传" + name + "身份证正面照片");
            return;
        }

        if (TextUtils.isEmpty(vm.backImageUrl.getValue())) {
            ToastUtil.showMessage("请拍照上传" + name + "身份证反面照片");
            return;
        }

        // Spaces are removed anywhere in the value, not only at the ends, so " 13 8 " becomes
        // "138". Only the verification code is trimmed at the ends instead.
        String representerName = nameInput.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(representerName)) {
            ToastUtil.showMessage("请填写" + name + "名称");
            return;
        }

        String phoneNumber = phoneInput.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showMessage("请填写" + name + "手机号码");
            return;
        }

        String idCardNo = IDCardNoInput.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(idCardNo)) {
            ToastUtil.showMessage("请填写" + name + "身份证号码");
            return;
        }

        // For other client types the code stays null and is passed to the view model as null.
        String code = null;
        if (UserHelper.isTypeTwo(clientType)) {
            code = code_et.getText().toString().trim();
            if (StringUtil.isEmpty(code)) {
                ToastUtil.showMessage("验证码不能为空");
                return;
            }
        }


        // The uploaded image URLs are sent, not the local file paths.
        vm.submitUserInfo(vm.frontImageUrl.getValue(),
                vm.backImageUrl.getValue(),
                representerName,
                phoneNumber,
                idCardNo,
                code);

    }


    /**
     * 调用系统相机或第三方相机拍照
     *
     * @param requestCode
     */
    public void takeCameraPhoto(int requestCode) {
        Intent captureImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The temporary photo goes into the public Pictures directory, and its file name is the
        // current time in milliseconds plus ".jpg".
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File tempFile = new File(appDir, System.currentTimeMillis() + ".jpg");
        // The path is stored before the camera launches, so onActivityResult can upload and
        // preview the file the camera writes.
        tempImgPath = tempFile.getAbsolutePath();

        Uri uri;
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(tempFile);
            captureImage.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            //兼容7.0
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", tempFile);
            captureImage.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // If no app can handle the capture intent, nothing starts, but tempImgPath has already
        // been replaced.
        if (captureImage.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(captureImage, requestCode);
        }
    }

    /**
     * Payload type for result event type 4. Its html, orderId and type are forwarded as extras to
     * YqzAuthActivity.
     */
    public static class ModifyRepresenterInLawRes extends BaseResponse {
        public Data Data;

        public static class Data implements Serializable {
            public String html;
            public String orderId;
            public int type;
        }
    }

    @OnClick
    public void sendCode() {
        // Only sends the request. The button then updates through the codeState and
        // countdownSeconds observer.
        vm.requestEditCode();
    }
}
