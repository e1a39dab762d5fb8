/*
 * Collects a signing application (personal, company and bank details plus two ID-card photos) and
 * submits it. Two boolean intent extras decide the labels for an individual or a company
 * applicant, and whether the extra-info section and card photos are required. On start it loads
 * any earlier application and fills only fields that are still empty. Bank and province lists are
 * fetched on first use and cached in fields. Picks come back through onActivityResult and
 * onItemClick and are kept as view tags. Submission runs a chain of async callbacks: client info,
 * then card images, then face capture and its upload; when full info is not needed, a single
 * free-sign call replaces the chain.
 */
package com.elvelin.framework.cloud_sign;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.cloud_sign.Bean.JalneVelApplyInfoRes;
import com.elvelin.framework.cloud_sign.Bean.JalneVelBankRes;
import com.elvelin.framework.cloud_sign.Bean.JalneVelFaceResData;
import com.elvelin.framework.cloud_sign.Bean.ProvinceCitiedRes;
import com.elvelin.framework.cloud_sign.Bean.UploadImageBean;
import com.elvelin.framework.cloud_sign.Bean.UserApplicationInfo;
import com.elvelin.framework.cloud_sign.agent.IJalneVelAgent;
import com.elvelin.framework.cloud_sign.camera.IDCardCaptureActivity;
import com.elvelin.framework.ui22.widget.ListBottomDialog;
import com.elvelin.framework.boot.SimpleWebActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shifeng.vip.R;

