/*
 * Runs a personal registration form in which the user supplies photos of both sides of an ID card,
 * personal details and a four-level region. Each photo comes from the camera or the gallery, is
 * shown at once, then sent Base64-encoded to the self-registration endpoint, which returns a
 * stored image URL. For the front side it also returns recognized ID fields that prefill the
 * inputs. A non-empty OrderId extra first loads saved registration data into every field. The
 * upload URLs stay empty until an upload succeeds, so submit only moves on to
 * CompanyDeliveryAddressActivity once both sides have uploaded and every field is valid.
 */
package com.elvelin.framework.register.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvelin.framework.common.AddressChooseDialog;
import com.elvelin.framework.myself.activity.MyUserPhotoPopupWindow;
import com.elvelin.framework.register.entity.AddressInfoEntity;
import com.elvelin.framework.register.entity.IDCardInfoEntity;
import com.elvelin.framework.register.entity.RegisterInfoEntity;
import com.elvelin.framework.register.response.IDCardInfoResponse;
import com.elvelin.framework.register.response.RegisterInfoResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.util.SystemUtil;
import com.elvelin.framework.boot.App;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.ui.progress.LoadingDialogUtils;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.ToastUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 个人入驻
 */
public class NaturalPersonRegisterActivity extends AppCompatActivity implements AddressChooseDialog.AddressChooseListener {

    /**
     * Views and their click handlers are assigned by NaturalPersonRegisterActivity_ViewBinding
     * when ButterKnife.bind runs in onCreate, so these fields are null before that call.
     */
    @BindView(R.id.front_idcard_img)
    public SimpleDraweeView frontIDCardImg;

    @BindView(R.id.back_idcard_img)
    public SimpleDraweeView backIDCardImg;

    @BindView(R.id.name_input)
    public EditText nameInput;

    @BindView(R.id.phone_input)
    public EditText phoneInput;

    @BindView(R.id.idcard_input)
    public EditText IDCardInput;


    @BindView(R.id.idcard_area_text)
    public TextView IDCardAreaText;

    @BindView(R.id.idcard_address_input)
    public EditText IDCardAddressInput;

    /**
     * The four region levels are set together by locationCallBack or fillRegisterInfo; submit
     * needs all four non-null with non-empty REGIO, CITY, COUNTRY and STREET codes respectively.
     */
    public AddressInfoEntity selectedProvince;

    public AddressInfoEntity selectedCity;

    public AddressInfoEntity selectedArea;

    public AddressInfoEntity selectedStreet;

    /**
     * Replaced in onCreate by the "Account" extra with no default, so it holds null when the extra
     * is absent; submit sends it unchanged.
     */
    public String Account = "";

    /**
     * Assigned only by a successful front-side upload; fillView reads it to prefill name, ID
     * number and address.
     */
    public IDCardInfoEntity IDCardInfo;

    /**
     * Holds the server URL of the front image, either from registration data or an upload; an
     * empty value makes submit reject the form.
     */
    public String frontIDCardImgUrl = "";

    public String backIDCardImgUrl = "";

    /**
     * Stays null unless getRegisterInfo succeeds; submit passes it on as the "register_info" extra
     * in either case.
     */
    public RegisterInfoEntity registerInfo;

    /**
     * Normalized in onCreate so it is never null; empty means a new registration with nothing to
     * load.
     */
    public String OrderId = "";

    public MyUserPhotoPopupWindow myshopPopupWindow;


    /**
     * The four request codes encode both card side and image source, and onActivityResult relies
     * on them being distinct.
     */
    private static final int REQUEST_CODE_CARD_POS_CAMERA = 0;

    private static final int REQUEST_CODE_CARD_NEG_CAMERA = 1;

    private static final int REQUEST_CODE_CARD_POS_ALBUM = 2;

    private static final int REQUEST_CODE_CARD_NEG_ALBUM = 3;


