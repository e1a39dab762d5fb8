package app.jalnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.os.Looper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elvelin.framework.cloud_sign.ActiveJalneVelInfoActivity;
import com.elvelin.framework.cloud_sign.ActiveJalneVelValidationActivity2;
import com.elvelin.framework.cloud_sign.JalneVelProtocalActivity;
import com.elvelin.framework.cloud_sign.ApplyJalneVelActivity;
import com.elvelin.framework.cloud_sign.FilterableListActivity;
import com.elvelin.framework.cloud_sign.JalneVelApplySuccessActivity;
import com.elvelin.framework.cloud_sign.camera.IDCardCaptureActivity;
import com.elvelin.framework.ui22.widget.ListBottomDialog;
import com.shifeng.vip.R;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import java.util.List;
import java.util.function.Consumer;
import com.elvelin.framework.cloud_sign.JalneVelCommonwork;
import com.elvelin.framework.cloud_sign.ManageJalneVelActivity;
import com.elvelin.framework.main.MainActivity;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import app.cart.AddressTest;
import app.testing.BackendTest;
import app.testing.Screens;
import cn.org.bjca.signet.component.core.activity.SignetToolApi;
import stub.backend.CloudSignOps;

/**
 * The cloud signature (issue 11 part A): login and signing core (J40), apply (J41), bank-card
 * amount check and activation (J42), management (J43), legal-person management (J44).
 */
@Config(shadows = CloudSignTest.FaceCamera.class)
public class CloudSignTest extends BackendTest {

    /** Robolectric's camera, taking a small JPEG picture instead of an empty one. */
    @Implements(Camera.class)
    public static class FaceCamera extends ShadowCamera {
        public static final byte[] JPEG = jpeg();
        @RealObject
        public Camera real;

