/*
 * Collects a signer's name, ID number, phone, an optional authorization type and front and back
 * ID-card photos, then runs the cloud-signature enrolment chain. The chain submits the details,
 * uploads the photos, runs face verification, registers with the returned invite value, marks the
 * client active and logs in. Launch extras read in onCreate select a mode (apply, activate, add or
 * modify an authorized person, enhanced change, slave process), which decides the title, which
 * widgets show or can be edited, and which branch the action button takes. imageItems holds the
 * photo beans shared by the fill, capture, upload and save steps, and msspID carries the account
 * id into login.
 */
package com.elvelin.framework.cloud_sign;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.cloud_sign.Bean.JalneVelActiveInfoRes;
import com.elvelin.framework.cloud_sign.Bean.JalneVelActiveInfoRes2;
import com.elvelin.framework.cloud_sign.Bean.JalneVelAuthRes;
import com.elvelin.framework.cloud_sign.Bean.JalneVelAuthTypesRes;
import com.elvelin.framework.cloud_sign.Bean.JalneVelAuthorizedPersonRes;
import com.elvelin.framework.cloud_sign.Bean.JalneVelFaceResData;
import com.elvelin.framework.cloud_sign.Bean.JalneVelRes;
import com.elvelin.framework.cloud_sign.Bean.UploadImageBean;
import com.elvelin.framework.cloud_sign.Bean.UserApplicationInfo;
import com.elvelin.framework.cloud_sign.agent.IJalneVelAgent;
import com.elvelin.framework.cloud_sign.camera.IDCardCaptureActivity;
import com.elvelin.framework.ui22.cloud_sign.authorization_manage.AuthorizationManageListActivity;
import com.elvelin.framework.ui22.widget.ListBottomDialog;
import com.elvelin.framework.ui22.widget.TitleBar;
import com.elvelin.framework.boot.SimpleWebActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shifeng.vip.R;

