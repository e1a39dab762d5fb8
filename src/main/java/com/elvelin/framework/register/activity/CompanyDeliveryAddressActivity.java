/*
 * Gathers the delivery address, consignee identity images and details, and invoice choice for a
 * self-registration, then sends them with the fields carried over from an earlier screen to the
 * registration endpoint. onCreate binds the views, requests camera and storage permissions and
 * calls initData, which reads the intent extras, builds the invoice type list and, when a saved
 * registration was passed in, prefills every field through fillRegisterInfo. The address, invoice
 * type and date dialogs report back through the three listener callbacks, which update the
 * selected address fields, invoiceType, the effective date text and which invoice rows are
 * visible. Image pickers return through onActivityResult by request code; each image is uploaded
 * as Base64 and the returned URL is stored in the field that submit later checks. submit validates
 * the form in a fixed order, asks for confirmation and then calls submitPersonalInfo or
 * submitCompanyInfo according to registerType.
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
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvelin.framework.common.AddressChooseDialog;
import com.elvelin.framework.common.DatePickerDialog;
import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.register.dialog.ChooseInvoiceTypeDialog;
import com.elvelin.framework.register.entity.AddressInfoEntity;
import com.elvelin.framework.register.entity.IDCardInfoEntity;
import com.elvelin.framework.register.entity.InvoiceTypeEntity;
import com.elvelin.framework.register.entity.RegisterInfoEntity;
import com.elvelin.framework.register.response.IDCardInfoResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.util.SystemUtil;
import com.elvelin.framework.boot.App;
import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shifeng.vip.R;
import com.elvelin.framework.boot.BootActivity;

import app.api.ApiUrls;
import app.ui.progress.LoadingDialogUtils;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the three dialog listener interfaces so the address, invoice and date dialogs can
 * call straight back into this screen; state is kept in public fields shared by the click
 * handlers, the callbacks and the two submit methods.
 */