import app.async.ActivityTask;
import app.jalnevel.JalneVelApi;
import app.jalnevel.agent.BasicSignResult;
import app.jalnevel.agent.JalneVelAgentFactory;
import app.jalnevel.agent.ResultWithData;
import app.order.dialog.SelectListDialog;
import app.base.core.util.ActivityUtils;
import app.image.compress.ImageCompressor;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApplyJalneVelActivity extends SuperActivity implements ListBottomDialog.OnItemClickListener {
    public static final String IS_INDIVIDUAL = "IS_INDIVIDUAL";
    public static final String NOT_NEED_COMPELETE_INFO = "NOT_NEED_COMPELETE_INFO";
    public TextView name_title;
    public EditText name;
    public EditText id;
    public EditText phone;

    public TextView enterprise_name_title;
    public EditText enterprise_name;
    public EditText org_code;


    public EditText bank_card;
    public View bank_tab;
    public TextView bank;
    public View bank_loc_tab;
    public TextView bank_loc;
    public View more_info;
    public SimpleDraweeView image;
    public SimpleDraweeView image2;

    /**
     * Index 0 holds the front card photo and index 1 the back, matching REQUEST_CODE_CARD_POS and
     * REQUEST_CODE_CARD_NEG, because onGotImage indexes by request code; only these two slots are
     * uploaded.
     */
    public UploadImageBean[] imageItems = new UploadImageBean[3];

    private final static int REQUEST_CODE_CARD_POS = 0;
    private final static int REQUEST_CODE_CARD_NEG = 1;
    private final static int REQUEST_CODE_FACE = 2;


    public ImageView agreeIndicator;
    public TextView protocal;
    public View protocalLayout;
    /**
     * Flipped by tapping protocalLayout and checked last before submitting.
     */
    public boolean agreeProtocal;
    public TextView action;


    public RadioGroup bank_account_type;
    public View bank_account_type_tab;

    private boolean isIndividual;
    private boolean notNeedCompeleteInfo;


    /**
     * Null until the first successful fetch, after which the list is reused by later taps.
     */
    public List<JalneVelBankRes.Bank> banksList;
    public List<ProvinceCitiedRes.Province> provincesList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_cloud_sign_22q2);
        ActivityUtils.setup(this);
        // Both flags default to false when the extra is absent, which gives the company-applicant
        // layout with the full info required.
        isIndividual = getIntent().getBooleanExtra(IS_INDIVIDUAL, false);
        notNeedCompeleteInfo = getIntent().getBooleanExtra(NOT_NEED_COMPELETE_INFO, false);
        // initView must run before initUserInfo, since the restore callback writes into the views
        // it looks up.
        initView();
        initUserInfo();
    }


    private void initUserInfo() {
        //重复申请，尝试恢复之前的数据
        JalneVelApi.getApplyInfo(new ActivityTask<JalneVelApplyInfoRes.Data>(this, null) {
            @Override
            public void onData(JalneVelApplyInfoRes.Data data) {
                fillUserInfo(data.infodata);
                fillUserImage(data.picdata);
            }
        });
    }

    private void fillUserInfo(JalneVelApplyInfoRes.Info info) {
        //恢复用户填过的信息
        if (info != null) {
            // Only empty fields are filled, so anything the user typed before the async response
            // arrived is kept.
            if (TextUtils.isEmpty(name.getText().toString())) name.setText(info.CORNAME);
            if (TextUtils.isEmpty(id.getText().toString())) id.setText(info.CORCART);
            if (TextUtils.isEmpty(phone.getText().toString())) phone.setText(info.CORPHONE);


            if (TextUtils.isEmpty(enterprise_name.getText().toString())) enterprise_name.setText(info.COMPANYNAME);
            if (TextUtils.isEmpty(org_code.getText().toString())) org_code.setText(info.ORGCODE);

            if (TextUtils.isEmpty(bank_card.getText().toString())) bank_card.setText(info.CORBANKNO);
            if (TextUtils.isEmpty(bank.getText().toString())) bank.setText(info.CORBANKNAME);
            // A location is restored only when both province and city are present, and the tags
            // are set too, because getUserApplicationInfo reads the tags, not the displayed text.
            if (TextUtils.isEmpty(bank_loc.getText().toString())
                    && !TextUtils.isEmpty(info.CRTPVC) && !TextUtils.isEmpty(info.CRTCTY)) {
                bank_loc.setText(info.CRTPVC + info.CRTCTY);
                bank_loc.setTag(R.id.province, info.CRTPVC);
                bank_loc.setTag(R.id.city, info.CRTCTY);
            }

            // -1 means no radio button is checked, so a choice the user already made is not
            // overwritten.
            if (bank_account_type.getCheckedRadioButtonId() == -1) {
                //未恢复过
                if (info.isBankAccountTypeCompany())
                    bank_account_type.check(R.id.bank_account_type_c);
                else if (info.isBankAccountTypePersonal())
                    bank_account_type.check(R.id.bank_account_type_p);

            }


        }

    }

    private void fillUserImage(List<String> picdataList) {
        if (picdataList != null) {
            int picCount = picdataList.size();
            // A server picture is shown only when the slot has no local photo; the new bean
            // carries no path, yet it still makes isCardImageComplete count that side as present.
            if (picCount > 0 && (imageItems[0] == null || imageItems[0].path == null)) {
                imageItems[0] = new UploadImageBean(1, 1);
                updateCardView(picdataList.get(0), false, image);
            }
            if (picCount > 1 && (imageItems[1] == null || imageItems[1].path == null)) {
                imageItems[1] = new UploadImageBean(1, 2);
                updateCardView(picdataList.get(1), false, image2);
            }
        }
    }

    private void initView() {
        name_title = findViewById(R.id.name_title);
        name = findViewById(R.id.name);
        id = findViewById(R.id.id);
        phone = findViewById(R.id.phone);

        enterprise_name_title = findViewById(R.id.enterprise_name_title);
        enterprise_name = findViewById(R.id.enterprise_name);
        org_code = findViewById(R.id.org_code);

        bank_card = findViewById(R.id.bank_card);

        bank_account_type_tab = findViewById(R.id.bank_account_type_tab);
        bank_account_type = findViewById(R.id.bank_account_type);
        // The account-type row is shown only for individuals, and isInfoComplete requires a choice
        // only in that case.
        bank_account_type_tab.setVisibility(isIndividual ? View.VISIBLE : View.GONE);

        bank_tab = findViewById(R.id.bank_tab);
        bank = findViewById(R.id.bank);
        bank_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap fetches the list behind a loading message; later taps open the
                // picker from the cache.
                if (banksList != null) selectBank();
                else {
                    JalneVelApi.getBankList(new ActivityTask<List<JalneVelBankRes.Bank>>(
                            ApplyJalneVelActivity.this, getString(R.string.loading)) {
                        @Override
                        public void onData(List<JalneVelBankRes.Bank> data) {
                            // A null response leaves the cache as it was, and no picker opens if
                            // it is still null.
                            if (data != null) banksList = data;
                            if (banksList != null) selectBank();
                        }
                    });
                }

            }
        });

        bank_loc_tab = findViewById(R.id.bank_loc_tab);
        bank_loc = findViewById(R.id.bank_loc);
        bank_loc_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLoc();
            }
        });

        more_info = findViewById(R.id.more_info);
        more_info.setVisibility(notNeedCompeleteInfo ? View.GONE : View.VISIBLE);

        image = findViewById(R.id.image);
        image2 = findViewById(R.id.image2);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage(REQUEST_CODE_CARD_POS);
            }
        });
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage(REQUEST_CODE_CARD_NEG);
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        protocalLayout = findViewById(R.id.layout);
        // The listener uses agreeIndicator, which is assigned below; this works because it only
        // runs on a tap, after initView has finished.
        protocalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreeProtocal = !agreeProtocal;
                agreeIndicator.setActivated(agreeProtocal);
            }
        });

        agreeIndicator = findViewById(R.id.protocol_agree_img);
        protocal = findViewById(R.id.protocal);
        protocal.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        protocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), SimpleWebActivity.class).putExtra(
                        "url","http://h5.example/WeiXin_h5/asdyqzuse.html")
                );
            }
        });


        action = findViewById(R.id.action);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order (fields, then photos unless photos are not needed, then
                // agreement), and the first failure shows a toast and stops.
                UserApplicationInfo info = getUserApplicationInfo();
                boolean infoComplete = isInfoComplete(info);
                boolean cardComplete = isCardImageComplete();

                if (!infoComplete) {
                    showToast("请填写完整信息");
                    return;
                }
                if (!notNeedCompeleteInfo) {
                    if (!cardComplete) {
                        showToast("请拍照完整证件照片");
                        return;
                    }
                }
                if (!agreeProtocal) {
                    showToast("需同意" + getString(R.string.cloud_sign_apply_protocal) + "才能继续");
                    return;
                }
                uploadUserInfo(info);
            }
        });


        //对私
        if (isIndividual) {
            name_title.setText("姓名");
            enterprise_name_title.setText("主体名称");
            name.setHint("请填写实际经营者姓名");
        } else {
            name_title.setText("法人姓名");
            enterprise_name_title.setText("企业名称");
            name.setHint("请填写法人姓名");
        }


    }

    private boolean isCardImageComplete() {
        // Only checks that both slots are non-null; their paths are not checked.
        return imageItems[0] != null && imageItems[1] != null;
    }

    /**
     * Example: with notNeedCompeleteInfo false, an empty phone makes the first group false and the
     * result false; with the flag true, name, id and phone are skipped, but company, bank and
     * location must still be filled, and individuals must also have an account type other than -1.
     */
    private static boolean isInfoComplete(UserApplicationInfo info) {
        return (info.notNeedCompeleteInfo
                || !TextUtils.isEmpty(info.name) && !TextUtils.isEmpty(info.id) && !TextUtils.isEmpty(info.phone))
                && !TextUtils.isEmpty(info.enterpriseName) && !TextUtils.isEmpty(info.orgCode)
                && !TextUtils.isEmpty(info.bankCard) && !TextUtils.isEmpty(info.bank)
                && !TextUtils.isEmpty(info.bankProvince) && !TextUtils.isEmpty(info.bankCity)
                && (!info.isIndividual || info.bankAccountType != -1);
    }

    private UserApplicationInfo getUserApplicationInfo() {
        UserApplicationInfo info = new UserApplicationInfo();
        info.name = name.getText().toString();
        info.id = id.getText().toString();
        info.phone = phone.getText().toString();
        info.enterpriseName = enterprise_name.getText().toString();
        info.orgCode = org_code.getText().toString();
        info.bankCard = bank_card.getText().toString();
        info.bank = bank.getText().toString();
        // These tags are set by onItemClick or fillUserInfo; they stay null when no location was
        // picked, which fails isInfoComplete.
        info.bankProvince = (String) bank_loc.getTag(R.id.province);
        info.bankCity = (String) bank_loc.getTag(R.id.city);
        info.isIndividual = isIndividual;
        info.notNeedCompeleteInfo = notNeedCompeleteInfo;
        // Maps the checked button to a code: the company button gives 0 and the personal button
        // gives 1; with nothing checked the value stays -1.
        int checkedRadioButtonId = bank_account_type.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.bank_account_type_c)
            checkedRadioButtonId = 0;
        else if (checkedRadioButtonId == R.id.bank_account_type_p)
            checkedRadioButtonId = 1;
        info.bankAccountType = checkedRadioButtonId;
        return info;
    }


    private void applySuccess() {
        startActivity(new Intent(getApplicationContext(), JalneVelApplySuccessActivity.class).putExtra("data", getString(R.string.cloud_sign_apply_success)));
        finish();
    }

    private void uploadUserInfo(UserApplicationInfo info) {
        // Free-sign mode ends after one call; otherwise the info upload starts the photo and face
        // chain.
        if (notNeedCompeleteInfo) {
            JalneVelApi.addClientInfoFreeSign(info, new ActivityTask(this, "正在提交信息") {
                @Override
                public void onData(Object bean) {
                    applySuccess();
                }
            });
        } else {
            JalneVelApi.addClientInfo(info, new ActivityTask(this, "正在提交信息") {
                @Override
                public void onData(Object bean) {
                    uploadUserCardImage();
                }
            });
        }
    }

    private void uploadUserCardImage() {
        // Only the two card slots are sent, and a success moves on to face capture.
        JalneVelApi.uploadAllImages(true, new UploadImageBean[]{imageItems[0], imageItems[1]}, new ActivityTask(this, "正在提交证件照片") {
            @Override
            public void onData(Object bean) {
                goFaceIdentity();
            }
        });

    }

    private void goFaceIdentity() {
        JalneVelAgentFactory.createAgent(this).face(new IJalneVelAgent.Callback() {
            @Override
            public void onResult(BasicSignResult t) {
                if (t.isSuccess()) {
                    // A success result is cast to carry a String path; an empty path ends the flow
                    // without a message.
                    String data = ((ResultWithData<String>) t).data;
                    if (!TextUtils.isEmpty(data)) {
                        uploadUserFaceImage(data);
                    }
                } else {
                    String errMsg = t.errMsg;
                    showToast(errMsg);
                }
            }
        });
    }

    private void uploadUserFaceImage(String path) {
        // After the face photo uploads, the flow moves to the activation info screen flagged as
        // coming from an application.
        JalneVelApi.addFaceRecognition(true, path, 1, new ActivityTask<JalneVelFaceResData>(this, "正在提交照片") {
            @Override
            public void onData(JalneVelFaceResData data) {
                startActivity(new Intent(getApplicationContext(), ActiveJalneVelInfoActivity.class).putExtra("isApply", true));
                finishActivity();
            }
        });
    }

    private void onGotImage(int requestCode, String path) {
        // The request code is both the slot index and the source of the bean's second argument,
        // e.g. the back photo (1) gives 2.
        imageItems[requestCode] = new UploadImageBean(1, requestCode + 1, path);

        File file = new File(imageItems[requestCode].path);
        // The compressed file's path replaces the original in the slot, so the uploaded and
        // displayed image is the compressed one.
        File cacheDir = ImageCompressor.with(this).compress(file);

        Log.e("图片压缩", "压缩前：" + file.length() + ";压缩后：" + cacheDir.length());
        imageItems[requestCode].path = cacheDir.getAbsolutePath();


        if (requestCode == REQUEST_CODE_CARD_NEG || requestCode == REQUEST_CODE_CARD_POS) {
            SimpleDraweeView view = requestCode == 0 ? image : image2;
            if (view == null) return;
            updateCardView(imageItems[requestCode].path, true, view);
        }
    }

    private void updateCardView(String data, boolean isFilePath, SimpleDraweeView iv) {
        data = isFilePath ? "file://" + data : data;
        iv.setImageURI(data);
    }

    private void pickImage(int requestCode) {
        // The boolean tells the capture screen whether this is the front side, and the request
        // code comes back in onActivityResult as the slot index.
        IDCardCaptureActivity.start(this, requestCode == REQUEST_CODE_CARD_POS, requestCode);
    }

    private static final int REQUEST_CODE_BANK = 11;

    private void selectBank() {
        startActivityForResult(new Intent(getApplicationContext(), FilterableListActivity.class).putExtra("title", "选择开户行").putExtra("data", (Serializable) banksList), REQUEST_CODE_BANK);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11 is REQUEST_CODE_BANK. The tag keeps the whole Bank object, but submission reads only
        // the displayed name.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                JalneVelBankRes.Bank bank = (JalneVelBankRes.Bank) data.getSerializableExtra("data");
                this.bank.setText(bank == null ? null : bank.BankName);
                this.bank.setTag(bank);
            }
        } else {
            if (resultCode == RESULT_OK) {
                // Any other request code is treated as a card-photo result, with the file path in
                // the "data" extra.
                onGotImage(requestCode, data.getStringExtra("data"));
            }
        }
    }

    private void selectLoc() {
        if (!selectLocByLocalData()) {
            JalneVelApi.getProvinceCities(new ActivityTask<List<ProvinceCitiedRes.Province>>(this, getString(R.string.loading)) {
                @Override
                public void onData(List<ProvinceCitiedRes.Province> data) {
                    provincesList = data;
                    selectLocByLocalData();
                }
            });
        }
    }

    private boolean selectLocByLocalData() {
        if (provincesList != null) {
            SelectListDialog.newInstance2("选择开户行所在省", new ArrayList<>(provincesList), null, null).show(getSupportFragmentManager(), SelectListDialog.class.getSimpleName());
        }
        // Returns whether the province dialog was shown; false makes selectLoc fetch the list and
        // try again, and nothing is shown if the fetch returns null.
        return provincesList != null;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the photo slots across recreation; the text fields are not stored here.
        outState.putParcelableArray("data", this.imageItems);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        Parcelable[] parcelableArray = savedInstanceState.getParcelableArray("data");
        // copyOf turns the Parcelable[] into a typed UploadImageBean[]; the restored paths are
        // repainted as local files.
        this.imageItems = parcelableArray == null ? null
                : Arrays.copyOf(parcelableArray, parcelableArray.length, UploadImageBean[].class);
        if (this.imageItems != null && this.imageItems[0] != null)
            updateCardView(this.imageItems[0].path, true, image);

        if (this.imageItems != null && this.imageItems[1] != null)
            updateCardView(this.imageItems[1].path, true, image2);
    }

    @Override
    public void onItemClick(ListBottomDialog.Item param, Serializable tag) {
        // Picking takes two steps: a province opens a city dialog and passes itself as the tag, so
        // the city pick can join both names.
        if (param instanceof ProvinceCitiedRes.Province) {
            SelectListDialog.newInstance2("选择开户行所在市", new ArrayList<>(((ProvinceCitiedRes.Province) param).citys), null, ((Serializable) param)).show(getSupportFragmentManager(), SelectListDialog.class.getSimpleName());
        } else if (param instanceof ProvinceCitiedRes.City) {
            ProvinceCitiedRes.City item = (ProvinceCitiedRes.City) param;
            ProvinceCitiedRes.Province province = (ProvinceCitiedRes.Province) tag;
            // The text shows province plus city joined with no separator, while the tags keep the
            // two parts apart for submission.
            bank_loc.setText(province.provinceName + item.citysName);
            bank_loc.setTag(R.id.province, province.provinceName);
            bank_loc.setTag(R.id.city, item.citysName);
        }
    }
}