import app.async.ActivityTask;
import app.async.WeakRunnable;
import app.jalnevel.JalneVelApi;
import app.jalnevel.JalneVelErrors;
import app.jalnevel.LoadingCallback;
import app.jalnevel.agent.BasicSignResult;
import app.jalnevel.agent.JalneVelCallbackHandler;
import app.jalnevel.agent.ResultWithData;
import app.util.RoleAddressHelper;
import app.image.compress.ImageCompressor;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActiveJalneVelInfoActivity extends SuperActivity implements ListBottomDialog.OnItemClickListener {

    /**
     * Intent extra keys that onCreate reads; callers must use these exact names, and any extra
     * that is missing defaults to false or null.
     */
    public static final String IN_ENHANCED_CHANGE_MODE = "inEnhancedChangeMode";
    public static final String IN_MODIFY_MODE = "inModifyMode";
    public static final String IS_APPLY = "isApply";
    public static final String IS_IN_SLAVE_PROCESS = "isInSlaveProcess";
    public static final String IS_SLAVE = "isSlave";
    public static final String NOT_LOGIN_AFTER_REGISTER ="notLoginAfterRegister";
    public static final String SLAVE_PHONE = "slavePhone";
    public static final String SLAVE_TYPE = "slaveType";
    /**
     * Request codes double as indexes into imageItems: 0 is the front of the card and 1 is the
     * back. onActivityResult passes requestCode straight to onGotImage as the slot index.
     */
    private static final int REQUEST_CODE_CARD_NEG = 1;
    private static final int REQUEST_CODE_CARD_POS = 0;
    private static final int REQUEST_CODE_FACE = 2;

    public EditText name;
    public EditText id;
    public EditText phone;
    public View type_tab;
    public TextView type;
    public View change_tab;
    public TextView change;
    public SimpleDraweeView image;
    public SimpleDraweeView image2;
    public TextView protocal;
    public TextView action;
    public ImageView agreeIndicator;
    public View imageLayout;
    public View protocalLayout;

    /**
     * Mode flags copied from the launch intent. initView checks isApply, inEnhancedChangeMode,
     * inModifyMode and isSlave in that order, so with both isSlave and inModifyMode set, the
     * modify title wins.
     */
    public boolean isApply;
    public boolean isSlave;
    public String slavePhone;
    public String slaveType;
    public boolean inModifyMode;
    public boolean inEnhancedChangeMode;
    public boolean isInSlaveProcess;
    public boolean notLoginAfterRegister;
    /**
     * Change only through setAgreeProtocal so the indicator stays in step. The action button
     * refuses to continue while this is false.
     */
    public boolean agreeProtocal;

    /**
     * Lazily filled caches. Null means not fetched yet; the select methods fetch once and then
     * reuse the list.
     */
    public List<JalneVelAuthorizedPersonRes.AuthorizedPerson> authorizedPersons;
    public List<JalneVelAuthTypesRes.AuthType> authTypes;

    /**
     * Slot 0 is the front photo and slot 1 the back; null means no photo. isCardImageComplete
     * needs both slots non-null, whether they were filled from the server or from the camera.
     */
    public UploadImageBean[] imageItems = new UploadImageBean[]{null,null,null};
    /**
     * Set by a successful register, by an already-activated face result, or by restored state. The
     * login paths and the success callback read it.
     */
    public String msspID;

    /**
     * Shared by the login paths. The first callback receives the final login outcome; the second
     * handles a step before login and, on success, continues into loginUser with this same
     * handler.
     */
    public JalneVelCallbackHandler jalneVelCallback = new JalneVelCallbackHandler(this, new IJalneVelAgent.Callback() {

        @Override
        public void onResult(BasicSignResult result) {

            if (result.isSuccess()){
                // Role id "6" goes to the protocol check instead of the management screen, which
                // receives msspID as an extra.
                if ("6".equals(RoleAddressHelper.getRoleId())){
                    JalneVelCommonwork.checkProtocol(ActiveJalneVelInfoActivity.this,null);
                }else {
                    startActivity(new Intent(getApplicationContext(), ManageJalneVelActivity.class).putExtra("msspID", msspID));
                }

            }else {

                JalneVelErrors.showError(ActiveJalneVelInfoActivity.this, result.errMsg);
            }

            // Runs on both success and failure, so the form always closes once the final login
            // result arrives.
            ActiveJalneVelInfoActivity.this.finish();
        }
    }, new IJalneVelAgent.Callback() {

        @Override
        public void onResult(BasicSignResult result) {

            if (result.isSuccess()){
                // Chains into the real login with the same handler, so its outcome reaches the
                // first callback above. A failure here shows the error and closes the form.
                JalneVelCommonwork.loginUser(msspID, jalneVelCallback);
            }else {
                JalneVelErrors.showError(ActiveJalneVelInfoActivity.this, result.errMsg);
                finish();
            }
        }
    });

    /**
     * Server URL element 0 fills the front slot and element 1 fills the back; a missing or empty
     * URL clears that slot to null. In edit mode a card view stays tappable only when it has no
     * server photo. For example, a one-element list locks the front and leaves the back open for
     * capture.
     */
    private void fillUserImage(List<String> images, boolean isEdit){

        String imageUrl1 = null;
        String imageUrl2 = null;

        if (images != null && images.size() > 0) imageUrl1 = images.get(0);
        imageItems[0] = imageUrl1 != null && imageUrl1.length() > 0 ? new UploadImageBean(2, 1, imageUrl1, true) : null;
        updateCardView(imageUrl1, false, image);
        if (images != null && images.size() > 1) imageUrl2 = images.get(1);
        imageItems[1] = imageUrl2 != null && imageUrl2.length() > 0 ? new UploadImageBean(2, 2, imageUrl2, true) : null;
        updateCardView(imageUrl2, false, image2);

        if (isEdit){
            image.setEnabled(imageUrl1 == null || imageUrl1.length() == 0);
            image2.setEnabled(imageUrl2 == null || imageUrl2.length() == 0);
        }
    }

    /**
     * Matches server pictures by style: 1 goes to the front and 2 to the back, other styles are
     * ignored, and a later entry of the same style overwrites an earlier one. The slot gets a bean
     * made from type 0 and the style, not from the URL, while the view shows imgurl.
     */
    private void fillUserImage2(List<JalneVelActiveInfoRes2.PicInfo> picInfos){

        if (picInfos != null){
            for (JalneVelActiveInfoRes2.PicInfo picInfo : picInfos){

                if (picInfo.style == 1){

                    imageItems[0] = new UploadImageBean(0, picInfo.style);
                    updateCardView(picInfo.imgurl, false, image);
                }else if (picInfo.style == 2){

                    imageItems[1] = new UploadImageBean(0, picInfo.style);
                    updateCardView(picInfo.imgurl, false, image2);
                }
            }
        }
    }

    /**
     * With isEdit, server values overwrite the fields and lock them. Without it, only empty fields
     * are filled, so text the user already typed is kept. A null info in edit mode blanks and
     * unlocks all three fields so a new person can be entered.
     */
    private void fillUserInfo(JalneVelActiveInfoRes.Info info, boolean isEdit){

        if (info != null){
            if (isEdit || TextUtils.isEmpty(name.getText().toString())) name.setText(info.AUTHNAME);
            if (isEdit || TextUtils.isEmpty(id.getText().toString())) id.setText(info.AUTHCART);
            if (isEdit || TextUtils.isEmpty(phone.getText().toString())) phone.setText(info.AUTHPHONE);

            if (isEdit){
                name.setEnabled(false);
                id.setEnabled(false);
                phone.setEnabled(false);
            }

        }else if (isEdit){
            name.setText(null);
            id.setText(null);
            phone.setText(null);
            name.setEnabled(true);
            id.setEnabled(true);
            phone.setEnabled(true);
        }
    }

    /**
     * Slave variant: it fills only empty fields and never changes whether they are enabled. The
     * type row also gets both tags, which getUserApplicationInfo reads in place of the visible
     * text.
     */
    private void fillUserInfo(JalneVelActiveInfoRes2.Info info){

        if (info != null){
            if (TextUtils.isEmpty(name.getText().toString())) name.setText(info.AuthName);
            if (TextUtils.isEmpty(id.getText().toString())) id.setText(info.AuthCart);
            if (TextUtils.isEmpty(phone.getText().toString())) phone.setText(info.AuthPhone);
            if (TextUtils.isEmpty(type.getText().toString())) {
                type.setText(info.TypeName);
                type.setTag(R.id.id, info.Type);
                type.setTag(R.id.name, info.TypeName);
            }
        }
    }

    /**
     * type and typeName come from the view tags, not the shown text, so text set without tags
     * yields nulls. The casts assume the tags were stored as Strings.
     */
    private UserApplicationInfo getUserApplicationInfo(){

        UserApplicationInfo info = new UserApplicationInfo();
        info.name = name.getText().toString();
        info.id = id.getText().toString();
        info.phone = phone.getText().toString();
        info.type = (String) type.getTag(R.id.id);
        info.typeName= (String) type.getTag(R.id.name);
        info.isSlave = isSlave;

        return info;
    }

    /**
     * Registers with the invite value through the handler's agent. A successful result must be a
     * ResultWithData whose data is the msspID String. activateClient then gets the master flag,
     * which is true for non-slaves and for slave type "12". A true result either returns RESULT_OK
     * to the caller (notLoginAfterRegister) or logs in; a false result opens a text page and
     * closes.
     */
    private void goRegister(String regist){

        jalneVelCallback.agent.register(regist, new IJalneVelAgent.Callback() {

            @Override
            public void onResult(BasicSignResult result) {

                if (result.isSuccess()){

                    msspID = (String) ((ResultWithData)result).data;

                    JalneVelApi.activateClient(!isSlave || "12".equals(slaveType), new ActivityTask<JalneVelRes.JalneVelResData>(ActiveJalneVelInfoActivity.this, "正在保存用户激活状态"){

                        @Override
                        public void onData(JalneVelRes.JalneVelResData data) {

                            if (data.result){

                                onFail("激活成功");

                                if (notLoginAfterRegister){

                                    setResult(RESULT_OK);
                                    finishActivity();
                                }else {
                                    // The broadcast is sent only in modify mode, before logging in
                                    // again, so a receiver listening for that action can react.
                                    if (inModifyMode) LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("FinishManageJalneVelActivity"));
                                    loginJalneVel();
                                }

                            }else {
                                startActivity(new Intent(getApplicationContext(), JalneVelTextActivity.class)
                                        .putExtra("data", getString(R.string.cloud_sign_not_save_activation)));
                                finishActivity();
                            }
                        }
                    });

                }else {

                    String errMsg = result.errMsg;
                    JalneVelErrors.showError(ActiveJalneVelInfoActivity.this, errMsg);
                }
            }
        });
    }

    /**
     * A picked person's ID number loads their stored data in edit mode, which locks each field and
     * card that already has a value. An empty ID resets the form to blank, editable fields and
     * open card slots.
     */
    private void initAuthorizedPersonInfo(String authCart){

        if (!TextUtils.isEmpty(authCart)){

            JalneVelApi.getAuthInfoNoActive(authCart, new ActivityTask<JalneVelActiveInfoRes.Data>(ActiveJalneVelInfoActivity.this, null) {

                @Override
                public void onData(JalneVelActiveInfoRes.Data data) {

                    fillUserInfo(data.infodata, true);
                    fillUserImage(data.picdata, true);
                }
            });

        }else {
            fillUserInfo(null,true);
            fillUserImage(null, true);
        }
    }

    /**
     * Slaves other than type "12" are looked up by slave phone and type, and nothing is loaded
     * when the phone is empty. Everyone else loads their own client data without overwriting typed
     * text.
     */
    private void initUserInfo(){

        if (isSlave && !"12".equals(slaveType)){

            if (!TextUtils.isEmpty(slavePhone)){

                JalneVelApi.getAuthInfo(slavePhone, slaveType, new ActivityTask<JalneVelActiveInfoRes2.Data>(ActiveJalneVelInfoActivity.this, null) {

                    @Override
                    public void onData(JalneVelActiveInfoRes2.Data data) {

                        fillUserInfo(data.authdata);
                        fillUserImage2(data.picdata);

                        // State 0 shows the action button; any other state hides it unless in the
                        // slave process. This overrides the visibility initView set.
                        int state = data.authdata.State;

                        action.setVisibility(state == 0 || isInSlaveProcess ? View.VISIBLE : View.GONE);

                    }
                });
            }

        }else {

            JalneVelApi.getClientInfo(new ActivityTask<JalneVelActiveInfoRes.Data>(ActiveJalneVelInfoActivity.this, null) {

                @Override
                public void onData(JalneVelActiveInfoRes.Data data) {

                    fillUserInfo(data.infodata, false);
                    fillUserImage(data.picdata, false);
                }
            });
        }
    }

    /**
     * The title comes first by flag precedence. Then the widgets are looked up, and their
     * visibility and editability are set from the mode flags, so every flag must be read before
     * this runs.
     */
    private void initView(){

        String mode;
        if (isApply){
            mode = "申请云签章";
        }else if (inEnhancedChangeMode){
            mode = "更换被授权人";
        }else if (inModifyMode){
            mode = "修改被授权人";
        }else if (isSlave){
            mode = isInSlaveProcess ? "授权管理" : "新增被授权人";
        }else {
            mode = "激活云签章";
        }

        ((TitleBar)findViewById(R.id.titleBar)).setTitle(mode);

        name = (EditText)findViewById(R.id.name);
        id = (EditText)findViewById(R.id.id);
        phone = (EditText)findViewById(R.id.phone);
        type_tab = findViewById(R.id.type_tab);
        type = (TextView)findViewById(R.id.type);
        type_tab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                selectAuthType();
            }
        });

        // The type row shows only for slaves other than "12", matching isInfoComplete, which
        // demands a type only in that case.
        if (isSlave && !"12".equals(slaveType)){
            type_tab.setVisibility(View.VISIBLE);
        }else {
            type_tab.setVisibility(View.GONE);
        }

        change_tab = findViewById(R.id.change_tab);
        change = (TextView)findViewById(R.id.change);
        change_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectAuthorizedPerson();
            }
        });

        if (inEnhancedChangeMode){
            change_tab.setVisibility(View.VISIBLE);
        }else {
            change_tab.setVisibility(View.GONE);
        }

        imageLayout = findViewById(R.id.imageLayout);
        // Apply mode hides the photos, and the action handler skips the photo check for it as
        // well.
        imageLayout.setVisibility(isApply ? View.GONE : View.VISIBLE);
        image = (SimpleDraweeView)findViewById(R.id.image);
        image2 = (SimpleDraweeView)findViewById(R.id.image2);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pickImage(REQUEST_CODE_CARD_POS);
            }
        });
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pickImage(REQUEST_CODE_CARD_NEG);
            }
        });

        protocalLayout = findViewById(R.id.protocalLayout);
        // Slaves never see the protocol row. setAgreeProtocal(isSlave) pre-agrees for them so the
        // protocol check passes, while other users start unchecked and toggle by tapping the row.
        if (isSlave){
            protocalLayout.setVisibility(View.GONE);
        }else {
            protocalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    setAgreeProtocal(!agreeProtocal);
                }
            });
            protocalLayout.setVisibility(View.VISIBLE);
        }
        agreeIndicator = (ImageView)findViewById(R.id.protocol_agree_img);
        // Must follow the agreeIndicator lookup, because setAgreeProtocal updates that view.
        setAgreeProtocal(isSlave);

        protocal = (TextView)findViewById(R.id.protocal);
        protocal.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        protocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the usage protocol page in the in-app web activity.
                startActivity(new Intent(getApplicationContext(), SimpleWebActivity.class)
                        .putExtra("url", "http://h5.example/WeiXin_h5/cloudsignauthuse.html"));
            }
        });
        action = (TextView)findViewById(R.id.action);

        // For a slave with a known phone, the button starts visible only for type "12";
        // initUserInfo may reveal it later. In the slave process the identity fields, type row and
        // card views are locked, leaving phone to the rule below.
        if (isSlave && !TextUtils.isEmpty(slavePhone)){

            action.setVisibility("12".equals(slaveType) ? View.VISIBLE : View.GONE);

            if (isInSlaveProcess){
                name.setEnabled(false);
                id.setEnabled(false);
                type_tab.setEnabled(false);
                image.setEnabled(false);
                image2.setEnabled(false);
            }
        }else {
            action.setVisibility(View.VISIBLE);
        }
        // The phone field stays editable unless this is a slave with a known phone, or plain
        // activation (no apply, slave, modify or enhanced flag), where initUserInfo supplies it.
        // For example, isApply alone leaves it editable, and all flags false locks it.
        phone.setEnabled(!((isSlave && !TextUtils.isEmpty(slavePhone)) || (!isApply && !isSlave && !inModifyMode && !inEnhancedChangeMode)));
        // Set once here and again in onItemClick, because choosing type "12" changes the label.
        updateActionName();
        action.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks run in order: complete details, then both photos (skipped when applying),
                // then protocol agreement, and the first failure shows a toast. After that, modify
                // and enhanced modes confirm and reset, a slave in process goes straight to face
                // verification, other slaves submit details and photos in one call, and everyone
                // else uses the stepwise uploadUserInfo chain.
                final UserApplicationInfo info = getUserApplicationInfo();

                boolean infoComplete = isInfoComplete(info);
                boolean cardImageComplete = isCardImageComplete();

                if (!infoComplete){
                    showToast("请填写完整信息");
                }else if (!isApply && !cardImageComplete){
                    showToast("请拍照完整证件照片");
                }else if (!agreeProtocal){
                    showToast("需同意" + getString(R.string.cloud_sign_active_protocal) + "才能继续");
                }else if (inModifyMode || inEnhancedChangeMode){
                    // Confirmation is asked for because, as the message says, resetting makes the
                    // existing certificate invalid; Cancel does nothing.
                    new AlertDialog.Builder(ActiveJalneVelInfoActivity.this).setMessage("您将重置授权人信息，原有证书将失效，是否确认重置").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            uploadNewAuthInfo(info);
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
                }else {
                    if (isSlave){

                        if (isInSlaveProcess){
                            JalneVelCommonwork.runFaceVerify(new ActivityTask<String>(ActiveJalneVelInfoActivity.this, null) {

                                @Override
                                public void onData(String data) {

                                    uploadUserFaceImage(data);
                                }
                            });
                        }else {
                            uploadUserInfoWithImages(info);
                        }
                    }else {
                        uploadUserInfo(info);
                    }
                }
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    /**
     * Server-filled slots count as complete, so a user whose photos are on record need not retake
     * them.
     */
    private boolean isCardImageComplete() {

        return imageItems[0] != null && imageItems[1] != null;
    }

    /**
     * Name, ID and phone must be non-empty. Because && binds tighter than ||, the last clause
     * passes for non-slaves or type "12", and otherwise needs both type and typeName.
     */
    private boolean isInfoComplete(UserApplicationInfo info){

        return !TextUtils.isEmpty(info.name)
                && !TextUtils.isEmpty(info.id)
                && !TextUtils.isEmpty(info.phone)
                && (!info.isSlave || "12".equals(slaveType) || !TextUtils.isEmpty(info.type) && !TextUtils.isEmpty(info.typeName));
    }

    /**
     * Fetches the sign data, then hands it with msspID to the handler's onLogin. The outcome
     * arrives in the handler's callbacks.
     */
    private void loginJalneVel() {

        // made the current one (as JalneVelCommonwork.loginUser does): the protocol check hands it to management
        JalneVelCommonwork.currentMsspID = msspID;
        JalneVelApi.getSignData(new ActivityTask<String>(this, getString(R.string.loading)) {

            @Override
            public void onData(String data) {

                jalneVelCallback.onLogin(msspID, data);
            }
        });
    }

    /**
     * Used when face verification reports the account as already activated: login goes through
     * checkUserLogin with the same handler instead of fetching sign data.
     */
    private void loginJalneVelWithoutCert() {
        JalneVelCommonwork.checkUserLogin(msspID, jalneVelCallback, true);
    }

    /**
     * The slot index is the request code. The bean type is 0 for slaves and 2 otherwise, and the
     * style is index + 1 (front 1, back 2), matching the styles used in fillUserImage2. The
     * captured file is compressed on the calling thread, and the slot's path is replaced by the
     * compressed file before the preview is drawn.
     */
    private void onGotImage(int index, String temp){

        imageItems[index] = new UploadImageBean(isSlave ? 0 : 2, index + 1, temp);

        File oFile = new File(imageItems[index].path);
        File compressFile = ImageCompressor.with(this).compress(oFile);
        Log.e("图片压缩", "压缩前：" + oFile.length() + ";压缩后：" + compressFile.length());
        imageItems[index].path = compressFile.getAbsolutePath();
        if (index == REQUEST_CODE_CARD_POS || index == REQUEST_CODE_CARD_NEG){
            SimpleDraweeView imageView = index == REQUEST_CODE_CARD_POS ? image : image2;
            if (imageView == null) return;
            updateCardView(imageItems[index].path, true, imageView);
        }
    }

    /**
     * The front flag is true only for index 0. The index doubles as the request code, so the
     * captured path returns to the same slot.
     */
    private void pickImage(final int index){

        IDCardCaptureActivity.start(this, index == REQUEST_CODE_CARD_POS,index);
    }

    /**
     * Shows the cached type list, or fetches it on first use and then shows it. The chosen item is
     * handled in this activity's onItemClick.
     */
    private void selectAuthType() {

        if (!selectAuthTypeByLocalData()){
            JalneVelApi.getAuthTypes(new ActivityTask<List<JalneVelAuthTypesRes.AuthType>>(this, getString(R.string.loading)) {

                @Override
                public void onData(List<JalneVelAuthTypesRes.AuthType> data) {

                    authTypes = data;
                    selectAuthTypeByLocalData();
                }
            });
        }
    }

    private boolean selectAuthTypeByLocalData() {

        // The list is wrapped in a new ArrayList, and the dialog is shown only when the cache
        // exists. The return value tells the caller whether a fetch is still needed.
        if (authTypes != null) ListBottomDialog.newInstance("选择授权类型", new ArrayList<ListBottomDialog.Item>(authTypes), null, null)
                .show(getSupportFragmentManager(), ListBottomDialog.class.getSimpleName());
        return authTypes != null;
    }

    private void selectAuthorizedPerson(){

        if (!selectAuthorizedPersonByLocalData()){
            JalneVelApi.getAuthorizedPersons(new ActivityTask<List<JalneVelAuthorizedPersonRes.AuthorizedPerson>>(this, getString(R.string.loading)) {

                @Override
                public void onData(List<JalneVelAuthorizedPersonRes.AuthorizedPerson> data) {

                    authorizedPersons = data;
                    selectAuthorizedPersonByLocalData();
                }
            });
        }
    }

    /**
     * Builds (ID number, name) pairs for the dialog. A pick stores the number and name as tags on
     * the change row, shows the name, and loads that person's data into the form.
     */
    private boolean selectAuthorizedPersonByLocalData(){

        if (authorizedPersons != null){
            ArrayList<APair<String, String>> data = new ArrayList<>();
            for (JalneVelAuthorizedPersonRes.AuthorizedPerson authorizedPerson : authorizedPersons){
                data.add(new APair(authorizedPerson.AuthCart, authorizedPerson.AuthName));
            }

            ChangeAuthorizedPersonDialog.newInstance(data, new ChangeAuthorizedPersonDialog.AListener(){

                @Override
                public void onItemClick(APair data) {

                    change.setText(data.second.toString());
                    change.setTag(R.id.id, data.first);
                    change.setTag(R.id.name, data.second);
                    initAuthorizedPersonInfo((String)data.first);
                }
            }).show(getSupportFragmentManager(), "");
        }

        return authorizedPersons != null;
    }

    /**
     * Keeps the flag and the indicator's activated state in step.
     */
    private void setAgreeProtocal(boolean agree) {

        agreeProtocal = agree;
        agreeIndicator.setActivated(agree);
    }

    /**
     * The label reads Confirm in modify or enhanced mode or for type "12", where the flow ends
     * without further steps; otherwise it reads next step.
     */
    private void updateActionName(){

        if (inModifyMode || inEnhancedChangeMode || "12".equals((String)type.getTag(R.id.id))) {
            action.setText(R.string.confirm);
        }else {
            action.setText("下一步");
        }
    }

    private void updateCardView(String temp, boolean infile, SimpleDraweeView imageview){
        imageview.setImageURI(infile ? "file://" + temp : temp);
    }

    /**
     * Fetches the account id, then submits the details with the front and back beans. On true it
     * clears that account's certificate, broadcasts the close action and finishes; on false the
     * form stays open. The msspID parameter shadows the field, so the field itself is left
     * unchanged.
     */
    private void uploadNewAuthInfo(final UserApplicationInfo info){

        JalneVelApi.getMsspId(true, new ActivityTask<String>(ActiveJalneVelInfoActivity.this, getString(R.string.loading)) {

            @Override
            public void onData(final String msspID) {

                JalneVelApi.changeAuthInfo(info, new UploadImageBean[]{imageItems[0],imageItems[1]}, new ActivityTask<Boolean>(ActiveJalneVelInfoActivity.this, "正在提交信息") {

                    @Override
                    public void onData(Boolean data) {

                        if (data){

                            jalneVelCallback.agent.clearCert(msspID);
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("FinishManageJalneVelActivity"));
                            finishActivity();
                        }
                    }
                });
            }
        });
    }

    /**
     * Slaves stamp the phone onto each photo bean before upload. After the upload: apply shows the
     * success page; modify clears the certificate, then broadcasts and finishes; a master or a
     * slave in process goes on to face verification; any other slave returns RESULT_OK.
     */
    private void uploadUserCardImage(String phone){

        if (isSlave){
            if (imageItems[REQUEST_CODE_CARD_POS] != null) imageItems[REQUEST_CODE_CARD_POS].phone = phone;
            if (imageItems[REQUEST_CODE_CARD_NEG] != null) imageItems[REQUEST_CODE_CARD_NEG].phone = phone;
        }

        boolean isMaster = !isSlave;
        JalneVelApi.uploadAllImages(isMaster, new UploadImageBean[]{imageItems[0],imageItems[1]}, new ActivityTask(ActiveJalneVelInfoActivity.this, "正在提交证件照片") {

            @Override
            public void onData(Object bean) {

                if (isApply){
                    startActivity(new Intent(getApplicationContext(), JalneVelApplySuccessActivity.class).putExtra("data", getString(R.string.cloud_sign_apply_success)));
                    finishActivity();
                }else if (inModifyMode){
                    JalneVelCommonwork.clearCertificate(ActiveJalneVelInfoActivity.this, new WeakRunnable<Activity>(ActiveJalneVelInfoActivity.this) {

                        @Override
                        public void execute() {

                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("FinishManageJalneVelActivity"));
                            finishActivity();
                        }
                    });
                }else if (!isSlave || isInSlaveProcess){
                    JalneVelCommonwork.runFaceVerify(new ActivityTask<String>(ActiveJalneVelInfoActivity.this, null) {

                        @Override
                        public void onData(String data) {

                            uploadUserFaceImage(data);
                        }
                    });
                }else {
                    setResult(RESULT_OK);
                    finishActivity();
                }
            }
        });
    }

    /**
     * The master flag is true for non-slaves and slave type "12". Activating needs a non-empty
     * invite value to register; activated reuses the returned msspid; any other state just closes.
     * A false result leaves the form open.
     */
    private void uploadUserFaceImage(String image){

        JalneVelApi.addFaceRecognition(!isSlave || "12".equals(slaveType), image, 2, new ActivityTask<JalneVelFaceResData>(ActiveJalneVelInfoActivity.this, "正在提交照片") {

            @Override
            public void onData(JalneVelFaceResData data) {

                if (data.result){
                    if (data.isActivating()){
                        if (TextUtils.isEmpty(data.regist)){

                            onFail("获取邀请码失败");
                        }else {
                            goRegister(data.regist);
                        }
                    }else if (data.isActivated()){
                        // 账户有证书表示已经激活，不用再下载证书
                        msspID = data.msspid;
                        loginJalneVelWithoutCert();
                    }else {
                        finishActivity();
                    }
                }
            }
        });
    }

    /**
     * Submits the details with the master and modify flags. Apply mode ends here with the success
     * page, since it has no photos; otherwise the flow continues to the photo upload with the
     * typed phone.
     */
    private void uploadUserInfo(final UserApplicationInfo info){

        JalneVelApi.addAuthInfo(!isSlave, inModifyMode, info, new ActivityTask(ActiveJalneVelInfoActivity.this, "正在提交信息") {

            @Override
            public void onData(Object bean) {

                if (isApply){
                    startActivity(new Intent(getApplicationContext(), JalneVelApplySuccessActivity.class).putExtra("data", getString(R.string.cloud_sign_apply_success)));
                    finishActivity();
                }else {

                    uploadUserCardImage(info.phone);
                }
            }
        });
    }

    /**
     * Sends the details and both photos in one call. On success the management list is flagged for
     * refresh; type "12" finishes at once, and other types open the authorization document for
     * confirmation using the returned content URL and pkid.
     */
    private void uploadUserInfoWithImages(final UserApplicationInfo info) {

        UploadImageBean[] imageFiles = new UploadImageBean[]{imageItems[0],imageItems[1]};
        JalneVelApi.addAuthInfoAll(info, imageFiles, new ActivityTask<JalneVelAuthRes.Data>(ActiveJalneVelInfoActivity.this, "正在提交信息") {

            @Override
            public void onData(JalneVelAuthRes.Data data) {

                if (data.result){

                    AuthorizationManageListActivity.SHOULD_REFRESH = true;
                    if ("12".equals(info.type)){
                        finishActivity();
                    }else {
                        JalneVelCommonwork.requestDownloadPdf(ActiveJalneVelInfoActivity.this,
                                "确认授权", data.contenturl, 10, data.pkid, null, 4, new LoadingCallback(ActiveJalneVelInfoActivity.this));
                    }
                }
            }
        });
    }

    /**
     * Only RESULT_OK is handled, so a cancelled capture leaves the slot as it was. The returned
     * "data" extra is the local image path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK){
            String temp = data.getStringExtra("data");
            onGotImage(requestCode ,temp);
        }
    }

    /**
     * The layout must be set before initView looks up views, and the flags must be read before
     * initView uses them. Modify and enhanced modes skip loading and start blank until a person is
     * picked.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_cloud_sign_id_card_22q2);

        isApply = getIntent().getBooleanExtra(IS_APPLY, false);
        isSlave = getIntent().getBooleanExtra(IS_SLAVE, false);
        slavePhone = getIntent().getStringExtra(SLAVE_PHONE);
        slaveType = getIntent().getStringExtra(SLAVE_TYPE);
        inModifyMode = getIntent().getBooleanExtra(IN_MODIFY_MODE, false);
        inEnhancedChangeMode = getIntent().getBooleanExtra(IN_ENHANCED_CHANGE_MODE, false);
        isInSlaveProcess = getIntent().getBooleanExtra(IS_IN_SLAVE_PROCESS, false);
        notLoginAfterRegister = getIntent().getBooleanExtra(NOT_LOGIN_AFTER_REGISTER, false);

        initView();

        if (!inModifyMode && !inEnhancedChangeMode) initUserInfo();
    }

    /**
     * Assumes every item comes from the auth type list. The Type and TypeName tags feed
     * getUserApplicationInfo, and the label is refreshed because type "12" changes it.
     */
    @Override
    public void onItemClick(ListBottomDialog.Item data, Serializable name) {

        JalneVelAuthTypesRes.AuthType item = (JalneVelAuthTypesRes.AuthType) data;
        type.setText(item.TypeName);
        type.setTag(R.id.id, item.Type);
        type.setTag(R.id.name, item.TypeName);
        updateActionName();
    }

    /**
     * Arrays.copyOf with UploadImageBean[].class turns the restored Parcelable[] back into the
     * typed array. The previews are redrawn from each slot's path as local files, and msspID is
     * restored so a pending login can still use it.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        Parcelable[] savedItems = savedInstanceState.getParcelableArray("data");
        imageItems = savedItems != null ? Arrays.copyOf(savedItems, savedItems.length, UploadImageBean[].class) : null;
        if (imageItems != null && imageItems[REQUEST_CODE_CARD_POS] != null) updateCardView(imageItems[REQUEST_CODE_CARD_POS].path, true, image);
        if (imageItems != null && imageItems[REQUEST_CODE_CARD_NEG] != null) updateCardView(imageItems[REQUEST_CODE_CARD_NEG].path, true, image2);
        msspID = savedInstanceState.getString("msspID");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the photo slots under "data" and msspID under "msspID", the keys
        // onRestoreInstanceState reads back.
        super.onSaveInstanceState(outState);

        outState.putParcelableArray("data", imageItems);
        outState.putString("msspID", msspID);
    }
}
