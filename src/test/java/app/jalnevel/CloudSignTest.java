package app.jalnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.os.Looper;

import com.elvelin.framework.cloud_sign.JalneVelCommonwork;
import com.elvelin.framework.cloud_sign.ManageJalneVelActivity;
import com.elvelin.framework.main.MainActivity;

import org.junit.Test;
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

    /** Robolectric's camera, taking a (tiny) JPEG picture instead of an empty one. */
    @Implements(Camera.class)
    public static class FaceCamera extends ShadowCamera {
        public static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, 1, 1, 0, 0, 1, 0, 1, 0, 0, (byte) 0xFF, (byte) 0xD9};
        @RealObject
        public Camera real;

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

    /** From a fresh start: logs in and taps the "my" tab's tool of that description. */
    public static MainActivity openTool(String account, String password, String description) {
        MainActivity main = AddressTest.openTool(account, password, description);
        idle();
        return main;
    }

    CloudSignOps.Data data() {
        return backend.state.area("CloudSign", CloudSignOps.Data.class);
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
}
