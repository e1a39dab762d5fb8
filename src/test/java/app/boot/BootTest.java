/*
 * Robolectric tests of start-up and sign-in, run against the backend that BackendTest provides.
 * The static helpers build on one another: boot creates the first screen, toLogin accepts the
 * agreement and pages through the intro, typeAndLogin fills and submits the login form, and toMain
 * goes on through the role and company choice to the main screen. Clicks queue work on the main
 * looper, so it is idled before results are read, and server answers are polled with await.
 * AppPrefs, LoginPrefs and the App singleton's global data carry state from one screen or boot to
 * the next.
 */
package app.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elvelin.framework.activity.InitPswActivity;
import com.elvelin.framework.boot.App;
import com.elvelin.framework.boot.BootActivity;
import com.elvelin.framework.boot.LoginActivity;
import com.elvelin.framework.boot.LoginRecordsPopup;
import com.elvelin.framework.boot.SelectRoleAndCompanyActivity2;
import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.register.activity.ChooseRegisterTypeActivity;
import com.elvelin.framework.register.activity.CompanyRegisterActivity;
import com.elvelin.framework.main.Menu;
import com.elvelin.framework.welcome.ForgetPasswordActivity;
import com.shifeng.vip.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.testing.BackendTest;
import app.testing.Screens;

public class BootTest extends BackendTest {

    /**
     * setup creates, starts and resumes BootActivity, so its start-up decisions (agreement dialog,
     * intro, saved login) have run when it returns.
     */
    public static BootActivity boot() {
        return Robolectric.buildActivity(BootActivity.class).setup().get();
    }

    /** Accepts the agreement and pages through the intro; the login screen opens. */
    public static LoginActivity toLogin() {
        BootActivity boot = boot();
        // Works only on a first start: once the agreement is accepted no fragment with this tag is
        // added, as introShowsOnFirstStartOnly checks, and protocol would be null.
        DialogFragment protocol = (DialogFragment) boot.getSupportFragmentManager().findFragmentByTag("ProtocolDialog");
        protocol.getDialog().findViewById(R.id.confirm).performClick();
        // Idling runs the work the confirm click queued, so the intro fragment exists before the
        // fragment list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = null;
        // The intro fragment's root view is its ViewPager; pager stays null, and the next step
        // throws, if no IntroFragment was added.
        for (Fragment f : boot.getSupportFragmentManager().getFragments()) {
            if (f instanceof IntroFragment) {
                pager = (ViewPager) f.getView();
            }
        }
        // Jumps to page index 3 without animation; the idle that follows lays that page out so its
        // click listener can be found among the pager's children.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Each laid-out page that has a click listener is clicked; the one that leads on starts
        // the login screen.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        return Screens.nextOf(LoginActivity.class);
    }

    /**
     * Only sets the fields and taps: it does not wait for the server, so callers idle or await
     * afterwards.
     */
    public static void typeAndLogin(LoginActivity login, String account, String password, boolean agree) {
        ((EditText) login.findViewById(R.id.id)).setText(account);
        ((EditText) login.findViewById(R.id.psw)).setText(password);
        // Tapping the agreement row ticks it; the tests pass true only for the first login on a
        // screen and false on later ones, so a row already ticked is not tapped again.
        if (agree) {
            login.findViewById(R.id.protocalLayout).performClick();
        }
        login.findViewById(R.id.confirm).performClick();
    }

    /** Logs in from a fresh start, picks the first role and company and returns the main screen. */
    public static MainActivity toMain(String account, String password) {
        LoginActivity login = toLogin();
        typeAndLogin(login, account, password, true);
        // The login answer arrives later, so the next screen is taken only once the login screen
        // has started one.
        SelectRoleAndCompanyActivity2 select = await(() -> shadowOf(login).peekNextStartedActivity() != null
                ? Screens.nextOf(SelectRoleAndCompanyActivity2.class) : null);
        // A role or company may already be selected when the screen opens; only when none is does
        // the first one get clicked.
        if (select.vm.selectedRole.getValue() == null) {
            select.onItemClick(App.getInstance().getGlobalData().organTypes.getValue().get(0), 11);
        }
        // companiesByRole is loaded for the selected role; its second part holds the company list
        // picked from below.
        await(() -> select.vm.companiesByRole.getValue());
        // When a company was already selected, confirm is not clicked here, and the await below
        // relies on the screen finishing by itself.
        if (select.vm.selectedCompany.getValue() == null) {
            select.onItemClick(select.vm.companiesByRole.getValue().second.get(0), 12);
            select.findViewById(R.id.confirm).performClick();
        }
        // Finishing the choice starts BootActivity again, which in turn starts MainActivity; each
        // start is awaited before nextOf takes it.
        await(select::isFinishing);
        BootActivity again = Screens.nextOf(BootActivity.class);
        return await(() -> shadowOf(again).peekNextStartedActivity() != null ? Screens.nextOf(MainActivity.class) : null);
    }

