/*
 * Robolectric tests for registration: a new account confirmed by SMS code, the company and
 * natural-person profile forms with photos from the camera or the album, resubmission after an
 * audit refusal, and the account form's refusals. Before each test, album writes a small blue JPEG
 * to a temp file and registers Album as the MediaStore provider, so album picks resolve to that
 * file; it also grants camera and storage permissions. The helpers tap views and idle the main
 * looper so posted work runs in order. The photo helpers treat a new toast as the sign that an
 * upload has answered. Results are checked in backend.state: accounts, plus the Registration
 * area's check codes and orders.
 */
package app.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.boot.LoginActivity;
import com.elvelin.framework.common.AddressChooseDialog;
import com.elvelin.framework.register.activity.ChooseRegisterTypeActivity;
import com.elvelin.framework.register.activity.CompanyDeliveryAddressActivity;
import com.elvelin.framework.register.activity.CompanyRegisterActivity;
import com.elvelin.framework.register.activity.NaturalPersonRegisterActivity;
import com.elvelin.framework.register.activity.ProtocalActivity;
import com.elvelin.framework.register.activity.RegisterAccountActivity;
import com.shifeng.vip.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import app.boot.BootTest;
import app.testing.BackendTest;
import app.testing.Screens;
import stub.backend.RegistrationOps;
import stub.backend.State;

public class RegisterTest extends BackendTest {