public class CompanyDeliveryAddressActivity extends AppCompatActivity implements
        ChooseInvoiceTypeDialog.InvoiceTypeListener,
        AddressChooseDialog.AddressChooseListener, DatePickerDialog.DatePickerListener {

    /**
     * Request codes for startActivityForResult; each pairs a target image (front card, back card,
     * tax certificate) with a source (camera or album), and onActivityResult switches on them, so
     * all six values must stay distinct.
     */
    private static final int REQUEST_CODE_CARD_NEG_ALBUM = 3;
    private static final int REQUEST_CODE_CARD_NEG_CAMERA = 1;
    private static final int REQUEST_CODE_CARD_POS_ALBUM = 2;
    private static final int REQUEST_CODE_CARD_POS_CAMERA = 0;
    private static final int REQUEST_CODE_TAX_CER_ALBUM = 5;
    private static final int REQUEST_CODE_TAX_CER_CAMARA = 4;

    /**
     * Previously saved registration read from the "register_info" serializable extra; null means
     * there is nothing to prefill, and when present its OrderId is sent back with the submission.
     */
    public RegisterInfoEntity registerInfo;
    /**
     * Built in initData with two entries for personal and three for company registrations; its
     * isSelect flags are kept in step with invoiceType so the dialog can show the current choice.
     */
    public ArrayList<InvoiceTypeEntity> invoiceTypeList;
    /**
     * Chosen invoice type id as a string; the list entries use "0", "1" and "2", submit parses it
     * as an int, and an empty value means nothing has been chosen yet.
     */
    public String invoiceType;
    /**
     * Read from the "register_type" extra; "company" adds the tax row and the third invoice type,
     * and "personal" or "company" decides which submit method the confirm button calls.
     */
    public String registerType;
    /**
     * JSON text passed from the earlier screen; initData reads LicenseNumber and CorporateName
     * from it for companies, and both submit methods copy every one of its keys into the request.
     */
    public String registerPreviewInfo;
    /**
     * Absolute path of the file the camera app is told to write; takeCameraPhoto sets it before
     * launching and getCameraPicture decodes it when the result arrives.
     */
    public String tempImgPath = "";

    /**
     * The four chosen address levels, set by locationCallBack or rebuilt from registerInfo; submit
     * requires all four to be non-null with non-empty codes, and their text names are joined into
     * companyLocationText.
     */
    public AddressInfoEntity selectedProvince;
    public AddressInfoEntity selectedCity;
    public AddressInfoEntity selectedArea;
    public AddressInfoEntity selectedStreet;

    /**
     * Recognition result returned by the front-side card upload; fillIDView copies its name and
     * idNumber into the consignee inputs.
     */
    public IDCardInfoEntity IDCardInfo;
    /**
     * Each image URL is blanked as soon as a new image is picked and set again only from a
     * successful upload response, so submit sees a non-empty value only when the server accepted
     * the latest image or it was prefilled from registerInfo.
     */
    public String consigneeIDCardFrontUrl;   // 身份证正面url
    public String consigneeIDCardBackUrl;   // 身份证反面url
    public String letterOfVerificationUrl;   // 一般纳税认定证明图片

    /**
     * The bound views stay null until ButterKnife.bind runs in onCreate, so anything that writes
     * to them, such as initData, must run after binding.
     */
    @BindView(R.id.taxNoLayout)
    public LinearLayout taxNoLayout;

    /**
     * Filled from the LicenseNumber key of the preview JSON; submitCompanyInfo sends its text,
     * with spaces removed, as TaxNumber.
     */
    @BindView(R.id.taxNumberText)
    public TextView taxNumberText;

    /**
     * Filled from CorporateName for companies; sent as CustomerName only when the special invoice
     * type "0" is chosen.
     */
    @BindView(R.id.customerNameText)
    public TextView customerNameText;

    @BindView(R.id.nameLine)
    public View nameLine;

    /**
     * This row and the customer name, address/phone and bank rows are shown only for invoice type
     * "0" by selectCallBack and fillRegisterInfo.
     */
    @BindView(R.id.businessLicenseLayout)
    public LinearLayout businessLicenseLayout;

    @BindView(R.id.customerNameLayout)
    public LinearLayout customerNameLayout;

    @BindView(R.id.companyLocationText)
    public TextView companyLocationText;

    @BindView(R.id.detailAddressInput)
    public EditText detailAddressInput;

    @BindView(R.id.postcodeInput)
    public EditText postcodeInput;

    @BindView(R.id.lineMobileInput)
    public EditText lineMobileInput;

    @BindView(R.id.emailInput)
    public EditText emailInput;

    @BindView(R.id.phoneInput)
    public EditText phoneInput;

    @BindView(R.id.frontIDCardImg)
    public SimpleDraweeView frontIDCardImg;

    @BindView(R.id.backIDCardImg)
    public SimpleDraweeView backIDCardImg;

    @BindView(R.id.consigneeNameInput)
    public EditText consigneeNameInput;

    @BindView(R.id.consigneeIDCardInput)
    public EditText consigneeIDCardInput;

    @BindView(R.id.invoiceTypeText)
    public TextView invoiceTypeText;

    /**
     * Shows the tax certificate image; clearImage resets it to the camera icon under the key
     * "liscense" when its upload fails.
     */
    @BindView(R.id.licenseImg)
    public SimpleDraweeView licenseImg;

    @BindView(R.id.addressPhoneInput)
    public EditText addressPhoneInput;

    @BindView(R.id.bankInput)
    public EditText bankInput;

    /**
     * Holds the effective date as year-month-day with two-digit month and day, written only by
     * datePickerCallBack or the prefill; submit requires it for invoice types "0" and "1".
     */
    @BindView(R.id.effectiveTimeText)
    public TextView effectiveTimeText;

    @BindView(R.id.invoiceDescText)
    public TextView invoiceDescText;

    @BindView(R.id.addressPhoneLine)
    public View addressPhoneLine;

    @BindView(R.id.addressPhoneLayout)
    public LinearLayout addressPhoneLayout;

    @BindView(R.id.bankLayout)
    public LinearLayout bankLayout;

    @BindView(R.id.bankLine)
    public View bankLine;

    /**
     * Shown for invoice types "0" and "1" and hidden for "2", matching which types need an
     * effective date in submit.
     */
    @BindView(R.id.effectiveTimeLayout)
    public LinearLayout effectiveTimeLayout;

    /**
     * Opens the address chooser with this screen as listener and 0 as its second argument; the
     * choice arrives in locationCallBack.
     */
    @OnClick
    public void getCompanyLocation() {
        AddressChooseDialog.newInstance(this,0).show(getFragmentManager(),
                AddressChooseDialog.class.getSimpleName());
    }

    /**
     * checkPermissions only shows a toast when a permission is missing; the picker dialog still
     * opens, and both its camera and album choices send the result to onActivityResult under the
     * front card codes.
     */
    @OnClick
    public void getFrontIDCardImg() {
        checkPermissions();
        String[] items = new String[]{"拍照", "从相册选择"};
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
                        // The picked image comes back as a content Uri in the result Intent's
                        // data, which getBitmapFromAlbum resolves to a file path.
                        Intent openAlbumIntent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(openAlbumIntent, REQUEST_CODE_CARD_POS_ALBUM);
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Same flow as the front card but with the back card codes, so a successful upload fills
     * consigneeIDCardBackUrl instead.
     */
    @OnClick
    public void getBackIDCardImg() {
        checkPermissions();
        String[] items = new String[]{"拍照", "从相册选择"};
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
                        Intent openAlbumIntent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(openAlbumIntent, REQUEST_CODE_CARD_NEG_ALBUM);
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Passes the shared invoiceTypeList so the dialog shows the current isSelect flags; the user's
     * choice returns through selectCallBack.
     */
    @OnClick
    public void getInvoiceType() {
        ChooseInvoiceTypeDialog.newInstance(invoiceTypeList, this)
                .show(getFragmentManager(),
                        ChooseInvoiceTypeDialog.class.getSimpleName());
    }

    /**
     * Same picker flow for the tax certificate; codes 4 and 5 route the image to
     * uploadLetterOfVerificationImage rather than the card upload.
     */
    @OnClick
    public void getLicenseImg() {
        checkPermissions();
        String[] items = new String[]{"拍照", "从相册选择"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择图片");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        takeCameraPhoto(REQUEST_CODE_TAX_CER_CAMARA);
                        break;
                    case 1:
                        Intent openAlbumIntent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(openAlbumIntent, REQUEST_CODE_TAX_CER_ALBUM);
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * The picked date returns through datePickerCallBack, which rejects dates before today and
     * formats the rest.
     */
    @OnClick
    public void getEffectiveTime() {
        DatePickerDialog.newInstance(this)
                .show(getFragmentManager(),
                        DatePickerDialog.class.getSimpleName());
    }

    /**
     * Finishes without saving; anything typed or uploaded on this screen is not sent anywhere.
     */
    @OnClick
    public void close() {
        finish();
    }

    /**
     * Checks fields in a fixed order and stops at the first missing one with a toast, so the user
     * sees one message at a time. Only the invoice-specific checks vary: type "2" needs nothing
     * more, "1" needs the effective date, and "0" needs the certificate URL, address/phone, bank
     * details and the date.
     */
    @OnClick
    public void submit() {
        // The null checks come first so the field reads after them cannot hit a null entity; a
        // region counts as chosen only when all four codes are non-empty.
        if (selectedProvince == null || selectedCity == null ||
                selectedArea == null || selectedStreet == null ||
                TextUtils.isEmpty(selectedProvince.REGIO) ||
                TextUtils.isEmpty(selectedCity.CITY) ||
                TextUtils.isEmpty(selectedArea.COUNTRY) ||
                TextUtils.isEmpty(selectedStreet.STREET)) {
            ToastUtil.showMessage("请选择公司所在地区");
            return;
        }

        if (TextUtils.isEmpty(detailAddressInput.getText().toString())) {
            ToastUtil.showMessage("请填写收货人详细地址");
            return;
        }

        // Spaces are stripped before the empty test, so a mobile number made only of spaces counts
        // as missing; the detail address above is tested as typed.
        if (TextUtils.isEmpty(phoneInput.getText().toString().replaceAll(" ", ""))) {
            ToastUtil.showMessage("请填写移动电话");
            return;
        }

        // The URL is empty while an upload is in flight or after it failed, so the user cannot
        // submit until the server has accepted both card sides.
        if (TextUtils.isEmpty(consigneeIDCardFrontUrl)) {
            ToastUtil.showMessage("请上传收货人身份证正面照片");
            return;
        }

        if (TextUtils.isEmpty(consigneeIDCardBackUrl)) {
            ToastUtil.showMessage("请上传收货人身份证反面照片");
            return;
        }

        if (TextUtils.isEmpty(consigneeNameInput.getText().toString().replaceAll(" ", ""))) {
            ToastUtil.showMessage("请填写收货人姓名");
            return;
        }

        if (TextUtils.isEmpty(consigneeIDCardInput.getText().toString().replaceAll(" ", ""))) {
            ToastUtil.showMessage("请填写收货人身份证号");
            return;
        }

        if (TextUtils.isEmpty(invoiceType)) {
            ToastUtil.showMessage("请选择发票类型");
            return;
        }

        // Uses the numeric form of invoiceType; values outside 0 to 2 get no extra checks and go
        // straight on to the confirmation.
        switch (Integer.valueOf(invoiceType)) {
            case 0:
                if (TextUtils.isEmpty(letterOfVerificationUrl)) {
                    ToastUtil.showMessage("请上传一般纳税人认定书照片");
                    return;
                }
                if (TextUtils.isEmpty(addressPhoneInput.getText().toString())) {
                    ToastUtil.showMessage("请填写地址和手机号码");
                    return;
                }
                if (TextUtils.isEmpty(bankInput.getText().toString())) {
                    ToastUtil.showMessage("请填写开户行及银行卡号");
                    return;
                }
                if (TextUtils.isEmpty(effectiveTimeText.getText().toString())) {
                    ToastUtil.showMessage("请选择生效时间");
                    return;
                }
                break;
            case 1:
                if (TextUtils.isEmpty(effectiveTimeText.getText().toString())) {
                    ToastUtil.showMessage("请选择生效时间");
                    return;
                }
                break;
            case 2:
                break;
        }
        // Only the positive button submits; the negative button has no listener, so it just closes
        // the dialog.
        new AlertDialog.Builder(this)
                .setTitle("是否确认提交")
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picks the endpoint by registerType; with any other value the confirm
                        // button does nothing.
                        if (registerType.equals("personal")) {
                            submitPersonalInfo();
                        } else if (registerType.equals("company")) {
                            submitCompanyInfo();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Reports at most one missing permission, camera first, by toast; it does not request
     * anything, since the request is made once in onCreate.
     */
    private void checkPermissions() {
        int cameraPermission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        int writePermission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasCameraPermission = cameraPermission == PackageManager.PERMISSION_GRANTED;
        boolean hasWritePermission = writePermission == PackageManager.PERMISSION_GRANTED;
        if (!hasCameraPermission) {
            ToastUtil.showToast(R.string.check_permission_camara_fail);
        } else if (!hasWritePermission) {
            ToastUtil.showToast(R.string.check_permission_storage_fail);
        }
    }

    /**
     * Requires the launching Intent to carry an extras bundle, since getExtras is used without a
     * null check. The list is built in the order no invoice ("2"), ordinary VAT ("1"), special VAT
     * ("0"), all unselected until fillRegisterInfo or selectCallBack marks one.
     */
    private void initData() {
        registerType = getIntent().getExtras().getString("register_type");
        registerPreviewInfo = getIntent().getExtras().getString("register_preview_info");
        registerInfo = (RegisterInfoEntity) getIntent().getSerializableExtra("register_info");
        invoiceTypeList = new ArrayList<>();
        InvoiceTypeEntity InvoiceType_0 = new InvoiceTypeEntity();
        InvoiceType_0.invoiceTypeId = "2";
        InvoiceType_0.invoiceTitle = "不需要发票";
        InvoiceType_0.isSelect = false;
        invoiceTypeList.add(InvoiceType_0);
        InvoiceTypeEntity InvoiceType_1 = new InvoiceTypeEntity();
        InvoiceType_1.invoiceTypeId = "1";
        InvoiceType_1.invoiceTitle = "增值税普通发票";
        InvoiceType_1.isSelect = false;
        invoiceTypeList.add(InvoiceType_1);
        InvoiceTypeEntity InvoiceType_2 = new InvoiceTypeEntity();
        InvoiceType_2.invoiceTypeId = "0";
        InvoiceType_2.invoiceTitle = "增值税专用发票";
        InvoiceType_2.isSelect = false;
        // The special VAT invoice entry, which needs company tax details, is offered only to
        // company registrations.
        if (registerType.equals("company")) {
            invoiceTypeList.add(InvoiceType_2);
        }

        if (registerType.equals("company")) {
            taxNoLayout.setVisibility(View.VISIBLE);
            // Both LicenseNumber and CorporateName must be present in the preview JSON, since
            // toString is called on the looked-up values.
            Map jsonObject = JSON.parseObject(registerPreviewInfo);
            String LicenseNumber = jsonObject.get("LicenseNumber").toString();
            String CorporateName = jsonObject.get("CorporateName").toString();
            taxNumberText.setText(LicenseNumber);
            customerNameText.setText(CorporateName);
        } else {
            taxNoLayout.setVisibility(View.GONE);
        }
        // Must run after the list is built because it marks the saved invoice type inside it.
        fillRegisterInfo();
    }

    /**
     * Rebuilds the four address entities with just a code and a name from the saved record and
     * copies the saved image URLs, so submit's region and image checks pass without re-picking or
     * re-uploading anything.
     */
    private void fillRegisterInfo() {
        if (registerInfo != null) {
            invoiceType = registerInfo.InvoiceType;
            selectedProvince = new AddressInfoEntity();
            selectedProvince.REGIO = registerInfo.AddressProvince;
            selectedProvince.REGIOTEXT = registerInfo.AddressProvinceName;
            selectedCity = new AddressInfoEntity();
            selectedCity.CITY = registerInfo.AddressCity;
            selectedCity.CITYTEXT = registerInfo.AddressCityName;
            selectedArea = new AddressInfoEntity();
            selectedArea.COUNTRY = registerInfo.AddressTown;
            selectedArea.COUNTRYTEXT = registerInfo.AddressTownName;
            selectedStreet = new AddressInfoEntity();
            selectedStreet.STREET = registerInfo.AddressStreet;
            selectedStreet.STREETTEXT = registerInfo.AddressStreetName;

            consigneeIDCardFrontUrl = registerInfo.ConsigneeFrontOfIDCard;
            consigneeIDCardBackUrl = registerInfo.ConsigneeBackOfIDCard;
            letterOfVerificationUrl = registerInfo.LetterOfVerification;
            // 选择发票类型
            for (InvoiceTypeEntity item : invoiceTypeList) {
                if (item.invoiceTypeId.equals(invoiceType)) {
                    item.isSelect = true;
                } else {
                    item.isSelect = false;
                }
            }
            // Names are joined with no separator, so province A, city B, area C and street D show
            // as "ABCD".
            companyLocationText.setText(selectedProvince.REGIOTEXT + selectedCity.CITYTEXT
                    + selectedArea.COUNTRYTEXT + selectedStreet.STREETTEXT);
            detailAddressInput.setText(registerInfo.AddressDetails);
            postcodeInput.setText(registerInfo.Postcode);
            emailInput.setText(registerInfo.EMail);
            lineMobileInput.setText(registerInfo.Telephone);
            phoneInput.setText(registerInfo.Phone);
            ImageLoader.setUrl(frontIDCardImg, consigneeIDCardFrontUrl);
            ImageLoader.setUrl(backIDCardImg, consigneeIDCardBackUrl);
            consigneeNameInput.setText(registerInfo.ConsigneeName);
            consigneeIDCardInput.setText(registerInfo.ConsigneeIDNumber);
            // Switches on the saved type string: "0" shows and fills all special-invoice rows and
            // the certificate image, "1" shows only the date row and its text, and "2" sets only
            // the title.
            switch (registerInfo.InvoiceType) {
                case "0":
                    invoiceTypeText.setText("增值税专用发票");
                    businessLicenseLayout.setVisibility(View.VISIBLE);
                    customerNameLayout.setVisibility(View.VISIBLE);
                    nameLine.setVisibility(View.VISIBLE);
                    addressPhoneLayout.setVisibility(View.VISIBLE);
                    addressPhoneLine.setVisibility(View.VISIBLE);
                    bankLayout.setVisibility(View.VISIBLE);
                    bankLine.setVisibility(View.VISIBLE);
                    effectiveTimeLayout.setVisibility(View.VISIBLE);
                    ImageLoader.setUrl(licenseImg, registerInfo.LetterOfVerification);
                    addressPhoneInput.setText(registerInfo.AddressOrTelephone);
                    bankInput.setText(registerInfo.BankNumber);
                    effectiveTimeText.setText(registerInfo.OnsetTime);
                    invoiceDescText.setText("自该日起申请贵公司提供增值税专用发票");
                    break;
                case "1":
                    invoiceTypeText.setText("增值税普通发票");
                    effectiveTimeLayout.setVisibility(View.VISIBLE);
                    effectiveTimeText.setText(registerInfo.OnsetTime);
                    invoiceDescText.setText("自该日起申请贵公司提供增值税普通发票");
                    break;
                case "2":
                    invoiceTypeText.setText("不需要发票");
                    break;
            }
        }
    }

    /**
     * The order matters: the layout must be set before binding, and binding before initData, which
     * writes into the views. The permission request is asynchronous and its result is not handled
     * here; checkPermissions re-checks before each picker.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_delivery_address);
        ButterKnife.bind(this);
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermissions(permissions, 0X0B);
        initData();
    }

    /**
     * Marks the entry whose id matches the chosen one, storing its id in invoiceType and its title
     * in the text view, then shows or hides rows for that type. For example, choosing "1" hides
     * the license, customer name, address/phone and bank rows and their lines but shows the date
     * row with the ordinary VAT wording.
     */
    @Override
    public void selectCallBack(InvoiceTypeEntity invoiceType) {
        for (InvoiceTypeEntity item : invoiceTypeList) {
            if (item.invoiceTypeId.equals(invoiceType.invoiceTypeId)) {
                item.isSelect = true;
                this.invoiceType = item.invoiceTypeId;
                invoiceTypeText.setText(item.invoiceTitle);
            } else {
                item.isSelect = false;
            }
        }
        // Reads the field, not the parameter, so it uses the id just stored by the loop above.
        switch (Integer.valueOf(this.invoiceType)) {
            case 0:
                businessLicenseLayout.setVisibility(View.VISIBLE);
                customerNameLayout.setVisibility(View.VISIBLE);
                nameLine.setVisibility(View.VISIBLE);
                addressPhoneLayout.setVisibility(View.VISIBLE);
                addressPhoneLine.setVisibility(View.VISIBLE);
                bankLayout.setVisibility(View.VISIBLE);
                bankLine.setVisibility(View.VISIBLE);
                effectiveTimeLayout.setVisibility(View.VISIBLE);
                invoiceDescText.setText("自该日起申请贵公司提供增值税专用发票");
                break;
            case 1:
                businessLicenseLayout.setVisibility(View.GONE);
                customerNameLayout.setVisibility(View.GONE);
                nameLine.setVisibility(View.GONE);
                addressPhoneLayout.setVisibility(View.GONE);
                addressPhoneLine.setVisibility(View.GONE);
                bankLayout.setVisibility(View.GONE);
                bankLine.setVisibility(View.GONE);
                effectiveTimeLayout.setVisibility(View.VISIBLE);
                invoiceDescText.setText("自该日起申请贵公司提供增值税普通发票");
                break;
            case 2:
                businessLicenseLayout.setVisibility(View.GONE);
                customerNameLayout.setVisibility(View.GONE);
                nameLine.setVisibility(View.GONE);
                addressPhoneLayout.setVisibility(View.GONE);
                addressPhoneLine.setVisibility(View.GONE);
                bankLayout.setVisibility(View.GONE);
                bankLine.setVisibility(View.GONE);
                effectiveTimeLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Replaces all four selections at once and rebuilds the location text from their names, so
     * partial updates never mix levels from two choices.
     */
    @Override
    public void locationCallBack(int Gravity, AddressInfoEntity selectedProvince,
                                 AddressInfoEntity selectedCity, AddressInfoEntity selectedArea,
                                 AddressInfoEntity selectedStreet) {
        this.selectedProvince = selectedProvince;
        this.selectedCity = selectedCity;
        this.selectedArea = selectedArea;
        this.selectedStreet = selectedStreet;
        companyLocationText.setText(selectedProvince.REGIOTEXT + selectedCity.CITYTEXT
                + selectedArea.COUNTRYTEXT + selectedStreet.STREETTEXT);
    }

    /**
     * Creates the public Pictures directory if needed and names the file by the current
     * millisecond time plus ".jpg". The path is saved before launching so getCameraPicture can
     * find the file later. From Android N on, a file Uri given to another app raises
     * FileUriExposedException, so a FileProvider content Uri with the package name plus
     * ".fileprovider" as authority is used instead. If no camera app can handle the Intent,
     * nothing is launched.
     */
    public void takeCameraPhoto(int pictureWay) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        tempImgPath = file.getAbsolutePath();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }else{
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        if(intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, pictureWay);
        }
    }

    /**
     * Each case acts only on RESULT_OK and a non-null bitmap. It shows the bitmap at once, blanks
     * the matching URL so submit refuses until the upload finishes, and then uploads the Base64
     * form.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Bitmap bitmap;
        String base64;
        switch (requestCode) {
            case REQUEST_CODE_CARD_POS_CAMERA:
                if (Activity.RESULT_OK == resultCode) {
                    bitmap = getCameraPicture();
                    if(bitmap != null){
                        frontIDCardImg.setImageBitmap(bitmap);
                        base64 = SystemUtil.bitmapToBase64(bitmap);
                        consigneeIDCardFrontUrl = "";
                        uploadIDCardImage(base64, "front");
                    }
                }
                break;

            case REQUEST_CODE_CARD_POS_ALBUM:
                if (Activity.RESULT_OK == resultCode) {
                    bitmap = getBitmapFromAlbum(data);
                    if (bitmap != null) {
                        frontIDCardImg.setImageBitmap(bitmap);

                        base64 = SystemUtil.bitmapToBase64(bitmap);
                        consigneeIDCardFrontUrl = "";
                        uploadIDCardImage(base64, "front");
                    }
                }
                break;

            case REQUEST_CODE_CARD_NEG_CAMERA:
                if (Activity.RESULT_OK == resultCode) {
                    bitmap = getCameraPicture();
                    if(bitmap != null){
                        backIDCardImg.setImageBitmap(bitmap);
                        base64 = SystemUtil.bitmapToBase64(bitmap);
                        consigneeIDCardBackUrl = "";
                        uploadIDCardImage(base64, "back");
                    }
                }
                break;

            case REQUEST_CODE_CARD_NEG_ALBUM:
                if (Activity.RESULT_OK == resultCode) {
                    bitmap = getBitmapFromAlbum(data);
                    if (bitmap != null) {
                        backIDCardImg.setImageBitmap(bitmap);

                        base64 = SystemUtil.bitmapToBase64(bitmap);
                        consigneeIDCardBackUrl = "";
                        uploadIDCardImage(base64, "back");
                    }
                }
                break;

            case REQUEST_CODE_TAX_CER_CAMARA:
                if (Activity.RESULT_OK == resultCode) {
                    bitmap = getCameraPicture();
                    if(bitmap != null){
                        licenseImg.setImageBitmap(bitmap);
                        base64 = SystemUtil.bitmapToBase64(bitmap);
                        letterOfVerificationUrl = "";
                        uploadLetterOfVerificationImage(base64);
                    }
                }
                break;

            case REQUEST_CODE_TAX_CER_ALBUM:
                if (Activity.RESULT_OK == resultCode) {
                    bitmap = getBitmapFromAlbum(data);
                    if (bitmap != null) {
                        licenseImg.setImageBitmap(bitmap);

                        base64 = SystemUtil.bitmapToBase64(bitmap);
                        letterOfVerificationUrl = "";
                        uploadLetterOfVerificationImage(base64);
                    }
                }
                break;
        }
    }

    // 上传图片到服务器，并取得Url
    private void uploadIDCardImage(String base, final String payload) {
        // payload is "front" or "back"; it is sent as imgType and reused in the callback to decide
        // which URL to fill and which view to reset. The progress dialog opened here is dismissed
        // when any response arrives.
        try {
            LoadingDialogUtils.showProgress(CompanyDeliveryAddressActivity.this, getString(R.string.loading));
            // Each upload gets a fresh name from the current millisecond time with a ".jpeg"
            // suffix.
            String fileName = System.currentTimeMillis() + ".jpeg";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imgType", payload);
            jsonObject.put("fileName", fileName);
            jsonObject.put("fileBase64Str", "data:image/png;base64," + base);
            // Calls the "UploadIDBase64ReturnInfo" method on the self-registration endpoint; the
            // listener below runs when the request completes.
            AsyncHttpUtils.sendRequestSafely(jsonObject.toString(), "UploadIDBase64ReturnInfo", ApiUrls.selfRegistrationUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int code, String response, Throwable error) {
                    // Acts only on the response text; any exception while handling it is printed
                    // and the screen stays as it is.
                    LoadingDialogUtils.dismissProgress();
                    try {
                        handleResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A response that does not parse shows the upload failure text through the app
                // handler and resets the image; code "0000" stores the URL; any other code shows
                // the server message, or the failure text when it is empty, and resets the image.
                private void handleResponse(String response) throws JSONException {
                    IDCardInfoResponse res = JsonUtil.fromJson(response, IDCardInfoResponse.class);
                    if (res == null) {
                        // 格式错误
                        App.getInstance().handler.obtainMessage(0, R.string.upload_image_fail).sendToTarget();
                        clearImage(payload);
                        return;
                    } else if (!TextUtils.isEmpty(res.Code) && res.Code.equals("0000")) {
                        ToastUtil.showToast(R.string.upload_image_success);
                        if (payload.equals("front")) {
                            // 设置正面imgUrl
                            IDCardInfo = res.Data;
                            consigneeIDCardFrontUrl = IDCardInfo.licenseImgUrl;
                            // Only the front side carries the name and ID number, so only this
                            // branch refreshes the consignee fields.
                            fillIDView();
                        } else if (payload.equals("back")) {
                            // The back side stores just the image URL and leaves IDCardInfo and
                            // the consignee inputs unchanged.
                            consigneeIDCardBackUrl = res.Data.licenseImgUrl;
                        }
                    } else {
                        App.getInstance().handler.obtainMessage(0, TextUtils.isEmpty(res.Message) ?
                                getString(R.string.upload_image_fail) : res.Message).sendToTarget();
                        clearImage(payload);
                        return;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 上传一般纳税认定证明到服务器，并取得Url
    private void uploadLetterOfVerificationImage(String base) {
        // Uses the same endpoint and method as the card upload, with imgType "back" and file name
        // "1.jpeg" fixed; only licenseImgUrl is taken from the response, and failures reset
        // licenseImg through the "liscense" key.
        try {
            LoadingDialogUtils.showProgress(CompanyDeliveryAddressActivity.this, getString(R.string.loading));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imgType", "back");
            jsonObject.put("fileName", "1.jpeg");
            jsonObject.put("fileBase64Str", "data:image/png;base64," + base);
            AsyncHttpUtils.sendRequestSafely(jsonObject.toString(), "UploadIDBase64ReturnInfo", ApiUrls.selfRegistrationUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int code, String response, Throwable error) {
                    LoadingDialogUtils.dismissProgress();
                    try {
                        handleResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same outcome rules as the card upload: "0000" fills letterOfVerificationUrl; a
                // parse failure or any other code leaves it empty and resets the image, with
                // data_error as the fallback text here.
                private void handleResponse(String response) throws JSONException {
                    IDCardInfoResponse res = JsonUtil.fromJson(response, IDCardInfoResponse.class);
                    if (res == null) {
                        // 格式错误
                        App.getInstance().handler.obtainMessage(0, R.string.upload_image_fail).sendToTarget();
                        clearImage("liscense");
                        return;
                    } else if (!TextUtils.isEmpty(res.Code) && res.Code.equals("0000")) {
                        letterOfVerificationUrl = res.Data.licenseImgUrl;
                        ToastUtil.showToast(R.string.upload_image_success);
                    } else {
                        App.getInstance().handler.obtainMessage(0, TextUtils.isEmpty(res.Message) ?
                                getString(R.string.data_error) : res.Message).sendToTarget();
                        clearImage("liscense");
                        return;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a full-size decode of the file behind the picked Uri's DATA column.
     */
    private Bitmap getBitmapFromAlbum(Intent data) {
        // Returns null when the content Uri cannot be resolved to a path; the result Intent must
        // not be null when this is called.
        String path = SystemUtil.getAlbumPath(this, data.getData());
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /**
     * Returns null when no path was recorded or the camera did not leave a file there. The path is
     * not cleared afterwards, so each result decodes the file named by the latest takeCameraPhoto
     * call.
     */
    private Bitmap getCameraPicture() {
        Bitmap bitmap = null;
        if(!TextUtils.isEmpty(tempImgPath)) {
            File f = new File(tempImgPath);
            if(f.exists()){
                bitmap = BitmapFactory.decodeFile(tempImgPath);
            }
        }
        return bitmap;
    }

    // 清除前面上传图片的内容
    private void clearImage(String payload) {
        // Maps "front", "back" and "liscense" to their image views and restores the camera icon;
        // any other key changes nothing, and the URL fields are left as they are, already blanked
        // before the upload.
        if (payload.equals("front")) {
            frontIDCardImg.setImageDrawable(getDrawable(R.drawable.ico_camera));
        } else if (payload.equals("back")) {
            backIDCardImg.setImageDrawable(getDrawable(R.drawable.ico_camera));
        } else if (payload.equals("liscense")) {
            licenseImg.setImageDrawable(getDrawable(R.drawable.ico_camera));
        }
    }

    // 填充根据用户上传的身份证图片识别出来的身份证信息
    private void fillIDView() {
        // A null result clears both inputs; otherwise only non-empty recognised values overwrite
        // what the user typed.
        if (IDCardInfo == null) {
            consigneeNameInput.setText("");
            consigneeIDCardInput.setText("");
        } else {
            if (!TextUtils.isEmpty(IDCardInfo.name)) {
                consigneeNameInput.setText(IDCardInfo.name);
            }
            if (!TextUtils.isEmpty(IDCardInfo.idNumber)) {
                consigneeIDCardInput.setText(IDCardInfo.idNumber);
            }
        }
    }

    /**
     * Relies on submit's checks having passed, so the selected address entities are non-null and
     * invoiceType is non-empty. Spaces are stripped from the contact and consignee fields, while
     * the detail address, address/phone and bank text are sent as typed. TaxNumber is a fixed
     * value here rather than the tax row's text.
     */
    private void submitPersonalInfo() {
        try {
            String postcode = postcodeInput.getText().toString().replaceAll(" ", "");
            String lineMobile = lineMobileInput.getText().toString().replaceAll(" ", "");
            String email = emailInput.getText().toString().replaceAll(" ", "");
            String phone = phoneInput.getText().toString().replaceAll(" ", "");
            String consigneeName = consigneeNameInput.getText().toString().replaceAll(" ", "");
            String consigneeIdCard = consigneeIDCardInput.getText().toString().replaceAll(" ", "");
            LoadingDialogUtils.showProgress(CompanyDeliveryAddressActivity.this, getString(R.string.loading));
            JSONObject jsonObject = new JSONObject();
            // OrderId is sent only when resuming a saved registration that has one.
            if (registerInfo != null && !TextUtils.isEmpty(registerInfo.OrderId)) {
                jsonObject.put("OrderId", registerInfo.OrderId);
            }
            jsonObject.put("AddressProvince", selectedProvince.REGIO);
            jsonObject.put("AddressCity", selectedCity.CITY);
            jsonObject.put("AddressTown", selectedArea.COUNTRY);
            jsonObject.put("AddressStreet", selectedStreet.STREET);
            jsonObject.put("AddressDetails", detailAddressInput.getText().toString());
            jsonObject.put("Postcode", postcode);  // 邮编
            jsonObject.put("Telephone", lineMobile); // 固定电话
            jsonObject.put("EMail", email);
            jsonObject.put("Phone", phone); // 手机
            jsonObject.put("ConsigneeFrontOfIDCard", consigneeIDCardFrontUrl);
            jsonObject.put("ConsigneeBackOfIDCard", consigneeIDCardBackUrl);
            jsonObject.put("ConsigneeName", consigneeName);
            jsonObject.put("ConsigneeIDNumber", consigneeIdCard);
            jsonObject.put("InvoiceType", invoiceType);
            jsonObject.put("OnsetTime", effectiveTimeText.getText().toString());
            jsonObject.put("TaxNumber", "00000000");  // 税务登记证号码
            jsonObject.put("Source", "3");   // 固定值 写死为3
            // Every invoice branch writes the same four keys, with empty strings where the type
            // needs nothing, so the request always has the same shape.
            if (invoiceType.equals("1")) {
                // 增值税普通发票需要额外填写的信息
                jsonObject.put("CustomerName", "");           // 客户名称 公司
                jsonObject.put("AddressOrTelephone", "");   // 开户电话和地址
                jsonObject.put("BankNumber", "");        // 开户行和银行账户
                jsonObject.put("LetterOfVerification", "");  // 一般纳税人认定证书
            } else if (invoiceType.equals("0")) {
                // 增值税专用发票需要额外填写的信息
                jsonObject.put("CustomerName", customerNameText.getText().toString().replaceAll(" ", ""));           // 客户名称 公司
                jsonObject.put("AddressOrTelephone", addressPhoneInput.getText().toString());   // 开户电话和地址
                jsonObject.put("BankNumber", bankInput.getText().toString());        // 开户行和银行账户
                jsonObject.put("LetterOfVerification", letterOfVerificationUrl);  // 一般纳税人认定证书
            } else {
                // 不需要发票需要额外填的信息
                jsonObject.put("CustomerName", "");           // 客户名称 公司
                jsonObject.put("AddressOrTelephone", "");   // 开户电话和地址
                jsonObject.put("BankNumber", "");        // 开户行和银行账户
                jsonObject.put("LetterOfVerification", "");  // 一般纳税人认定证书
            }
            // 加入首页填写的内容
            Map previousInfo = JSON.parseObject(registerPreviewInfo);
            // Preview keys are written last, so any key they share with the fields above replaces
            // them; for example a "Phone" key in the preview JSON would overwrite the typed mobile
            // number.
            for (Object item : previousInfo.keySet()) {
                jsonObject.put(String.valueOf(item), previousInfo.get(item));
            }
            // Sends the merged object to the "SetPersonalInfoV2" method on the self-registration
            // endpoint.
            AsyncHttpUtils.sendRequestSafely(jsonObject.toString(),
                    "SetPersonalInfoV2", ApiUrls.selfRegistrationUrl, new AsyncHttpUtils.OnResponseListener() {
                        @Override
                        public void onResponse(int code, String response, Throwable error) {
                            try {
                                handleResponse(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The progress dialog is dismissed before parsing, so it closes on every
                        // outcome. On "0000" a success dialog appears whose button restarts
                        // BootActivity with NEW_TASK and CLEAR_TASK, clearing this screen from the
                        // back stack.
                        private void handleResponse(String response) throws JSONException {
                            LoadingDialogUtils.dismissProgress();
                            BaseResponse res = JsonUtil.fromJson(response, BaseResponse.class);
                            if (res == null) {
                                // 格式错误
                                App.getInstance().handler.obtainMessage(0, R.string.data_format_error).sendToTarget();
                                return;
                            } else if (!TextUtils.isEmpty(res.Code) && res.Code.equals("0000")) {
                                if (res.Code.equals("0000")) {
                                    new AlertDialog.Builder(CompanyDeliveryAddressActivity.this)
                                            .setTitle("提交成功")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startActivity(new Intent(CompanyDeliveryAddressActivity.this, BootActivity.class)
                                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                                    Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                                }
                                            })
                                            .show();
                                }
                            } else {
                                App.getInstance().handler.obtainMessage(0, TextUtils.isEmpty(res.Message) ?
                                        getString(R.string.data_error) : res.Message).sendToTarget();
                                return;
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches submitPersonalInfo except that TaxNumber comes from taxNumberText and the method is
     * "SetCompanyInfoV2"; a change to one usually needs the same change in the other.
     */
    private void submitCompanyInfo() {
        try {
            String postcode = postcodeInput.getText().toString().replaceAll(" ", "");
            String lineMobile = lineMobileInput.getText().toString().replaceAll(" ", "");
            String email = emailInput.getText().toString().replaceAll(" ", "");
            String phone = phoneInput.getText().toString().replaceAll(" ", "");
            String consigneeName = consigneeNameInput.getText().toString().replaceAll(" ", "");
            String consigneeIdCard = consigneeIDCardInput.getText().toString().replaceAll(" ", "");
            String taxId = taxNumberText.getText().toString().replaceAll(" ", "");
            LoadingDialogUtils.showProgress(CompanyDeliveryAddressActivity.this, getString(R.string.loading));
            JSONObject jsonObject = new JSONObject();
            if (registerInfo != null && !TextUtils.isEmpty(registerInfo.OrderId)) {
                jsonObject.put("OrderId", registerInfo.OrderId);
            }
            jsonObject.put("AddressProvince", selectedProvince.REGIO);
            jsonObject.put("AddressCity", selectedCity.CITY);
            jsonObject.put("AddressTown", selectedArea.COUNTRY);
            jsonObject.put("AddressStreet", selectedStreet.STREET);
            jsonObject.put("AddressDetails", detailAddressInput.getText().toString());
            jsonObject.put("Postcode", postcode);  // 邮编
            jsonObject.put("Telephone", lineMobile); // 固定电话
            jsonObject.put("EMail", email);
            jsonObject.put("Phone", phone); // 手机
            jsonObject.put("ConsigneeFrontOfIDCard", consigneeIDCardFrontUrl);
            jsonObject.put("ConsigneeBackOfIDCard", consigneeIDCardBackUrl);
            jsonObject.put("ConsigneeName", consigneeName);
            jsonObject.put("ConsigneeIDNumber", consigneeIdCard);
            jsonObject.put("InvoiceType", invoiceType);
            jsonObject.put("OnsetTime", effectiveTimeText.getText().toString());
            jsonObject.put("TaxNumber", taxId);  // 税务登记证号码
            jsonObject.put("Source", "3");   // 固定值 写死为3
            if (invoiceType.equals("1")) {
                // 增值税普通发票需要额外填写的信息
                jsonObject.put("CustomerName", "");           // 客户名称 公司
                jsonObject.put("AddressOrTelephone", "");   // 开户电话和地址
                jsonObject.put("BankNumber", "");        // 开户行和银行账户
                jsonObject.put("LetterOfVerification", "");  // 一般纳税人认定证书
            } else if (invoiceType.equals("0")) {
                // 增值税专用发票需要额外填写的信息
                jsonObject.put("CustomerName", customerNameText.getText().toString().replaceAll(" ", ""));   // 客户名称 公司
                jsonObject.put("AddressOrTelephone", addressPhoneInput.getText().toString());   // 开户电话和地址
                jsonObject.put("BankNumber", bankInput.getText().toString());        // 开户行和银行账户
                jsonObject.put("LetterOfVerification", letterOfVerificationUrl);  // 一般纳税人认定证书
            } else {
                jsonObject.put("CustomerName", "");           // 客户名称 公司
                jsonObject.put("AddressOrTelephone", "");   // 开户电话和地址
                jsonObject.put("BankNumber", "");        // 开户行和银行账户
                jsonObject.put("LetterOfVerification", "");  // 一般纳税人认定证书
            }
            // 加入首页填写的内容
            Map previousInfo = JSON.parseObject(registerPreviewInfo);
            // As in the personal submit, preview keys are merged last and override same-named
            // fields built above.
            for (Object item : previousInfo.keySet()) {
                jsonObject.put(String.valueOf(item), previousInfo.get(item));
            }
            AsyncHttpUtils.sendRequestSafely(jsonObject.toString(),
                    "SetCompanyInfoV2", ApiUrls.selfRegistrationUrl, new AsyncHttpUtils.OnResponseListener() {
                        @Override
                        public void onResponse(int code, String response, Throwable error) {
                            try {
                                handleResponse(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Same outcome handling as the personal submit: the progress dialog closes
                        // first, "0000" shows the success dialog that restarts BootActivity in a
                        // cleared task, and other codes show the server message or the data_error
                        // fallback.
                        private void handleResponse(String response) throws JSONException {
                            LoadingDialogUtils.dismissProgress();
                            BaseResponse res = JsonUtil.fromJson(response, BaseResponse.class);
                            if (res == null) {
                                // 格式错误
                                App.getInstance().handler.obtainMessage(0, R.string.data_format_error).sendToTarget();
                                return;
                            } else if (!TextUtils.isEmpty(res.Code) && res.Code.equals("0000")) {
                                if (res.Code.equals("0000")) {
                                    new AlertDialog.Builder(CompanyDeliveryAddressActivity.this)
                                            .setTitle("提交成功")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startActivity(new Intent(CompanyDeliveryAddressActivity.this, BootActivity.class)
                                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                                    Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                                }
                                            })
                                            .show();
                                }
                            } else {
                                App.getInstance().handler.obtainMessage(0, TextUtils.isEmpty(res.Message) ?
                                        getString(R.string.data_error) : res.Message).sendToTarget();
                                return;
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats month as 1-based: it subtracts one for Calendar and uses it unchanged in the text.
     */
    @Override
    public void datePickerCallBack(int year, int month, int dayOfMonth) {
        Calendar curCalendar = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, dayOfMonth);
        // Both calendars keep the current time of day, and the picked one is created a moment
        // later, so choosing today is not earlier than now and passes, while any earlier day is
        // rejected.
        if (calendar.compareTo(curCalendar) < 0) {
            ToastUtil.showMessage("选择日期不可早于当前日！");
            return;
        }
        String mMonth = String.valueOf(month);
        String mDayOfMonth = String.valueOf(dayOfMonth);
        // Pads the month and day to two digits, so month 3 and day 7 produce a text ending in
        // "-03-07".
        if (month < 10) {
            mMonth = "0" + mMonth;
        }
        if (dayOfMonth < 10) {
            mDayOfMonth = "0" + mDayOfMonth;
        }
        String time = String.valueOf(year) + "-" + mMonth + "-" + mDayOfMonth;
        effectiveTimeText.setText(time);
    }
}
