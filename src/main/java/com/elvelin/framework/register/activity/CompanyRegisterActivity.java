/*
 * Collects a company's registration form (business licence photo and details, the legal
 * representative's ID card photos and details, licence and delivery regions, licence validity) and
 * posts it to the self-registration endpoint. Photos come from the camera or the gallery through
 * onActivityResult. Each one is shown in place, turned into Base64 and uploaded; a successful
 * upload stores the returned image URL in a field and may prefill text inputs from the recognised
 * data. When an OrderId extra is present, onCreate loads an existing registration and fills the
 * form from it, and that loaded entity later supplies the OrderId and invoice fields to the
 * submission. submit validates the inputs in a fixed order, builds a JSON body and hands it to
 * submitCompanyInfo, which merges it over fixed fields before posting, while the address and date
 * dialogs report back through the two listener callbacks.
 */
package com.elvelin.framework.register.activity;

import android.Manifest;
import android.app.Activity;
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
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvelin.framework.boot.LoginActivity;
import com.elvelin.framework.common.AddressChooseDialog;
import com.elvelin.framework.common.DatePickerDialog;
import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.register.entity.AddressInfoEntity;
import com.elvelin.framework.register.entity.BusinessLicenseInfoEntity;
import com.elvelin.framework.register.entity.IDCardInfoEntity;
import com.elvelin.framework.register.entity.RegisterInfoEntity;
import com.elvelin.framework.register.response.BusinessLicenseInfoResponse;
import com.elvelin.framework.register.response.IDCardInfoResponse;
import com.elvelin.framework.register.response.RegisterInfoResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.util.SystemUtil;
import com.elvelin.framework.boot.App;
import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.ui.progress.LoadingDialogUtils;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;

public class CompanyRegisterActivity extends AppCompatActivity implements AddressChooseDialog.AddressChooseListener, DatePickerDialog.DatePickerListener {

    /**
     * Request codes for startActivityForResult. onActivityResult maps each code to one of three
     * image targets (ID front, ID back, licence) and to its source: codes 0 to 2 read the camera
     * file, and codes 3 to 5 read the gallery Uri. The values must stay distinct.
     */
    private static final int REQUEST_CODE_CARD_POS_CAMERA = 0;
    private static final int REQUEST_CODE_CARD_NEG_CAMERA = 1;
    private static final int REQUEST_CODE_LICENSE_CAMARA = 2;
    private static final int REQUEST_CODE_CARD_POS_ALBUM = 3;
    private static final int REQUEST_CODE_CARD_NEG_ALBUM = 4;
    private static final int REQUEST_CODE_LICENSE_ALBUM = 5;

    @BindView(R.id.company_name_input)
    public EditText companyNameInput;

    @BindView(R.id.license_no_input)
    public EditText licenseNoInput;

    @BindView(R.id.license_location_text)
    public TextView licenseLocationText;

    @BindView(R.id.license_address_input)
    public EditText licenseAddressInput;

    @BindView(R.id.license_vaild_date)
    public TextView licenseValidDate;

    @BindView(R.id.name_input)
    public EditText nameInput;

    @BindView(R.id.phone_input)
    public EditText phoneInput;

    @BindView(R.id.IDCardNo_Input)
    public EditText IDCardNoInput;

    @BindView(R.id.company_location_text)
    public TextView companyLocationText;

    @BindView(R.id.submit)
    public TextView submit;

    @BindView(R.id.front_IDCard_img)
    public SimpleDraweeView frontIDCardImg;

    @BindView(R.id.back_IDCard_img)
    public SimpleDraweeView backIDCardImg;

    @BindView(R.id.license_img)
    public SimpleDraweeView licenseImg;

    /**
     * Request types handed to AddressChooseDialog and echoed back in locationCallBack, which
     * compares them by value to decide whether the chosen region fills the licence fields or the
     * delivery fields.
     */
    public int LOC_REQ_LICENSE = 0; //执照
    public int LOC_REQ_RECEIVE = 1; //收货

    public String Account = "";

    /**
     * Set only when getRegisterInfo succeeds, and stays null for a new registration. With null,
     * submitCompanyInfo sends no OrderId, omits the consignee ID card keys and takes the final
     * invoice branch.
     */
    public RegisterInfoEntity registerInfo;

    public String OrderId = "";

    public BusinessLicenseInfoEntity businessLicenseInfo; //营业执照信息

    public IDCardInfoEntity IDCardInfo; //身份证信息