    /** The photo album: every picked image is the one JPEG file it holds; like a device's, it takes no file path from an app. */
    public static class Album extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates and the tests share one file; album
         * sets it before each test, and query fails until it is set.
         */
        public static File picture;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as created, so it can be queried.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Whatever URI, projection or selection is asked for, the cursor has the single DATA
            // column and one row holding the picture's path.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{picture.getPath()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Any insert fails, so the app cannot add a file of its own to the album.
            throw new IllegalArgumentException("Mutation of _data is not allowed.");
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void album() throws Exception {
        Album.picture = File.createTempFile("photo", ".jpg");
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(Album.picture)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registering under MediaStore.AUTHORITY makes the media content URIs the forms receive
        // resolve to Album.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Taps the image, picks the album's photo and waits until its upload has answered. */
    static void pickPhoto(Activity a, int id) {
        click(a, id);
        // Item 1 of the image chooser is the album, item 0 the camera (used in takePhoto).
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // Each startActivityForResult is also recorded as a plain start; consuming it here keeps
        // later Screens.nextOf and peek calls from seeing the picker.
        shadowOf(a).getNextStartedActivity();
        // The count is taken before the result is delivered, so await below only ends on a toast
        // raised by this upload.
        int toasts = ShadowToast.shownToastCount();
        // The returned URI is an images row with id 1, which Album answers with the temp JPEG's
        // path.
        shadowOf(a).callOnActivityResult(pick.requestCode, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
        await(() -> ShadowToast.shownToastCount() > toasts);
    }

    /** Taps the image, takes a photo with the camera and waits until its upload has answered. */
    static void takePhoto(Activity a, int id) throws Exception {
        Screens.installCamera();
        click(a, id);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        int toasts = ShadowToast.shownToastCount();
        Screens.takePicture(a);
        await(() -> ShadowToast.shownToastCount() > toasts);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted (dialogs, fragments) before the
        // caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the region row and picks province, city, area and street by name in the address dialog. */
    static void chooseRegion(Activity a, int id, String... names) {
        click(a, id);
        // The region dialog is a framework fragment, found on getFragmentManager rather than the
        // support manager.
        AddressChooseDialog d = (AddressChooseDialog) a.getFragmentManager().findFragmentByTag("AddressChooseDialog");
        for (String name : names) {
            // Each level's list loads after the previous pick, so await polls until a row with the
            // wanted name is shown. Names must come in dialog order: province, city, area, street.
            View item = await(() -> {
                for (int i = 0; i < d.mainRecycleView.getChildCount(); i++) {
                    View v = d.mainRecycleView.getChildAt(i);
                    if (((TextView) v.findViewById(android.R.id.text1)).getText().toString().equals(name)) {
                        return v;
                    }
                }
                return null;
            });
            item.performClick();
        }
        // Confirming after the last level writes the joined region into the form, e.g.
        // 上海市上海市徐汇区天平路街道.
        d.getDialog().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Reads the agreement pages the activity opened, waits out each countdown and confirms them. */
    static void agree(Activity from) {
        ShadowActivity.IntentForResult opened = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity();
        ProtocalActivity page = Robolectric.buildActivity(ProtocalActivity.class, opened.intent).setup().get();
        // Reporting the page as loaded and then advancing the clock six seconds lets the page's
        // countdown run out, so confirm is accepted.
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, page.getIntent().getStringExtra("url"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        click(page, R.id.confirm);
        // If confirming opened a further agreement page instead of finishing, that page is agreed
        // to first, and this page must finish afterwards.
        if (!page.isFinishing()) {
            agree(page);
        }
        assertTrue(page.isFinishing());
        // The caller only learns of the agreement through this RESULT_OK result for the request it
        // started.
        shadowOf(from).callOnActivityResult(opened.requestCode, Activity.RESULT_OK, null);
    }

    /** The SMS code the stand-in issued for the mobile number. */
    static String smsCode(String mobile) {
        // Returns the code of the first check code found for the mobile, or null if none was
        // issued.
        for (RegistrationOps.CheckCode c : backend.state.area("Registration", RegistrationOps.Data.class).CheckCodes.values()) {
            if (c.Mobile.equals(mobile)) {
                return c.Code;
            }
        }
        return null;
    }

    /** Fills the account form of a new account shop06 (password shop6666) up to its SMS code. */
    static RegisterAccountActivity fillAccountForm(LoginActivity login) {
        click(login, R.id.btn_register);
        RegisterAccountActivity reg = Screens.nextOf(RegisterAccountActivity.class);
        type(reg, R.id.account_input, "shop06");
        type(reg, R.id.password_input, "shop6666");
        type(reg, R.id.confirm_password_input, "shop6666");
        type(reg, R.id.email_input, "shop06@example.com");
        type(reg, R.id.contact_name_input, "周杰");
        type(reg, R.id.phone_input, "13300000006");
        // The agreement pages are read and confirmed before the check box is ticked and an SMS
        // code is requested.
        click(reg, R.id.protocalLayout);
        agree(reg);
        click(reg, R.id.check);
        click(reg, R.id.get_captcha_code);
        // await returns once the form holds the code request's id, which the submit step depends
        // on.
        await(() -> reg.checkCodeId);
        return reg;
    }

    /** An agreement page that is recreated (turned) shows the same page again. */
    @Test
    public void agreementPageIsKeptWhenRecreated() {
        click(BootTest.toLogin(), R.id.btn_register);
        RegisterAccountActivity reg = Screens.nextOf(RegisterAccountActivity.class);
        click(reg, R.id.protocalLayout);
        ActivityController<ProtocalActivity> page = Robolectric.buildActivity(ProtocalActivity.class,
                shadowOf(reg).getNextStartedActivityForResult().intent).setup();
        String title = page.get().getIntent().getStringExtra("title");
        // Recreating simulates turning the device; the intent's title extra must survive it.
        page.recreate();
        assertEquals(title, page.get().getIntent().getStringExtra("title"));
    }

    /** From the login of newco04 (registration not completed) to the register type chosen. */
    static <T extends Activity> T incompleteLoginLeadsTo(int type, Class<T> form) {
        LoginActivity login = BootTest.toLogin();
        BootTest.typeAndLogin(login, "newco04", "reg444", true);
        // A login whose registration is not completed gets a dialog; its positive button leads to
        // the register type choice.
        await(() -> Screens.texts(login).contains("您还未完善资料，请先去完善资料"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChooseRegisterTypeActivity choose = Screens.nextOf(ChooseRegisterTypeActivity.class);
        // type is the view id of the choice, which decides which form class is opened.
        click(choose, type);
        return Screens.nextOf(form);
    }

    /** A new account is registered with its SMS code; it then logs in as not yet complete. */
    @Test
    public void newAccountIsRegisteredAndLogsInAsIncomplete() {
        LoginActivity login = BootTest.toLogin();
        RegisterAccountActivity reg = fillAccountForm(login);
        type(reg, R.id.captcha_input, smsCode("13300000006"));
        click(reg, R.id.submit);
        // Polls until the submit has started an activity, then takes it as the type choice screen.
        ChooseRegisterTypeActivity choose = await(() -> shadowOf(reg).peekNextStartedActivity() != null
                ? Screens.nextOf(ChooseRegisterTypeActivity.class) : null);
        assertEquals("shop06", choose.Account);
        assertTrue(Screens.texts(choose).contains("账号已注册成功，请继续完善资料"));

        BootTest.typeAndLogin(login, "shop06", "shop6666", true);
        await(() -> Screens.texts(login).contains("您还未完善资料，请先去完善资料"));
    }

    /** A company registers with its licence (taken with the camera) and ID photos; the account goes into audit. */
    @Test
    public void companyRegistrationIsSubmittedForAudit() throws Exception {
        CompanyRegisterActivity form = incompleteLoginLeadsTo(R.id.company_resgister, CompanyRegisterActivity.class);
        takePhoto(form, R.id.business_license_img);
        pickPhoto(form, R.id.front_idcard_img);
        pickPhoto(form, R.id.back_idcard_img);
        type(form, R.id.company_name_input, "赵磊五金有限公司");
        type(form, R.id.license_number_input, "91320100MA1X000004");
        chooseRegion(form, R.id.license_location_layout, "江苏省", "南京市", "玄武区", "新街口街道");
        type(form, R.id.license_address_input, "中山路1号");
        click(form, R.id.license_effective_time_layout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(form, R.id.name_input, "赵磊");
        type(form, R.id.phone_input, "13600000004");
        type(form, R.id.idcard_number_input, "320102198001010011");
        chooseRegion(form, R.id.location_layout, "上海市", "上海市", "徐汇区", "天平路街道");
        assertEquals("上海市上海市徐汇区天平路街道", ((TextView) form.findViewById(R.id.company_location_text)).getText().toString());
        click(form, R.id.submit);
        await(() -> Screens.texts(form).contains("提交成功"));

        State.Account a = backend.state.account("newco04");
        // Submitting puts the account into state 3, the same state the natural-person test
        // expects.
        assertEquals(3, a.State);
        Map<String, Object> order = backend.state.area("Registration", RegistrationOps.Data.class).Orders.get("R0004");
        assertEquals("赵磊五金有限公司", order.get("CorporateName"));
        assertEquals("长期有效", order.get("LicenseValidDate"));
        assertEquals("320102", order.get("LicenseAddressTown"));
    }

    /** A natural person registers, then gives the delivery address and invoice type (an ID photo of each taken with the camera). */
    @Test
    public void naturalPersonRegistrationIsSubmittedWithItsDeliveryAddress() throws Exception {
        NaturalPersonRegisterActivity form = incompleteLoginLeadsTo(R.id.natural_person_register, NaturalPersonRegisterActivity.class);
        takePhoto(form, R.id.front_idcard_img);
        // a picture handed over as a file (no album row) is left out; the form goes on
        click(form, R.id.back_idcard_img);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult file = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).getNextStartedActivity();
        shadowOf(form).callOnActivityResult(file.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Album.picture)));
        pickPhoto(form, R.id.back_idcard_img);
        type(form, R.id.name_input, "赵磊");
        type(form, R.id.phone_input, "13600000004");
        type(form, R.id.idcard_input, "320102198001010011");
        chooseRegion(form, R.id.location_layout, "浙江省", "杭州市", "西湖区", "北山街道");
        type(form, R.id.idcard_address_input, "北山路2号");
        click(form, R.id.submit);

        CompanyDeliveryAddressActivity delivery = Screens.nextOf(CompanyDeliveryAddressActivity.class);
        chooseRegion(delivery, R.id.company_location_text, "江苏省", "苏州市", "姑苏区", "平江街道");
        type(delivery, R.id.detail_address_input, "平江路9号");
        type(delivery, R.id.phone_input, "13600000004");
        takePhoto(delivery, R.id.front_idcard_img);
        pickPhoto(delivery, R.id.back_idcard_img);
        type(delivery, R.id.consignee_name_input, "赵磊");
        type(delivery, R.id.consignee_idcard_input, "320102198001010011");
        click(delivery, R.id.invoice_type_text);
        DialogFragment invoice = (DialogFragment) delivery.getFragmentManager().findFragmentByTag("ChooseInvoiceTypeDialog");
        RecyclerView types = invoice.getDialog().findViewById(R.id.recycle_view);
        // The invoice types load asynchronously; row 1 of the two is 增值税普通发票, stored as
        // InvoiceType "1".
        await(() -> types.getChildCount() == 2);
        types.getChildAt(1).performClick();
        invoice.getDialog().findViewById(R.id.confirm).performClick();
        assertEquals("增值税普通发票", ((TextView) delivery.findViewById(R.id.invoice_type_text)).getText().toString());
        click(delivery, R.id.effective_time_layout);
        // The date picker's confirm is pressed without choosing, so its default date is taken.
        DialogFragment date = (DialogFragment) delivery.getFragmentManager().findFragmentByTag("DatePickerDialog");
        date.getDialog().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(delivery, R.id.submit);
        // Submitting asks for confirmation in an alert dialog before anything is sent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> Screens.texts(delivery).contains("提交成功"));

        State.Account a = backend.state.account("newco04");
        assertEquals(3, a.State);
        assertTrue(a.IsPersonal);
        Map<String, Object> order = backend.state.area("Registration", RegistrationOps.Data.class).Orders.get("R0004");
        // The personal region and the delivery region are stored as separate street codes.
        assertEquals("330106001", order.get("PersonalAddressStreet"));
        assertEquals("320508001", order.get("AddressStreet"));
        assertEquals("1", order.get("InvoiceType"));
    }

    /** From the audit refusal: the form comes filled from the order; resubmitted, the login says it is in audit. */
    @Test
    public void rejectedRegistrationIsResubmittedFromItsOrder() {
        LoginActivity login = BootTest.toLogin();
        BootTest.typeAndLogin(login, "audit05", "audit555", true);
        // A refused audit shows its reason at login; accepting it opens the company form filled
        // from order R0005.
        await(() -> Screens.texts(login).contains("营业执照照片不清晰，请重新上传"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CompanyRegisterActivity form = Screens.nextOf(CompanyRegisterActivity.class);
        await(() -> Screens.texts(form).contains("无锡丽华贸易有限公司"));
        assertTrue(Screens.texts(form).contains("江苏省苏州市姑苏区平江街道"));
        type(form, R.id.license_address_input, "平江路99号");
        click(form, R.id.submit);
        await(() -> Screens.texts(form).contains("提交成功"));
        assertEquals("平江路99号", backend.state.area("Registration", RegistrationOps.Data.class).Orders.get("R0005").get("LicenseAddressDetails"));

        // a second submission is refused while the audit runs
        click(form, R.id.submit);
        // The order is now in audit, so resubmitting is refused, and logging in again reports the
        // audit instead of the form.
        await(() -> "资料审核中，请勿重复提交".equals(ShadowToast.getTextOfLatestToast()));
        BootTest.typeAndLogin(login, "audit05", "audit555", false);
        await(() -> "账户审核中".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A taken account is cleared when the field is left; a wrong SMS code or a mismatched password registers nothing. */
    @Test
    public void accountFormRefusesATakenAccountAWrongCodeAndMismatchedPasswords() {
        LoginActivity login = BootTest.toLogin();
        RegisterAccountActivity reg = fillAccountForm(login);
        type(reg, R.id.account_input, "buyer01");
        // The focus listener is called directly with false to simulate leaving the field; a taken
        // account clears the input.
        reg.accountInput.getOnFocusChangeListener().onFocusChange(reg.accountInput, false);
        await(() -> "该账号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", reg.accountInput.getText().toString());

        type(reg, R.id.account_input, "shop06");
        String code = smsCode("13300000006");
        // The wrong code drops the first digit and appends a different one, e.g. "123456" becomes
        // "234562"; the result always has the same length and always differs from the real code.
        type(reg, R.id.captcha_input, code.substring(1) + (code.charAt(0) == '1' ? '2' : '1'));
        click(reg, R.id.submit);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(reg, R.id.captcha_input, code);
        type(reg, R.id.confirm_password_input, "shop6667");
        click(reg, R.id.submit);
        // The password mismatch is checked on the client, so the toast is there at once without
        // waiting.
        assertEquals("两次输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // No screen is opened and no shop06 account exists after any of the refusals.
        assertNull(shadowOf(reg).peekNextStartedActivity());
        assertNull(backend.state.account("shop06"));
    }
}
