/*
 * Tests the settings screen, reached from the main screen's "my" tab, and the screens its rows
 * open, all against the test backend. settings reuses MainScreenTest's helpers to get there. open
 * taps a row by view id, idles the looper and takes the started activity of the wanted type. The
 * password tests share passwordForm, which requests an SMS code and reads it back from the
 * backend, and fillPassword, which types all four fields and confirms. The feedback tests supply a
 * picture through onActivityResult instead of a real gallery.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.advice2.AdviceActivity;
import com.elvelin.framework.boot.LoginActivity;
import com.elvelin.framework.boot.SelectRoleAndCompanyActivity2;
import com.elvelin.framework.boot.SimpleWebActivity;
import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.myself.activity.HelpActivity;
import com.elvelin.framework.myself.activity.MySetActivity;
import com.elvelin.framework.myself.activity.MySetPushActivity;
import com.elvelin.framework.service.CheckUpdateService;
import com.elvelin.framework.welcome.ModifyPasswordActivity2;
import com.shifeng.vip.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.boot.BootTest;
import app.boot.LoginPrefs;
import app.boot.PasswordHasher;
import app.testing.BackendTest;
import app.testing.Screens;
import stub.backend.SettingsOps;

/** Settings and what it opens: log out, push settings, updates, About, password, feedback, help. */
public class SettingsTest extends BackendTest {

    /** Main screen -> my tab -> tool "setting". */
    static MySetActivity settings(String account, String password) {
        // tools waits until the grid rows are laid out, so the "setting" row can be clicked.
        MainActivity main = BootTest.toMain(account, password);
        MainScreenTest.clickTool(MainScreenTest.tools(main), "setting");
        return Screens.nextOf(MySetActivity.class);
    }