    /**
     * Titles of the menus not marked Hidden, in menu order; the for-each throws on a null list, so
     * callers await the menus first.
     */
    public static List<String> tabs(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (Menu m : main.mainViewModel.menus.getValue()) {
            if (!m.Hidden) {
                titles.add(m.Title);
            }
        }
        return titles;
    }

    @Test
    public void agreementCancelClosesTheApp() {
        BootActivity boot = boot();
        DialogFragment protocol = (DialogFragment) boot.getSupportFragmentManager().findFragmentByTag("ProtocolDialog");
        protocol.getDialog().findViewById(R.id.cancel).performClick();
        // Cancelling finishes the boot screen at once, with no looper idle needed.
        assertTrue(boot.isFinishing());
    }

    @Test
    public void introShowsOnFirstStartOnly() {
        // Going through toLogin records the intro as shown, so the second boot adds neither the
        // agreement dialog nor the intro.
        toLogin();
        assertTrue(AppPrefs.isIntroShown(RuntimeEnvironment.getApplication()));
        BootActivity second = boot();
        // agreement already accepted, intro already shown: straight on to the login screen
        assertNull(second.getSupportFragmentManager().findFragmentByTag("ProtocolDialog"));
        Screens.nextOf(LoginActivity.class);
    }

    @Test
    public void loginNeedsTheAgreementAndShowsTheServerMessage() {
        LoginActivity login = toLogin();
        // Without the agreement ticked the login is refused before any request, so loggingIn never
        // turns true.
        typeAndLogin(login, "buyer01", "buyer123", false);
        shadowOf(Looper.getMainLooper()).idle();
        // Compared with == Boolean.TRUE so that a null value also counts as not logging in.
        assertFalse(login.vm.loggingIn.getValue() == Boolean.TRUE);
        // This call ticks the agreement, but an empty account is still refused locally.
        typeAndLogin(login, "", "buyer123", true);
        assertFalse(login.vm.loggingIn.getValue() == Boolean.TRUE);
        // The agreement is still ticked, so this attempt reaches the server, whose error text
        // shows as a toast while no screen starts.
        typeAndLogin(login, "buyer01", "wrong-pass", false);
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void accountsUsedBeforeAreOfferedWhileTyping() {
        LoginActivity login = toLogin();
        typeAndLogin(login, "buyer01", "buyer123", true);
        // A successful login stores the account; the first screen's view models are cleared before
        // a second login screen is built.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        login.getViewModelStore().clear();
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) next.findViewById(R.id.id)).setText("buy");
        // Idling lets the text watcher open the records popup, which then lists only the stored
        // account matching the typed text.
        shadowOf(Looper.getMainLooper()).idle();
        LoginRecordsPopup popup = (LoginRecordsPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(List.of("buyer01"), popup.data);
    }

    @Test
    public void loginAndRoleChoiceOpenTheMainScreenWithTheRolesTabs() {
        MainActivity main = toMain("buyer01", "buyer123");
        // After the role choice the active request carries the chosen role's id, 8 for this
        // account.
        assertEquals("8", App.getInstance().getGlobalData().activeRequest.roleId);
        // Menus load after the main screen starts, so tabs is only called once they are there.
        List<String> tabs = await(() -> main.mainViewModel.menus.getValue() != null ? tabs(main) : null);
        assertEquals(List.of("首页", "分类", "购物车", "我的"), tabs);
        assertEquals("首页", main.mainViewModel.selectedMenu.getValue().Title);
    }