        static byte[] jpeg() {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", out);
                return out.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (jpeg != null) jpeg.onPictureTaken(JPEG.clone(), real);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The permissions the cloud signature asks for, and a camera. */
    static void grantAll() {
        grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    /** The activity of that type the app starts next (waiting for the replies that lead to it). */
    static <T extends Activity> T started(Class<T> type) {
        // (passing over those started for a result, which the test ran already)
        Intent intent = await(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i == null || type.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the screen the activity started for a result, with what the user does there, and hands the result back. */
    static <T extends Activity> void forResult(Activity from, Class<T> type, Consumer<T> use) {
        // (the list of started activities for results also holds those started without)
        ShadowActivity.IntentForResult req = await(() -> {
            ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
            return r == null || type.getName().equals(r.intent.getComponent().getClassName()) ? r : null;
        });
        T screen = Robolectric.buildActivity(type, req.intent).setup().get();
        idle();
        use.accept(screen);
        await(screen::isFinishing);
        shadowOf(from).receiveResult(req.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** Takes a photo on the ID-card camera screen the activity opened. */
    static void photo(Activity from) {
        forResult(from, IDCardCaptureActivity.class, cam -> cam.findViewById(R.id.confirm).performClick());
    }

    /** Taps the row of that name in the bottom list dialog showing over the activity. */
    static void pick(FragmentActivity a, String name) {
        ListBottomDialog d = await(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof ListBottomDialog && f.isAdded() && ((ListBottomDialog) f).items != null) return (ListBottomDialog) f;
            }
            return null;
        });
        for (int i = 0; i < d.items.size(); i++) {
            if (name.equals(d.items.get(i).getName())) AddressTest.clickRow(d.getView().findViewById(R.id.rv), i);
        }
        idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** From a fresh start: logs in and taps the "my" tab's tool of that description. */
    public static MainActivity openTool(String account, String password, String description) {
        MainActivity main = AddressTest.openTool(account, password, description);
        idle();
        return main;
    }

    CloudSignOps.Data data() {
        return backend.state.area("CloudSign", CloudSignOps.Data.class);
    }

    CloudSignOps.Client client(String id) {
        for (CloudSignOps.Client k : data().Clients) if (id.equals(k.ClientID)) return k;
        return null;
    }

    /**
     * J40: shelf02 (role 6, company active) taps the cloud signature on a fresh device: face check,
     * the company certificate is got back onto the device, login signs the data, management opens.
     */
    @Test
    public void loginGetsTheCertificateBackAndOpensManagement() {
        grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        openTool("shelf02", "shelf456", "cloudSignature");
        ManageJalneVelActivity manage = await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                ? Screens.nextOf(ManageJalneVelActivity.class) : null);
        String msspId = manage.getIntent().getStringExtra("msspID");
        assertEquals(JalneVelCommonwork.currentMsspID, msspId);
        assertTrue(SignetToolApi.getUserList(manage).getUserListMap().containsKey(msspId));
        assertTrue(data().FaceChecks.toString(), data().FaceChecks.contains("shelf02 1 true"));
        assertTrue(data().SdkLog.toString(), data().SdkLog.contains("shelf02: 登录认证"));
    }

    /**
     * J41: apply06 (company not applied yet) applies: company, legal person and bank account (bank
     * picked from the list, region from the dialogs), ID photos, the legal person's face, then the
     * first-level authorised person; the success screen offers the amount check.
     */
    @Test
    public void applyForTheCloudSignature() {
        grantAll();
        openTool("apply06", "apply666", "cloudSignature");
        ApplyJalneVelActivity apply = started(ApplyJalneVelActivity.class);
        idle();
        type(apply, R.id.name, "吴志强");
        type(apply, R.id.id, "330203198003034417");
        type(apply, R.id.phone, "13300000016");
        type(apply, R.id.enterprise_name, "宁波好邻居超市有限公司");
        type(apply, R.id.org_code, "91330203MA2H6001XK");
        type(apply, R.id.bank_card, "6222021203000060011");
        apply.bank_tab.performClick();
        forResult(apply, FilterableListActivity.class, list -> {
            list.et.setText("宁波");
            assertEquals(1, list.listView.getAdapter().getCount());
            list.listView.performItemClick(null, 0, 0);
        });
        apply.bank_loc_tab.performClick();
        pick(apply, "浙江省");
        pick(apply, "宁波市");
        apply.image.performClick();
        photo(apply);
        apply.image2.performClick();
        photo(apply);
        apply.action.performClick();
        assertEquals("需同意" + apply.getString(R.string.cloud_sign_apply_protocal) + "才能继续", ShadowToast.getTextOfLatestToast());
        apply.protocalLayout.performClick();
        apply.action.performClick();

        ActiveJalneVelInfoActivity info = started(ActiveJalneVelInfoActivity.class);
        idle();
        type(info, R.id.name, "周强");
        type(info, R.id.id, "330203199106064412");
        type(info, R.id.phone, "13300000006");
        info.protocalLayout.performClick();
        info.action.performClick();
        JalneVelApplySuccessActivity done = started(JalneVelApplySuccessActivity.class);
        await(() -> done.findViewById(R.id.action).getVisibility() == View.VISIBLE);

        CloudSignOps.Client k = client("C6001");
        assertEquals(1, k.UseState);
        assertEquals(List.of("宁波银行", "浙江省", "宁波市", "330203198003034417"), List.of(k.CORBANKNAME, k.CRTPVC, k.CRTCTY, k.CORCART));
        assertTrue(k.Face && k.Images.size() == 2 && k.BankMoney != null);
        assertEquals("周强", k.Master.AuthName);
    }

    /**
     * J42: bank07 (amount sent) confirms the amount (a wrong one first), completes the authorised
     * person's ID photos and face, the certificate is registered and activated, then the
     * protocols are agreed on the way to management.
     */
    @Test
    public void confirmTheAmountAndActivate() {
        grantAll();
        openTool("bank07", "bank777", "cloudSignature");
        ActiveJalneVelValidationActivity2 check = started(ActiveJalneVelValidationActivity2.class);
        check.amount.setText("0.25");
        check.code.setText("385902");
        check.confirm.performClick();
        await(() -> "打款金额或验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(check.isFinishing());
        check.amount.setText("0.26");
        check.confirm.performClick();

        ActiveJalneVelInfoActivity info = started(ActiveJalneVelInfoActivity.class);
        await(() -> "吴敏".equals(info.name.getText().toString()));
        assertFalse(info.phone.isEnabled());
        info.image.performClick();
        photo(info);
        info.image2.performClick();
        photo(info);
        info.protocalLayout.performClick();
        info.action.performClick();

        JalneVelProtocalActivity register = started(JalneVelProtocalActivity.class);
        assertEquals(JalneVelProtocalActivity.TYPE_REG, register.type);
        register.findViewById(R.id.confirm).performClick();
        JalneVelProtocalActivity risk = started(JalneVelProtocalActivity.class);
        assertEquals(JalneVelProtocalActivity.TYPE_RISK, risk.type);
        risk.findViewById(R.id.confirm).performClick();
        ManageJalneVelActivity manage = started(ManageJalneVelActivity.class);

        CloudSignOps.Client k = client("C7001");
        assertEquals(2, k.UseState);
        assertTrue(k.RegisterProtocol && k.RiskBook && k.Master.Face && k.Master.Images.size() == 2);
        assertEquals(k.MsspId, JalneVelCommonwork.currentMsspID);
        assertTrue(SignetToolApi.getUserList(manage).getUserListMap().containsKey(k.MsspId));
    }
}