    /**
     * Chosen region levels for the licence address and the delivery address. submit requires all
     * four licence levels to be non-null with non-empty codes, but checks and sends only the
     * delivery province.
     */
    public AddressInfoEntity licenseSelectedProvince, licenseSelectedCity, licenseSelectedArea, licenseSelectedStreet, receiveSelectedProvince,
            receiveSelectedCity, receiveSelectedArea, receiveSelectedStreet;

    /**
     * Server URLs returned by the uploads. onActivityResult resets a URL to "" as soon as a new
     * image is picked, so submit refuses to proceed until that upload's callback stores a fresh
     * URL. fillRegisterInfo sets all three from a loaded registration.
     */
    public String frontIDCardImgUrl = "";   //正面身份证照片地址
    public String backIDCardImgUrl = "";    //反面身份证照片地址
    public String licenseImgUrl = "";       //执照照片地址
    /**
     * True when the licence is long-term; it is sent as a JSON boolean. The dialog's yes button or
     * a loaded validity text of "长期有效" sets it true, and the no button resets it to false.
     */
    public Boolean ChkLong = false;

    /**
     * Absolute path of the file the camera app is told to write to. takeCameraPhoto sets it before
     * launching, and getCameraPicture reads it back, so each new capture replaces the pending
     * path.
     */
    public String tempImgPath = "";

    private final boolean NEED_NEXT_PAGE;

    public CompanyRegisterActivity() {
        NEED_NEXT_PAGE = false;
    }