    @Test
    public void savedAccountLogsInBySelfAndFallsBackWhenItsPasswordFails() {
        // an earlier run: agreement accepted, intro seen, account and role saved
        App app = App.getInstance();
        // Prefs are set as after an earlier run, and the account is saved with its password in the
        // form PasswordHasher.hash2 gives, plus role and company, so boot can log in without the
        // login screen.
        AppPrefs.setProtocolAgreed(app);
        AppPrefs.setIntroShown(app);
        app.getGlobalData().onLogin();
        LoginPrefs.saveAccount(app, new Credentials("shelf02", PasswordHasher.hash2("shelf456"), "6", "货架经理", "C2001", "杭州便民超市"));
        BootActivity boot = boot();
        await(() -> shadowOf(boot).peekNextStartedActivity() != null);
        // getNextStartedActivity removes this start from the recorded ones, unlike
        // peekNextStartedActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(boot).getNextStartedActivity().getComponent().getClassName());
        // the password no longer works: back to the login screen
        backend.state.account("shelf02").Password = "0";
        BootActivity again = boot();
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLoginSetsTheInitialPasswordThenLogsInWithIt() {
        LoginActivity login = toLogin();
        typeAndLogin(login, "newshop03", "init789", true);
        // This account's first login opens InitPswActivity instead of the role choice.
        InitPswActivity init = await(() -> shadowOf(login).peekNextStartedActivity() != null ? Screens.nextOf(InitPswActivity.class) : null);
        ((EditText) init.findViewById(R.id.psw)).setText("init789");
        ((EditText) init.findViewById(R.id.psw2)).setText("newpass1");
        init.findViewById(R.id.confirm).performClick();
        await(init::isFinishing);
        // The login screen stays under the init screen and is reused; false leaves its ticked
        // agreement as it is.
        typeAndLogin(login, "newshop03", "newpass1", false);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(SelectRoleAndCompanyActivity2.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        LoginActivity login = toLogin();
        // On the login screen the view with id psw2 opens the forgotten-password screen.
        login.findViewById(R.id.psw2).performClick();
        ForgetPasswordActivity forget = Screens.nextOf(ForgetPasswordActivity.class);
        ((EditText) forget.findViewById(R.id.account_input)).setText("buyer01");
        forget.findViewById(R.id.get_code).performClick();
        // The code the backend sent by SMS is read back from it; await polls because the request
        // runs asynchronously.
        String code = await(() -> backend.lastSmsCode("buyer01"));
        ((EditText) forget.findViewById(R.id.psw)).setText("newpass12");
        ((EditText) forget.findViewById(R.id.psw2)).setText("newpass12");
        ((EditText) forget.findViewById(R.id.code)).setText(code);
        forget.findViewById(R.id.confirm).performClick();
        await(forget::isFinishing);
        typeAndLogin(login, "buyer01", "newpass12", true);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(SelectRoleAndCompanyActivity2.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void incompleteOrRejectedRegistrationLeadsToItsForms() {
        LoginActivity login = toLogin();
        typeAndLogin(login, "newco04", "reg444", true);
        // An incomplete registration is answered with a dialog whose positive button opens the
        // register-type choice.
        await(() -> Screens.texts(login).contains("您还未完善资料，请先去完善资料"));
        android.app.Dialog incomplete = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) incomplete).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChooseRegisterTypeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Dismissed so this dialog does not stay over the screen for the next login.
        incomplete.dismiss();

        typeAndLogin(login, "audit05", "audit555", false);
        // A rejected audit shows its reason; the positive button opens the company form with the
        // order id R0005 as extra OrderId.
        await(() -> Screens.texts(login).contains("营业执照照片不清晰，请重新上传"));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent form = shadowOf(login).getNextStartedActivity();
        assertEquals(CompanyRegisterActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("R0005", form.getStringExtra("OrderId"));
    }

    @Test
    public void anExpiredSessionOpensTheReloginDialog() {
        MainActivity main = toMain("shelf02", "shelf456");
        // Replacing the token makes the next menu load fail as expired, and the main screen then
        // shows the relogin text.
        App.getInstance().getGlobalData().activeRequest.token = "expired";
        App.getInstance().getGlobalData().loadMenus();
        await(() -> Screens.texts(main).contains("用户失效，请重新登陆"));
    }
}