    static <T extends Activity> T open(Activity from, int row, Class<T> type) {
        // The idle lets the click's activity start be recorded before nextOf looks for it.
        from.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Screens.nextOf(type);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void logoutForgetsTheSavedAccountAndOpensTheLogin() {
        MySetActivity set = settings("buyer01", "buyer123");
        set.findViewById(R.id.ll_setting_logout).performClick();
        // The saved account is already cleared when the click returns, before any screen starts.
        assertNull(LoginPrefs.loadAccount(set));
        // Logout first opens another screen, and only that screen starts the login. The await
        // waits for that second start.
        Activity boot = Screens.next();
        await(() -> shadowOf(boot).peekNextStartedActivity() != null ? Screens.nextOf(LoginActivity.class) : null);
    }

    @Test
    public void pushChoicesAreKeptOnTheDevice() {
        MySetActivity set = settings("buyer01", "buyer123");
        MySetPushActivity push = open(set, R.id.llyt_setting_pushset, MySetPushActivity.class);
        ((CompoundButton) push.findViewById(R.id.switch_btn)).setChecked(true);
        ((CompoundButton) push.findViewById(R.id.switch_order)).setChecked(false);
        push.finish();
        // A new activity instance has fresh views, so its switch states can only come from what
        // the first instance stored.
        MySetPushActivity again = open(set, R.id.llyt_setting_pushset, MySetPushActivity.class);
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_school)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_order)).isChecked());
        assertTrue(again.findViewById(R.id.switch_sound).isEnabled());
    }

    @Test
    public void settingsClearTheCacheAndOpenAboutAgreementsHelpAndFeedback() {
        MySetActivity set = settings("buyer01", "buyer123");
        set.findViewById(R.id.llyt_setting_clearcache).performClick();
        // The cache-clear toast is awaited because it may come after the click returns.
        await(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));

        // About asks the SOAP activity service for its page
        set.findViewById(R.id.llyt_setting_about).performClick();
        // About starts its screen only once the service has replied, so the test waits for a
        // started activity before taking it.
        await(() -> shadowOf(set).peekNextStartedActivity() != null);
        SimpleWebActivity about = Screens.nextOf(SimpleWebActivity.class);
        assertEquals("http://m.shop.example/about.html", shadowOf(about.webView).getLastLoadedUrl());
        // The agreement and privacy rows open the same web screen class, told apart by the text
        // they show.
        SimpleWebActivity agreement = open(set, R.id.protocal, SimpleWebActivity.class);
        assertTrue(Screens.texts(agreement).contains("《用户注册协议》"));
        SimpleWebActivity privacy = open(set, R.id.protocol, SimpleWebActivity.class);
        assertTrue(Screens.texts(privacy).contains("《个人信息保护政策》"));
        open(set, R.id.llyt_setting_help, HelpActivity.class);
        open(set, R.id.llyt_setting_sug, AdviceActivity.class);
        open(set, R.id.llyt_password, ModifyPasswordActivity2.class);
    }

    /** The check-for-updates row starts CheckUpdateService; runs it as the system would. */
    static void checkForUpdates(MySetActivity set) {
        // The click only records a service start. The test checks its class and then calls
        // onHandleIntent itself, since Robolectric does not run started services.
        set.findViewById(R.id.llyt_setting_version).performClick();
        Intent service = shadowOf(set).getNextStartedService();
        assertEquals(CheckUpdateService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(CheckUpdateService.class, service).create().get().onHandleIntent(service);
    }

    @Test
    public void checkForUpdatesSaysWhenTheAppIsCurrentAndOffersANewerVersion() {
        MySetActivity set = settings("buyer01", "buyer123");
        checkForUpdates(set);
        // Before any LatestVersion is set, the check reports that the app is current.
        await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // An optional version offered afterwards makes the same check show the update dialog with
        // its dismiss button.
        MainScreenTest.offerVersion(0);
        checkForUpdates(set);
        AlertDialog dialog = (AlertDialog) await(() -> Screens.texts(set).contains("修复已知问题") ? ShadowDialog.getLatestDialog() : null);
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
    }

    /** The password form opened from settings, with an SMS code sent. */
    static ModifyPasswordActivity2 passwordForm(MySetActivity set, String account) {
        ModifyPasswordActivity2 form = open(set, R.id.llyt_password, ModifyPasswordActivity2.class);
        // get_code asks the backend to send a code, and the await holds until the backend has one
        // for this account.
        form.findViewById(R.id.get_code).performClick();
        await(() -> backend.lastSmsCode(account));
        return form;
    }

    static void fillPassword(ModifyPasswordActivity2 form, String old, String psw, String psw2, String code) {
        type(form, R.id.oldpwd, old);
        type(form, R.id.psw, psw);
        type(form, R.id.psw2, psw2);
        type(form, R.id.code, code);
        form.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void passwordIsChangedWithTheSmsCodeAndTheNewOneLogsIn() {
        MySetActivity set = settings("buyer01", "buyer123");
        ModifyPasswordActivity2 form = passwordForm(set, "buyer01");
        // The hint shows the phone number masked.
        assertTrue(Screens.texts(form).contains("已将验证码发至手机号138****0001"));
        fillPassword(form, "buyer123", "newpass88", "newpass88", backend.lastSmsCode("buyer01"));
        await(form::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The backend keeps hash2 of the new password, so the stored value is compared with that
        // hash and not with the plain text.
        assertEquals(PasswordHasher.hash2("newpass88"), backend.state.account("buyer01").Password);

        // Logging out and back in with the new password shows it is accepted: the login goes on to
        // role selection.
        set.findViewById(R.id.ll_setting_logout).performClick();
        Activity boot = Screens.next();
        LoginActivity login = await(() -> shadowOf(boot).peekNextStartedActivity() != null ? Screens.nextOf(LoginActivity.class) : null);
        BootTest.typeAndLogin(login, "buyer01", "newpass88", true);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(SelectRoleAndCompanyActivity2.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordChangeRefusesBadInputAWrongCodeAndAWrongOldPassword() {
        ModifyPasswordActivity2 form = passwordForm(settings("shelf02", "shelf456"), "shelf02");
        String code = backend.lastSmsCode("shelf02");
        // "short" has 5 characters, under the 8 the message names. Both this and the mismatch
        // check answer at once, so no await is needed.
        fillPassword(form, "shelf456", "short", "short", code);
        assertEquals("密码长度为8到16位", ShadowToast.getTextOfLatestToast());
        fillPassword(form, "shelf456", "newpass88", "newpass89", code);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Picks a code that is surely not the one sent: "000000", or "111111" if "000000" was
        // sent.
        fillPassword(form, "shelf456", "newpass88", "newpass88", "000000".equals(code) ? "111111" : "000000");
        // The wrong code and the wrong old password are only rejected after a server reply, hence
        // the awaits.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        fillPassword(form, "wrong-old", "newpass88", "newpass88", code);
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After every refusal the form stays open and the stored hash is unchanged.
        assertFalse(form.isFinishing());
        assertEquals(PasswordHasher.hash2("shelf456"), backend.state.account("shelf02").Password);
    }

    /** A picture the gallery hands back. */
    static Uri picture() throws Exception {
        // Writes a 60×40 PNG into the cache directory so the activity receives a readable file
        // URI.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shelf.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    @Test
    public void feedbackWithTextAndAPictureIsSent() throws Exception {
        AdviceActivity advice = open(settings("buyer01", "buyer123"), R.id.llyt_setting_sug, AdviceActivity.class);
        type(advice, R.id.content, "希望增加夜间配送");
        // The contact is typed with surrounding spaces, and the stored linkman is expected
        // trimmed.
        type(advice, R.id.contacttxt, " 13800000001 ");
        // Delivers the picture as if the gallery had returned it for REQ_CODE_SELECT.
        advice.onActivityResult(advice.REQ_CODE_SELECT, Activity.RESULT_OK, new Intent().setData(picture()));
        advice.findViewById(R.id.submit).performClick();
        await(advice::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        List<SettingsOps.Feedback> stored = SettingsOps.data(backend).Feedback;
        // Exactly one feedback entry is stored, carrying the one image.
        assertEquals(1, stored.size());
        assertEquals("希望增加夜间配送", stored.get(0).content);
        assertEquals("13800000001", stored.get(0).linkman);
        assertEquals(1, stored.get(0).imgurls.size());
    }

    @Test
    public void feedbackNeedsTextAndAPicture() throws Exception {
        AdviceActivity advice = open(settings("buyer01", "buyer123"), R.id.llyt_setting_sug, AdviceActivity.class);
        // Content of spaces only counts as empty.
        type(advice, R.id.content, "   ");
        advice.findViewById(R.id.submit).performClick();
        assertEquals("请填写建议内容", ShadowToast.getTextOfLatestToast());
        type(advice, R.id.content, "希望增加夜间配送");
        advice.findViewById(R.id.submit).performClick();
        // The picture check is reached only once text is present, and neither refusal stores
        // anything.
        assertEquals("需上传至少一张图片", ShadowToast.getTextOfLatestToast());
        assertTrue(SettingsOps.data(backend).Feedback.isEmpty());
    }

    @Test
    public void helpListsTheTopicsAndTheAccountClosingNote() {
        HelpActivity help = open(settings("buyer01", "buyer123"), R.id.llyt_setting_help, HelpActivity.class);
        RecyclerView rv = help.rv;
        // The help list has four topics, and the wait holds until all four rows are laid out.
        await(() -> rv.getAdapter() != null && rv.getChildCount() == 4);
        assertEquals(List.of("如何注册与登录", "如何下单", "支付与退款", "账户注销"), Screens.texts(help).subList(0, 4));
        // The topic at position 1 opens its page in the web screen.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        SimpleWebActivity page = Screens.nextOf(SimpleWebActivity.class);
        assertEquals("http://m.shop.example/help/order.html", shadowOf(page.webView).getLastLoadedUrl());
        // The topic at position 3 shows its note on the help screen itself instead of opening
        // another one.
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(Screens.texts(help).toString().contains("help@mail.example"));
    }
}