    /**
     * Checks camera before storage and toasts only the first permission found missing; it returns
     * nothing, so the caller goes on to show the picker either way.
     */
    private void checkPermissions() {
        boolean cameraAuth = ContextCompat.checkSelfPermission(NaturalPersonRegisterActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean storageAuth = ContextCompat.checkSelfPermission(NaturalPersonRegisterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!cameraAuth) {
            ToastUtil.showToast(R.string.check_permission_camara_fail);
            return;
        }
        if (!storageAuth) {
            ToastUtil.showToast(R.string.check_permission_storage_fail);
            return;
        }

    }

    /**
     * 图片上传出错，重置对应的身份证图片
     *
     * @param type front正面 back反面
     */
    private void clearImage(String type) {
        // Puts the camera placeholder back after a failed upload; any type other than "front" or
        // "back" changes nothing.
        if (type.equals("front")) {
            frontIDCardImg.setImageDrawable(getDrawable(R.drawable.ico_camera));
        } else if (type.equals("back")) {
            backIDCardImg.setImageDrawable(getDrawable(R.drawable.ico_camera));
        }
    }


    /**
     * Clears the three recognized inputs when no ID data exists; otherwise overwrites only with
     * non-empty values, so a front result with a name but an empty idNumber keeps whatever the
     * user typed as the number. Phone is never touched here.
     */
    private void fillView() {
        if (IDCardInfo == null) {
            nameInput.setText("");
            IDCardInput.setText("");
            IDCardAddressInput.setText("");
        } else {
            if (!TextUtils.isEmpty(IDCardInfo.name)) {
                nameInput.setText(IDCardInfo.name);
            }
            if (!TextUtils.isEmpty(IDCardInfo.idNumber)) {
                IDCardInput.setText(IDCardInfo.idNumber);
            }
            if (!TextUtils.isEmpty(IDCardInfo.addressStr)) {
                IDCardAddressInput.setText(IDCardInfo.addressStr);
            }
        }
    }


    /**
     * Turns the gallery Uri into a file path through SystemUtil; a null path or an undecodable
     * file yields null, which onActivityResult treats as no image.
     */
    private Bitmap getBitmapFromAlbum(Intent data) {
        String picturePath = SystemUtil.getAlbumPath(this, data.getData());
        if (picturePath == null) {
            return null;
        }
        Bitmap bm = BitmapFactory.decodeFile(picturePath);
        return bm;
    }


    /**
     * Reads back the file the camera wrote to tempImgPath, using the same Uri scheme
     * takeCameraPhoto used. It returns null when no path is stored, the file is missing, or
     * loading fails with IOException, which is also toasted.
     */
    private Bitmap getCameraPicture() {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(tempImgPath)) {
            File file = new File(tempImgPath);
            if (file != null && file.exists()) {
                Uri localUri = null;
                if (Build.VERSION.SDK_INT >= 24) {
                    // The authority must match the FileProvider declared in the manifest as
                    // "<package>.fileprovider", or getUriForFile throws IllegalArgumentException.
                    localUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", file);
                } else {
                    localUri = Uri.fromFile(file);
                }
                try {
                    bitmap = SystemUtil.loadScaledBitmap(this, localUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showMessage(e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * Written by takeCameraPhoto before the camera starts and read by getCameraPicture afterwards;
     * it only ever holds the latest capture.
     */
    public String tempImgPath = "";

    public void takeCameraPhoto(int requestCode) {
        int CAMERA_REQUEST = requestCode;
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!publicDir.exists()) {
            publicDir.mkdirs();
        }
        File file = new File(publicDir, System.currentTimeMillis() + ".jpg");
        tempImgPath = file.getAbsolutePath();
        if (Build.VERSION.SDK_INT < 24) {
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        } else {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        if (openCameraIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(openCameraIntent, CAMERA_REQUEST);
        }
    }


    /**
     * 拿到当前注册信息
     */
    private void getRegisterInfo() {
        // Posts the orderId to the "GetRegistrationInfo" action; the progress dialog shown here is
        // dismissed first thing in the callback. Only Code "0000" with non-null Data fills the
        // form, and any other code or parse error is silently ignored.
        try {
            LoadingDialogUtils.showProgress(this, getString(R.string.loading));
            JSONObject json = new JSONObject();
            json.put("orderId", OrderId);
            new AsyncHttpUtils().sendRequestSafely(json.toString(), "GetRegistrationInfo", ApiUrls.selfRegistrationUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int statusCode, String content, Throwable err) {
                    LoadingDialogUtils.dismissProgress();
                    try {
                        RegisterInfoResponse registerInfoResponse = JsonUtil.fromJson(content, RegisterInfoResponse.class);
                        if (registerInfoResponse.Code.equals("0000")) {
                            if (registerInfoResponse.Data != null) {
                                registerInfo = registerInfoResponse.Data;
                                // Copies the OrderId onto the loaded object so the copy passed on
                                // by submit carries it.
                                registerInfo.OrderId = OrderId;
                                fillRegisterInfo();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the four region entities from the flat response fields, each holding only its own
     * level's code and text, which are the only parts submit and the area label read.
     */
    private void fillRegisterInfo() {
        frontIDCardImgUrl = registerInfo.FrontOfIDCard;
        backIDCardImgUrl = registerInfo.BackOfIDCard;
        selectedProvince = new AddressInfoEntity();
        selectedProvince.REGIO = registerInfo.PersonalAddressProvince;
        selectedProvince.REGIOTEXT = registerInfo.PersonalAddressProvinceName;

        selectedCity = new AddressInfoEntity();
        selectedCity.CITY = registerInfo.PersonalAddressCity;
        selectedCity.CITYTEXT = registerInfo.PersonalAddressCityName;

        selectedArea = new AddressInfoEntity();
        selectedArea.COUNTRY = registerInfo.PersonalAddressTown;
        selectedArea.COUNTRYTEXT = registerInfo.PersonalAddressTownName;

        selectedStreet = new AddressInfoEntity();
        selectedStreet.STREET = registerInfo.PersonalAddressStreet;
        selectedStreet.STREETTEXT = registerInfo.PersonalAddressStreetName;

        ImageLoader.setUrl(frontIDCardImg, registerInfo.FrontOfIDCard);
        ImageLoader.setUrl(backIDCardImg, registerInfo.BackOfIDCard);
        IDCardInput.setText(registerInfo.RepresentativeIDNumber);
        nameInput.setText(registerInfo.RepresentativeName);
        phoneInput.setText(registerInfo.RepresentativePhone);

        // Builds the area label by joining the four level names with no separator, the same format
        // locationCallBack uses.
        IDCardAreaText.setText(selectedProvince.REGIOTEXT + selectedCity.CITYTEXT + selectedArea.COUNTRYTEXT + selectedStreet.STREETTEXT);
        IDCardAddressInput.setText(registerInfo.PersonalAddressDetails);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_natural_person_register);
        ButterKnife.bind(this);
        Account = getIntent().getStringExtra("Account");
        // Normalizing to "" keeps the isEmpty check below and the JSON body in getRegisterInfo
        // free of nulls.
        OrderId = getIntent().getStringExtra("OrderId") == null ? "" : getIntent().getStringExtra("OrderId");
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);

        if (!TextUtils.isEmpty(this.OrderId)) {
            getRegisterInfo();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks return early, so data and tempImgPath are only read after a successful
        // capture or selection.
        if (resultCode != RESULT_OK)
            return;
        Bitmap bitmap = null;
        // Every branch shows the preview immediately, clears that side's URL so submit is blocked
        // while the upload is pending, then uploads; a null bitmap leaves the previous image and
        // URL untouched.
        switch (requestCode) {
            case REQUEST_CODE_CARD_POS_CAMERA://身份证正面-相机
                bitmap = getCameraPicture();
                if (bitmap != null) {
                    frontIDCardImg.setImageBitmap(bitmap);
                    String base64Str = SystemUtil.bitmapToBase64(bitmap);
                    frontIDCardImgUrl = "";
                    uploadImage(base64Str, "front");
                }
                break;
            case REQUEST_CODE_CARD_NEG_CAMERA://身份证反面-相机
                bitmap = getCameraPicture();
                if (bitmap != null) {
                    backIDCardImg.setImageBitmap(bitmap);
                    String base64Str = SystemUtil.bitmapToBase64(bitmap);
                    backIDCardImgUrl = "";
                    uploadImage(base64Str, "back");
                }
                break;

            case REQUEST_CODE_CARD_POS_ALBUM://身份证正面-相册
                bitmap = getBitmapFromAlbum(data);
                if (bitmap != null) {
                    frontIDCardImg.setImageBitmap(bitmap);
                    String base64Str = SystemUtil.bitmapToBase64(bitmap);
                    frontIDCardImgUrl = "";
                    uploadImage(base64Str, "front");
                }
                break;
            case REQUEST_CODE_CARD_NEG_ALBUM://身份证反面-相册
                bitmap = getBitmapFromAlbum(data);
                if (bitmap != null) {
                    backIDCardImg.setImageBitmap(bitmap);
                    String base64Str = SystemUtil.bitmapToBase64(bitmap);
                    backIDCardImgUrl = "";
                    uploadImage(base64Str, "back");
                }
                break;
        }
    }


    /**
     * 图片上传
     */
    private void uploadImage(String base64Str, final String type) {
        // Sends the card side as imgType, a fixed file name and a data-URI string to the
        // "UploadIDBase64ReturnInfo" action. A null parse result or any code other than "0000"
        // posts an error message and restores the placeholder. Success stores the returned URL for
        // that side and refreshes the inputs. An exception thrown inside the callback is only
        // printed, after the progress dialog has already been dismissed.
        try {
            LoadingDialogUtils.showProgress(this, getString(R.string.loading));
            JSONObject json = new JSONObject();
            json.put("imgType", type);
            json.put("fileName", "1.jpeg");
            json.put("fileBase64Str", "data:image/png;base64," + base64Str);
            new AsyncHttpUtils().sendRequestSafely(json.toString(), "UploadIDBase64ReturnInfo", ApiUrls.selfRegistrationUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int statusCode, String content, Throwable err) {
                    LoadingDialogUtils.dismissProgress();
                    try {
                        IDCardInfoResponse idCardInfoResponse = JsonUtil.fromJson(content, IDCardInfoResponse.class);
                        if (idCardInfoResponse == null) {
                            // The message goes through the app-wide handler with what set to 0,
                            // carrying a string resource id here but a plain string in the other
                            // failure branch below.
                            App.getInstance().handler.obtainMessage(0, R.string.upload_image_fail).sendToTarget();
                            clearImage(type);
                            return;
                        }
                        if (!TextUtils.isEmpty(idCardInfoResponse.Code) && idCardInfoResponse.Code.equals("0000")) {
                            ToastUtil.showToast(R.string.upload_image_success);
                            // Only the front response replaces IDCardInfo, so recognized name,
                            // number and address always come from the front side; a back upload
                            // just re-applies them through fillView.
                            if (type.equals("front")) {
                                IDCardInfo = idCardInfoResponse.Data;
                                frontIDCardImgUrl = IDCardInfo.licenseImgUrl;
                            } else if (type.equals("back")) {
                                backIDCardImgUrl = idCardInfoResponse.Data.licenseImgUrl;
                            }
                            fillView();
                        } else {
                            App.getInstance().handler.obtainMessage(0, TextUtils.isEmpty(idCardInfoResponse.Message) ? getString(R.string.upload_image_fail) : idCardInfoResponse.Message).sendToTarget();
                            clearImage(type);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * ButterKnife wires this to R.id.close in the generated binding class, not through the
     * annotation's empty id list.
     */
    @OnClick
    public void close() {
        finish();
    }

    /**
     * Item 0 opens the camera and item 1 the gallery; the front-side request codes tell
     * onActivityResult which preview and URL to update.
     */
    @OnClick
    public void getFrontIDCardImg() {
        checkPermissions();
        final String[] items = new String[]{"\u62cd\u7167", "\u4ece\u76f8\u518c\u9009\u62e9"};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setTitle("\u9009\u62e9\u56fe\u7247");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        takeCameraPhoto(REQUEST_CODE_CARD_POS_CAMERA);
                        break;
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, REQUEST_CODE_CARD_POS_ALBUM);
                        break;
                    default:
                        break;
                }
            }
        });
        listDialog.create().show();
    }

    @OnClick
    public void getBackIDCardImg() {
        checkPermissions();
        final String[] items = new String[]{"\u62cd\u7167", "\u4ece\u76f8\u518c\u9009\u62e9"};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setTitle("\u9009\u62e9\u56fe\u7247");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        takeCameraPhoto(REQUEST_CODE_CARD_NEG_CAMERA);
                        break;
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, REQUEST_CODE_CARD_NEG_ALBUM);
                        break;
                    default:
                        break;
                }
            }
        });
        listDialog.create().show();
    }


    /**
     * Opens the region chooser with index 0; this activity is the chooser's listener, and the
     * selection returns through locationCallBack.
     */
    @OnClick
    public void getLocation() {
        AddressChooseDialog.newInstance(this, 0).show(getFragmentManager(), AddressChooseDialog.class.getSimpleName());
    }

    @Override
    public void locationCallBack(int index, AddressInfoEntity regionEntity, AddressInfoEntity cityEntity, AddressInfoEntity countryEntity, AddressInfoEntity streetEntity) {
        selectedProvince = regionEntity;
        selectedCity = cityEntity;
        selectedArea = countryEntity;
        selectedStreet = streetEntity;
        IDCardAreaText.setText(regionEntity.REGIOTEXT + cityEntity.CITYTEXT + countryEntity.COUNTRYTEXT + streetEntity.STREETTEXT);
    }

    @OnClick
    public void submit() {
        // Checks run in a fixed order (region, front URL, back URL, name, phone, ID number, detail
        // address), and the first failure toasts and stops. Text inputs are stripped of ASCII
        // spaces only, so "138 0000 0000" becomes "13800000000".
        if (selectedProvince == null || selectedCity == null || selectedArea == null || selectedStreet == null
                || TextUtils.isEmpty(selectedProvince.REGIO) || TextUtils.isEmpty(selectedCity.CITY) || TextUtils.isEmpty(selectedArea.COUNTRY) || TextUtils.isEmpty(selectedStreet.STREET)) {
            ToastUtil.showMessage("\u8bf7\u9009\u62e9\u6240\u5728\u5730\u533a");
            return;
        }
        String front = frontIDCardImgUrl;
        if (TextUtils.isEmpty(front)) {
            ToastUtil.showMessage("\u8bf7\u4e0a\u4f20\u8eab\u4efd\u8bc1\u6b63\u9762\u7167\u7247");
            return;
        }
        String back = backIDCardImgUrl;
        if (TextUtils.isEmpty(back)) {
            ToastUtil.showMessage("\u8bf7\u4e0a\u4f20\u8eab\u4efd\u8bc1\u53cd\u9762\u7167\u7247");
            return;
        }
        String name = nameInput.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showMessage("\u8bf7\u586b\u5199\u59d3\u540d");
            return;
        }
        String phone = phoneInput.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showMessage("\u8bf7\u586b\u5199\u624b\u673a\u53f7");
            return;
        }
        String number = IDCardInput.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(number)) {
            ToastUtil.showMessage("\u8bf7\u586b\u5199\u8eab\u4efd\u8bc1\u53f7\u7801");
            return;
        }
        if (selectedProvince == null || selectedCity == null || selectedArea == null) {
            ToastUtil.showMessage("\u8bf7\u9009\u62e9\u8eab\u4efd\u8bc1\u5730\u5740");
            return;
        }
        String address = IDCardAddressInput.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showMessage("\u8bf7\u586b\u5199\u8eab\u4efd\u8bc1\u8be6\u7ec6\u5730\u5740");
            return;
        }
        // Collects the validated fields into a Gson JsonObject whose serialized string travels as
        // "register_preview_info"; the detail address fills both PersonalAddressDetails and
        // PersonalAddressStr.
        JsonObject map = new JsonObject();
        map.addProperty("Account", Account);
        map.addProperty("FrontOfIDCard", front);
        map.addProperty("BackOfIDCard", back);
        map.addProperty("RepresentativeName", name);
        map.addProperty("RepresentativePhone", phone);
        map.addProperty("RepresentativeIDNumber", number);
        map.addProperty("PersonalAddressProvince", selectedProvince.REGIO);
        map.addProperty("PersonalAddressCity", selectedCity.CITY);
        map.addProperty("PersonalAddressTown", selectedArea.COUNTRY);
        map.addProperty("PersonalAddressStreet", selectedStreet.STREET);
        map.addProperty("PersonalAddressDetails", address);
        map.addProperty("PersonalAddressStr", address);
        String previewStr = new Gson().toJson(map);

        // The "personal" register_type tells the next screen which registration form produced the
        // preview.
        Intent intent = new Intent(this, CompanyDeliveryAddressActivity.class);
        intent.putExtra("register_type", "personal");
        intent.putExtra("register_preview_info", previewStr);
        intent.putExtra("register_info", registerInfo);
        startActivity(intent);
    }


}