    /**
     * Reports a missing camera permission first and returns, so when both permissions are missing
     * only the camera toast appears. It neither requests permissions nor returns a result, so
     * callers go on to open the picker either way.
     */
    private void checkPermissions() {
        boolean hasCamara = (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        boolean hasStorage = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!hasCamara) {
            ToastUtil.showToast(R.string.check_permission_camara_fail);
            return;
        }
        if (!hasStorage){
            ToastUtil.showToast(R.string.check_permission_storage_fail);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before any view field is touched, because the bound fields are
        // null until then.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_register2);
        ButterKnife.bind(this);
        submit.setText("提交");

        Account = getIntent().getStringExtra("Account");
        // OrderId falls back to "" so the emptiness check below and the JSON put in
        // getRegisterInfo never see null.
        OrderId = getIntent().getStringExtra("OrderId") == null ? "" : getIntent().getStringExtra("OrderId");

        // The permission request is asynchronous; loading an existing registration does not wait
        // for the user's answer.
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
        if (!TextUtils.isEmpty(OrderId)) { //获取用户数据
            getRegisterInfo();
        }

    }

    /**
     * 选择企业收货地址所在地区
     */
    @OnClick(R.id.company_location)
    public void getCompanyLocation() {
        // The dialog reports the choice through locationCallBack tagged with LOC_REQ_RECEIVE,
        // which fills the delivery region fields.
        AddressChooseDialog.newInstance(this, LOC_REQ_RECEIVE).show(getFragmentManager(), AddressChooseDialog.class.getSimpleName());
    }

    /**
     * 是否选择为长期有效
     */
    @OnClick(R.id.effective_time)
    public void getEffectiveTime() {
        // Yes puts the fixed long-term text into the validity field, which satisfies submit's
        // emptiness check. No clears the field and opens the date picker, so a concrete date must
        // be chosen; if the picker is dismissed or the date is rejected, the field stays empty and
        // submit blocks.
        new androidx.appcompat.app.AlertDialog.Builder(this).setTitle("注意").setMessage("您的营业执照是否是：长期有效?").setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ChkLong = true;
                licenseValidDate.setText("长期有效");

            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ChkLong = false;
                licenseValidDate.setText("");
                showDatePicker();
            }
        }).show();

    }

    /**
     * 正面身份证图片
     */
    @OnClick(R.id.front_IDCard_img)
    public void getFrontIDCardImg() {
        //先检查权限
        checkPermissions();
        // The dialog reports the tapped index as which: 0 is the camera, 1 is the gallery.
        final String[] items = new String[]{"拍照", "从相册选择"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择图片");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        takeCameraPhoto(REQUEST_CODE_CARD_POS_CAMERA);
                        break;
                    case 1:
                        // A gallery pick returns the image Uri in the result intent, which
                        // getBitmapFromAlbum resolves to a file path.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, REQUEST_CODE_CARD_POS_ALBUM);
                        break;
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * 反面身份证图片
     */
    @OnClick(R.id.back_IDCard_img)
    public void getBackIDCardImg() {
        //先检查权限
        checkPermissions();
        final String[] items = new String[]{"拍照", "从相册选择"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择图片");
        builder.setItems(items, new DialogInterface.OnClickListener() {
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
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 营业执照图片
     */
    @OnClick(R.id.license_img)
    public void getLicenseImg() {
        // Unlike the two ID card handlers, this one checks only the storage permission and stops
        // when it is missing instead of opening the picker.
        boolean hasStorage = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!hasStorage) {
            ToastUtil.showToast(R.string.check_permission_storage_fail);
            return;
        }
        final String[] items = new String[]{"拍照", "从相册选择"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择图片");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        takeCameraPhoto(REQUEST_CODE_LICENSE_CAMARA);
                        break;
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, REQUEST_CODE_LICENSE_ALBUM);
                        break;
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 选择营业执照注册所在地区
     */
    @OnClick(R.id.license_location)
    public void getLocation() {

        AddressChooseDialog.newInstance(this, LOC_REQ_LICENSE).show(getFragmentManager(), AddressChooseDialog.class.getSimpleName());

    }

    @OnClick(R.id.submit)
    public void submit() {

        // Checks run in form order, and the first failure shows its message and returns, so the
        // user sees one problem at a time. The licence image is checked first and the delivery
        // province last.
        if (TextUtils.isEmpty(licenseImgUrl)) {
            ToastUtil.showMessage("请拍照上传营业执照图片");
            return;
        }

        // Only plain spaces are removed, so " A B " becomes "AB"; other whitespace such as tabs
        // remains.
        String companyName = companyNameInput.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(companyName)) {
            ToastUtil.showMessage("请填写公司名称");
            return;
        }

        String licenseNo = licenseNoInput.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(licenseNo)) {
            ToastUtil.showMessage("请填写营业执照号");
            return;
        }

        // Both the objects and their code fields must be present. The display texts are not
        // checked, because only the codes are sent.
        if (licenseSelectedProvince == null || licenseSelectedCity == null || licenseSelectedArea == null || licenseSelectedStreet == null
                || TextUtils.isEmpty(licenseSelectedProvince.REGIO) || TextUtils.isEmpty(licenseSelectedCity.CITY) || TextUtils.isEmpty(licenseSelectedArea.COUNTRY) || TextUtils.isEmpty(licenseSelectedStreet.STREET)) {
            ToastUtil.showMessage("请选择营业执照注册地");
            return;
        }

        // The detail address is not stripped, so text made only of spaces passes this check and is
        // sent as typed.
        if (TextUtils.isEmpty(licenseAddressInput.getText().toString())) {
            ToastUtil.showMessage("请填写营业执照注册详细地址");
            return;
        }

        if (TextUtils.isEmpty(licenseValidDate.getText().toString())) {
            ToastUtil.showMessage("请选择营业执照有效时间");
            return;
        }

        if (TextUtils.isEmpty(frontIDCardImgUrl)) {
            ToastUtil.showMessage("请拍照上传法人身份证正面照片");
            return;
        }

        if (TextUtils.isEmpty(backIDCardImgUrl)) {
            ToastUtil.showMessage("请拍照上传法人身份证反面照片");
            return;
        }

        String representativeName = nameInput.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(representativeName)) {
            ToastUtil.showMessage("请填写法人代表名称");
            return;
        }

        String representativePhone = phoneInput.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(representativePhone)) {
            ToastUtil.showMessage("请填写法人代表手机号码");
            return;
        }

        String representativeId = IDCardNoInput.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(representativeId)) {
            ToastUtil.showMessage("请填写法人代表身份证号码");
            return;
        }

        // Only the delivery province is validated and sent; the city, area and street selections
        // do not reach the request.
        if (receiveSelectedProvince == null || TextUtils.isEmpty(receiveSelectedProvince.REGIO)) {
            ToastUtil.showMessage("请选择收货地址所在地区");
            return;
        }

        // These keys are merged over the fields built in submitCompanyInfo, so any duplicate key
        // takes its value from here. The same detail address text is sent under both
        // LicenseAddressDetails and LicenseAddressStr.
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("Account", Account);
        requestParams.addProperty("LicenseImgUrl", licenseImgUrl);
        requestParams.addProperty("CorporateName", companyName);
        requestParams.addProperty("LicenseNumber", licenseNo);
        requestParams.addProperty("LicenseAddressProvince", licenseSelectedProvince.REGIO);
        requestParams.addProperty("LicenseAddressCity", licenseSelectedCity.CITY);
        requestParams.addProperty("LicenseAddressTown", licenseSelectedArea.COUNTRY);
        requestParams.addProperty("LicenseAddressStreet", licenseSelectedStreet.STREET);
        requestParams.addProperty("LicenseAddressDetails", licenseAddressInput.getText().toString());
        requestParams.addProperty("LicenseAddressStr", licenseAddressInput.getText().toString());
        requestParams.addProperty("LicenseValidDate", licenseValidDate.getText().toString());
        requestParams.addProperty("ChkLong", ChkLong);
        requestParams.addProperty("FrontOfIDCard", frontIDCardImgUrl);
        requestParams.addProperty("BackOfIDCard", backIDCardImgUrl);
        requestParams.addProperty("RepresentativeName", representativeName);
        requestParams.addProperty("RepresentativePhone", representativePhone);
        requestParams.addProperty("RepresentativeIDNumber", representativeId);
        requestParams.addProperty("SHProvince", receiveSelectedProvince.REGIO);

        // The Gson string is parsed again with fastjson in submitCompanyInfo, which copies each
        // key into the final org.json body.
        String formJsonData = new Gson().toJson(requestParams);

        submitCompanyInfo(formJsonData, registerInfo);

    }

    @Override
    public void locationCallBack(int requestType, AddressInfoEntity province, AddressInfoEntity city, AddressInfoEntity country, AddressInfoEntity Street) {
        if (requestType == LOC_REQ_LICENSE) {
            licenseSelectedProvince = province;
            licenseSelectedCity = city;
            licenseSelectedArea = country;
            licenseSelectedStreet = Street;

            licenseLocationText.setText(province.REGIOTEXT + city.CITYTEXT + country.COUNTRYTEXT + Street.STREETTEXT);

        } else if (requestType == LOC_REQ_RECEIVE) {
            receiveSelectedProvince = province;
            receiveSelectedCity = city;
            receiveSelectedArea = country;
            receiveSelectedStreet = Street;
            companyLocationText.setText(province.REGIOTEXT + city.CITYTEXT + country.COUNTRYTEXT + Street.STREETTEXT);

        }
    }

    /**
     * 获取注册信息
     */
    private void getRegisterInfo() {
        try {
            // The progress dialog is shown before the request and dismissed first thing in the
            // callback, whatever the outcome.
            LoadingDialogUtils.showProgress(this, getString(R.string.loading));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", OrderId);

            AsyncHttpUtils httpUtils = new AsyncHttpUtils();
            httpUtils.sendRequestSafely(jsonObject.toString(), "GetRegistrationInfo", ApiUrls.selfRegistrationUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int i, String responseBody, Throwable tr) {
                    LoadingDialogUtils.dismissProgress();
                    try {
                        // If the response cannot be parsed to an object, reading Code throws and
                        // the catch below only prints it. A code other than "0000" or null Data
                        // leaves the form empty without any message.
                        RegisterInfoResponse response = JsonUtil.fromJson(responseBody, RegisterInfoResponse.class);

                        String code = response.Code;
                        if (code.equals("0000") && response.Data != null) {
                            registerInfo = response.Data;
                            // The OrderId is copied into the entity because submitCompanyInfo
                            // reads it from the entity passed in, not from the activity field.
                            registerInfo.OrderId = OrderId;
                            fillRegisterInfo();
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
     * 填充注册信息
     */
    private void fillRegisterInfo() {
        // Storing the saved URLs directly lets submit pass its image checks without a fresh
        // upload.
        licenseImgUrl = registerInfo.LicenseImgUrl;
        frontIDCardImgUrl = registerInfo.FrontOfIDCard;
        backIDCardImgUrl = registerInfo.BackOfIDCard;

        // Each region level is rebuilt as an entity holding both the code and the name, so
        // submit's code checks pass and the label below matches what locationCallBack would
        // produce.
        licenseSelectedProvince = new AddressInfoEntity();
        licenseSelectedProvince.REGIO = registerInfo.LicenseAddressProvince;
        licenseSelectedProvince.REGIOTEXT = registerInfo.LicenseAddressProvinceName;

        licenseSelectedCity = new AddressInfoEntity();
        licenseSelectedCity.CITY = registerInfo.LicenseAddressCity;
        licenseSelectedCity.CITYTEXT = registerInfo.LicenseAddressCityName;

        licenseSelectedArea = new AddressInfoEntity();
        licenseSelectedArea.COUNTRY = registerInfo.LicenseAddressTown;
        licenseSelectedArea.COUNTRYTEXT = registerInfo.LicenseAddressTownName;

        licenseSelectedStreet = new AddressInfoEntity();
        licenseSelectedStreet.STREET = registerInfo.LicenseAddressStreet;
        licenseSelectedStreet.STREETTEXT = registerInfo.LicenseAddressStreetName;
        // LicenseValidDate must be non-null here, or equals throws inside the response callback.
        // ChkLong is only ever set true here, never reset.
        if(registerInfo.LicenseValidDate.equals("长期有效")){
            ChkLong = true;
        }

        ImageLoader.setUrl(licenseImg, registerInfo.LicenseImgUrl);
        companyNameInput.setText(registerInfo.CorporateName);
        licenseNoInput.setText(registerInfo.LicenseNumber);
        licenseLocationText.setText(licenseSelectedProvince.REGIOTEXT + licenseSelectedCity.CITYTEXT + licenseSelectedArea.COUNTRYTEXT + licenseSelectedStreet.STREETTEXT);
        licenseAddressInput.setText(registerInfo.LicenseAddressDetails);
        licenseValidDate.setText(registerInfo.LicenseValidDate);
        ImageLoader.setUrl(frontIDCardImg, registerInfo.FrontOfIDCard);
        ImageLoader.setUrl(backIDCardImg, registerInfo.BackOfIDCard);
        nameInput.setText(registerInfo.RepresentativeName);
        phoneInput.setText(registerInfo.RepresentativePhone);
        IDCardNoInput.setText(registerInfo.RepresentativeIDNumber);

        // Only the delivery province carries data. The other three levels are empty objects, so
        // they are non-null, and the label shows just the province name.
        receiveSelectedProvince = new AddressInfoEntity();
        receiveSelectedProvince.REGIO = registerInfo.SHProvince;
        receiveSelectedProvince.REGIOTEXT = registerInfo.SHProvinceName;

        receiveSelectedCity = new AddressInfoEntity();
        receiveSelectedArea = new AddressInfoEntity();
        receiveSelectedStreet = new AddressInfoEntity();

        companyLocationText.setText(receiveSelectedProvince.REGIOTEXT);
    }

    /**
     * 显示日历
     */
    private void showDatePicker() {
        // The picker reports the chosen day through datePickerCallBack.
        DatePickerDialog fragment = DatePickerDialog.newInstance(this);
        fragment.show(getFragmentManager(), DatePickerDialog.class.getSimpleName());
    }

    @Override
    public void datePickerCallBack(int year, int month, int day) {
        // The month arrives 1-based and is shifted for Calendar. Both calendars keep the current
        // time of day, and selectDate is created after curDate, so choosing today is accepted
        // while any earlier day is rejected.
        Calendar curDate = Calendar.getInstance();
        Calendar selectDate = Calendar.getInstance();
        selectDate.set(year, month - 1, day);
        if (selectDate.compareTo(curDate) < 0) {
            ToastUtil.showMessage("选择日期不可早于当前日！");
            return;
        }

        // Month and day are zero-padded to two digits, so year Y, month 3, day 7 becomes
        // "Y-03-07".
        String strMonth = String.valueOf(month);
        if (month < 10) {
            strMonth = "0" + strMonth;
        }

        String strDay = String.valueOf(day);
        if (day < 10) {
            strDay = "0" + strDay;
        }

        String strResult = String.valueOf(year) + "-" + strMonth + "-" + strDay;

        licenseValidDate.setText(strResult);
    }

    /**
     * Decodes the file at full size. It returns null when no path is set, the file does not exist,
     * or BitmapFactory cannot decode it, and callers then skip the upload.
     */
    private Bitmap getCameraPicture() {
        if (!TextUtils.isEmpty(tempImgPath)) {
            File file = new File(tempImgPath);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(tempImgPath);
                return bitmap;
            }
        }
        return null;
    }

    /**
     * 通过相机拍照
     *
     * @param requestCode
     */
    public void takeCameraPhoto(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The file lives in the public Pictures directory, named after the current millisecond
        // time, and its path is saved before the camera starts so the result handler can find it.
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!path.exists()) {
            path.mkdirs();
        }
        File file = new File(path, System.currentTimeMillis() + ".jpg");
        tempImgPath = file.getAbsolutePath();
        if (Build.VERSION.SDK_INT < 24) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
        }
        // If no app can handle the capture intent, nothing is launched and the user gets no
        // message.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick keeps the previous preview and URL. Each
        // branch shows the bitmap, clears the stored URL so submit blocks until the new upload
        // succeeds, then uploads.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CARD_POS_CAMERA) {
                Bitmap bitmap = getCameraPicture();
                if (bitmap != null) {
                    frontIDCardImg.setImageBitmap(bitmap);
                    String base64 = SystemUtil.bitmapToBase64(bitmap);
                    frontIDCardImgUrl = "";
                    uploadImage(base64, "front");

                }
            } else if (requestCode == REQUEST_CODE_CARD_NEG_CAMERA) {
                Bitmap bitmap = getCameraPicture();
                if (bitmap != null) {
                    backIDCardImg.setImageBitmap(bitmap);
                    String base64 = SystemUtil.bitmapToBase64(bitmap);
                    backIDCardImgUrl = "";
                    uploadImage(base64, "back");

                }
            } else if (requestCode == REQUEST_CODE_LICENSE_CAMARA) {
                Bitmap bitmap = getCameraPicture();
                if (bitmap != null) {
                    licenseImg.setImageBitmap(bitmap);
                    String base64 = SystemUtil.bitmapToBase64(bitmap);
                    licenseImgUrl = "";
                    uploadLicenseImage(base64);

                }
            } else if (requestCode == REQUEST_CODE_CARD_POS_ALBUM) {
                Bitmap bitmap = getBitmapFromAlbum(data);
                if (bitmap != null) {
                    frontIDCardImg.setImageBitmap(bitmap);
                    String base64 = SystemUtil.bitmapToBase64(bitmap);
                    frontIDCardImgUrl = "";
                    uploadImage(base64, "front");
                }
            } else if (requestCode == REQUEST_CODE_CARD_NEG_ALBUM) {
                Bitmap bitmap = getBitmapFromAlbum(data);
                if (bitmap != null) {
                    backIDCardImg.setImageBitmap(bitmap);
                    String base64 = SystemUtil.bitmapToBase64(bitmap);
                    backIDCardImgUrl = "";
                    uploadImage(base64, "back");
                }
            } else if (requestCode == REQUEST_CODE_LICENSE_ALBUM) {
                Bitmap bitmap = getBitmapFromAlbum(data);
                if (bitmap != null) {
                    licenseImg.setImageBitmap(bitmap);
                    String base64 = SystemUtil.bitmapToBase64(bitmap);
                    licenseImgUrl = "";
                    uploadLicenseImage(base64);
                }
            }

        }
    }

    /**
     * 从相册获取图片
     *
     * @param data
     */
    private Bitmap getBitmapFromAlbum(Intent data) {
        // data must carry the picked Uri. A null path from SystemUtil makes the method return
        // null, and the caller then skips the upload.
        String path = SystemUtil.getAlbumPath(this, data.getData());
        if (path == null) {
            return null;
        }
        Log.d("相册照片的路径", path);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap;
    }

    /**
     * 上传营业执照图片
     *
     * @param base64
     */
    private void uploadLicenseImage(String base64) {
        // The image goes up as a Base64 data-URI string under a fixed file name, with the progress
        // dialog covering the request.
        try {
            LoadingDialogUtils.showProgress(this, getString(R.string.loading));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fileName", "1.jpeg");
            jsonObject.put("fileBase64Str", "data:image/png;base64," + base64);

            AsyncHttpUtils httpUtils = new AsyncHttpUtils();
            httpUtils.sendRequestSafely(jsonObject.toString(), "UploadLicenseBase64ReturnInfo", ApiUrls.selfRegistrationUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int i, String responseBody, Throwable tr) {
                    LoadingDialogUtils.dismissProgress();
                    try {
                        // A null response or a code other than "0000" posts an error through the
                        // application handler and resets the preview to the camera icon.
                        // licenseImgUrl stays "", so submit keeps blocking.
                        BusinessLicenseInfoResponse response = JsonUtil.fromJson(responseBody, BusinessLicenseInfoResponse.class);
                        if (response == null) {
                            App.getInstance().handler.obtainMessage(0, R.string.upload_image_fail).sendToTarget();
                            clearImage("license");
                            return;
                        }

                        if (!TextUtils.isEmpty(response.Code) && response.Code.equals("0000")) {
                            ToastUtil.showToast(R.string.upload_image_success);
                            // On success the recognised licence data replaces businessLicenseInfo,
                            // its licenseImgUrl becomes the URL to submit, and the text inputs are
                            // prefilled. A null Data would throw here, and the catch only prints
                            // it.
                            businessLicenseInfo = response.Data;
                            licenseImgUrl = businessLicenseInfo.licenseImgUrl;
                            fillBusinessLicenseView();
                        } else {
                            App.getInstance().handler.obtainMessage(0, TextUtils.isEmpty(response.Message) ? getString(R.string.upload_image_fail) : response.Message).sendToTarget();
                            clearImage("license");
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
     * 填充营业执照信息
     */
    private void fillBusinessLicenseView() {
        // A null result clears the three inputs. Otherwise only non-empty recognised values
        // overwrite, so anything the user typed survives a field the recognition missed.
        if (businessLicenseInfo == null) {
            companyNameInput.setText("");
            licenseNoInput.setText("");
            licenseAddressInput.setText("");
        } else {
            if (!TextUtils.isEmpty(businessLicenseInfo.corporateName)) {
                companyNameInput.setText(businessLicenseInfo.corporateName);
            }
            if (!TextUtils.isEmpty(businessLicenseInfo.licenseNumber)) {
                licenseNoInput.setText(businessLicenseInfo.licenseNumber);
            }
            if (!TextUtils.isEmpty(businessLicenseInfo.licenseAddressStr)) {
                licenseAddressInput.setText(businessLicenseInfo.licenseAddressStr);
            }
        }
    }

    /**
     * 上传身份证图片
     *
     * @param base64
     */
    private void uploadImage(String base64, final String imgType) {
        // imgType ("front" or "back") is sent to the server and also decides which URL field the
        // callback fills and which preview clearImage resets.
        try {
            LoadingDialogUtils.showProgress(this, getString(R.string.loading));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imgType", imgType);
            jsonObject.put("fileName", "1.jpeg");
            jsonObject.put("fileBase64Str", "data:image/png;base64," + base64);

            AsyncHttpUtils httpUtils = new AsyncHttpUtils();
            httpUtils.sendRequestSafely(jsonObject.toString(), "UploadIDBase64ReturnInfo", ApiUrls.selfRegistrationUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int i, String responseBody, Throwable tr) {
                    LoadingDialogUtils.dismissProgress();
                    try {
                        IDCardInfoResponse response = JsonUtil.fromJson(responseBody, IDCardInfoResponse.class);
                        if (response == null) {
                            App.getInstance().handler.obtainMessage(0, R.string.upload_image_fail).sendToTarget();
                            clearImage(imgType);
                            return;
                        }

                        if (!TextUtils.isEmpty(response.Code) && response.Code.equals("0000")) {
                            ToastUtil.showToast(R.string.upload_image_success);
                            // Only the front side updates IDCardInfo and prefills the name and ID
                            // number; the back side stores just its URL.
                            if (imgType.equals("front")) {
                                IDCardInfo = response.Data;
                                frontIDCardImgUrl = response.Data.licenseImgUrl;
                                fillView();
                            } else if (imgType.equals("back")) {
                                backIDCardImgUrl = response.Data.licenseImgUrl;
                            }
                        } else {
                            App.getInstance().handler.obtainMessage(0, TextUtils.isEmpty(response.Message) ? getString(R.string.upload_image_fail) : response.Message).sendToTarget();
                            clearImage(imgType);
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
     * 清理图片
     *
     * @param imgType
     */
    private void clearImage(String imgType) {
        // Resets the matching preview to the camera icon; any other type does nothing. The URL
        // fields are not touched here, since onActivityResult already cleared them.
        if (imgType.equals("front")) {
            frontIDCardImg.setImageDrawable(getDrawable(R.drawable.ico_camera));
        } else if (imgType.equals("back")) {
            backIDCardImg.setImageDrawable(getDrawable(R.drawable.ico_camera));
        } else if (imgType.equals("license")) {
            licenseImg.setImageDrawable(getDrawable(R.drawable.ico_camera));
        }
    }

    /**
     * 填充身份证信息
     */
    private void fillView() {
        // Same rule as fillBusinessLicenseView: null clears both inputs, and otherwise only
        // non-empty recognised values overwrite.
        if (IDCardInfo == null) {
            nameInput.setText("");
            IDCardNoInput.setText("");
        } else {
            if (!TextUtils.isEmpty(IDCardInfo.name)) {
                nameInput.setText(IDCardInfo.name);
            }
            if (!TextUtils.isEmpty(IDCardInfo.idNumber)) {
                IDCardNoInput.setText(IDCardInfo.idNumber);
            }
        }
    }

    /**
     * 提交公司信息
     *
     * @param formJsonData
     */
    private void submitCompanyInfo(String formJsonData, RegisterInfoEntity registerInfoEntity) {
        try {
            LoadingDialogUtils.showProgress(this, getString(R.string.loading));

            JSONObject jsonObject = new JSONObject();
            // org.json's put with a null value removes the key, so when no registration was loaded
            // the OrderId and consignee ID card keys are simply absent.
            if (registerInfoEntity != null && !TextUtils.isEmpty(registerInfoEntity.OrderId)) {
                jsonObject.put("OrderId", registerInfoEntity.OrderId);
            }
            jsonObject.put("Postcode", ""); //邮编
            jsonObject.put("Telephone", "");
            jsonObject.put("EMail", "");
            jsonObject.put("Phone", "");

            jsonObject.put("ConsigneeFrontOfIDCard",registerInfoEntity==null?null: registerInfoEntity.ConsigneeFrontOfIDCard); //收货人身份证正面
            jsonObject.put("ConsigneeBackOfIDCard", registerInfoEntity==null?null:registerInfoEntity.ConsigneeBackOfIDCard); //收货人身份证反面

            jsonObject.put("ConsigneeName","");
            jsonObject.put("ConsigneeIDNumber", "");

            jsonObject.put("InvoiceType", registerInfoEntity==null?null:registerInfoEntity.InvoiceType); //发票类型

            jsonObject.put("OnsetTime", "");
            jsonObject.put("TaxNumber", ""); //纳税人识别号
            jsonObject.put("Source", "3");
            // The invoice branch follows the loaded InvoiceType. "1" sends all four fields empty,
            // "0" carries LetterOfVerification over from the entity, and any other value,
            // including a missing entity, sends them empty.
            if ("1".equals(registerInfoEntity==null?null:registerInfoEntity.InvoiceType)) {
                jsonObject.put("CustomerName", "");
                jsonObject.put("AddressOrTelephone", "");
                jsonObject.put("BankNumber", ""); //银行账号
                jsonObject.put("LetterOfVerification", "");
            } else if ("0".equals(registerInfoEntity==null?null:registerInfoEntity.InvoiceType)) {
                jsonObject.put("CustomerName", "");
                jsonObject.put("AddressOrTelephone", "");
                jsonObject.put("BankNumber", "");
                jsonObject.put("LetterOfVerification", registerInfoEntity.LetterOfVerification);
            } else {
                jsonObject.put("CustomerName", "");
                jsonObject.put("AddressOrTelephone", "");
                jsonObject.put("BankNumber", "");
                jsonObject.put("LetterOfVerification", "");
            }

            // fastjson's parsed object is used as a Map, and every form key is copied over the
            // fixed fields above. ChkLong therefore arrives as a Boolean and the rest as strings.
            Map formDataJSONObject = JSON.parseObject(formJsonData);
            for (Object key : formDataJSONObject.keySet()) {
                jsonObject.put(String.valueOf(key), formDataJSONObject.get(key));
            }

            AsyncHttpUtils httpUtils = new AsyncHttpUtils();
            httpUtils.sendRequestSafely(jsonObject.toString(), "SetCompanyInfoV2", ApiUrls.selfRegistrationUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int i, String responseBody, Throwable tr) {
                    LoadingDialogUtils.dismissProgress();
                    try {
                        // Success requires a parsed response with Code "0000". A null response or
                        // any other code posts an error message, using the server Message when
                        // present.
                        BaseResponse response = JsonUtil.fromJson(responseBody, BaseResponse.class);
                        if (response == null) {
                            App.getInstance().handler.obtainMessage(0, R.string.data_format_error).sendToTarget();
                            return;
                        }

                        if (!TextUtils.isEmpty(response.Code) && response.Code.equals("0000")) {
                            if (response.Code.equals("0000")) {
                                // Confirming the success dialog starts LoginActivity; this
                                // activity is not finished here.
                                new AlertDialog.Builder(CompanyRegisterActivity.this).setTitle("提交成功").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(CompanyRegisterActivity.this, LoginActivity.class));
                                    }
                                }).show();
                            }
                        } else {
                            App.getInstance().handler.obtainMessage(0, TextUtils.isEmpty(response.Message) ? getString(R.string.data_error) : response.Message).sendToTarget();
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
}
