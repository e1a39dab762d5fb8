/*
 * Drives the app's launch flow under Robolectric, one screen after another. It idles the main
 * looper after each simulated click and uses await from BackendTest to wait for HTTP replies. Each
 * show call counts a shot, logs the activity's visible texts and writes a PNG through Screens. The
 * steps must run in order: the agreement dialog, the intro pager, login, role and company
 * selection, then a second BootActivity that opens the main screen.
 */
package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.elvelin.framework.boot.App;
import com.elvelin.framework.boot.BootActivity;
import com.elvelin.framework.boot.SelectRoleAndCompanyActivity2;
import com.elvelin.framework.entry.LoginOrgan;
import com.shifeng.vip.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.testing.BackendTest;
import app.testing.Screens;

/**
 * The start command (README): runs the app from its launcher against the backend stand-in, prints
 * what each screen shows and saves a PNG of each under target/screens/. With -Daccount and
 * -Dpassword it logs in, picks the first role and company, and ends on the main screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends BackendTest {
    /**
     * Counter shared across show calls and incremented before use, so the first capture is named
     * 01-BootActivity and the third is 03-BootActivity.
     */
    public int shot;

    public void show(Activity activity) throws Exception {
        // Runs the queued main-thread work first, so the texts and the PNG show the screen after
        // pending callbacks.
        shadowOf(Looper.getMainLooper()).idle();
        String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
        System.out.println("== " + name + " ==");
        for (String text : Screens.texts(activity)) {
            System.out.println("   " + text.replace('\n', ' '));
        }
        System.out.println("   [" + Screens.png(activity, name) + "]");
    }

    @Test
    public void run() throws Exception {
        String account = System.getProperty("account");
        String password = System.getProperty("password");

        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        show(boot);
        // the agreement dialog: confirm
        DialogFragment protocol = (DialogFragment) boot.getSupportFragmentManager().findFragmentByTag("ProtocolDialog");
        protocol.getDialog().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        show(boot);
        // the intro pages: the last one goes on
        ViewPager pager = findPager(boot);
        // Jumps to the last intro page without animation, so the page is already current once the
        // looper idles.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        show(boot);
        // Clicks every pager child that has a listener, because the child that moves on is not
        // found by position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        Activity login = Screens.next();
        show(login);
        if (account == null) {
            return;
        }
        ((EditText) login.findViewById(R.id.id)).setText(account);
        ((EditText) login.findViewById(R.id.psw)).setText(password);
        login.findViewById(R.id.protocalLayout).performClick();
        login.findViewById(R.id.confirm).performClick();
        // Login counts as done once the activity has queued a next activity; await treats false as
        // not there yet and keeps idling.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        show(login);

        SelectRoleAndCompanyActivity2 select = Screens.nextOf(SelectRoleAndCompanyActivity2.class);
        show(select);
        List<LoginOrgan.Type> roles = App.getInstance().getGlobalData().organTypes.getValue();
        // A role may already be selected, so the first role is picked only when none is.
        if (select.vm.selectedRole.getValue() == null) {
            select.onItemClick(roles.get(0), 11);
        }
        // Waits until the companies for the chosen role are loaded; their list is in second, used
        // below.
        await(() -> select.vm.companiesByRole.getValue());
        if (select.vm.selectedCompany.getValue() == null) {
            select.onItemClick(select.vm.companiesByRole.getValue().second.get(0), 12);
        }
        show(select);
        // Choosing a company may already finish the activity, so confirm is clicked only when it
        // has not.
        if (!select.isFinishing()) {
            select.findViewById(R.id.confirm).performClick();
        }
        await(select::isFinishing);

        BootActivity again = Screens.nextOf(BootActivity.class);
        // The supplier returns null until the restarted BootActivity has started something, so
        // await keeps looping and then returns that next activity.
        Activity main = await(() -> shadowOf(again).peekNextStartedActivity() != null ? Screens.next() : null);
        // More than two texts means the main screen has filled in.
        await(() -> Screens.texts(main).size() > 2);
        show(main);
    }

    public static ViewPager findPager(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() instanceof ViewPager) {
                return (ViewPager) f.getView();
            }
        }
        // Fails the test when no fragment's root view is a ViewPager.
        throw new AssertionError("no intro pages");
    }
}
