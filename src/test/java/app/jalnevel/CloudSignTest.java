package app.jalnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.hardware.Camera;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elvelin.framework.bank_card.BankCardsAddActivity;
import com.elvelin.framework.cloud_sign.ActiveJalneVelInfoActivity;
import com.elvelin.framework.cloud_sign.ActiveJalneVelValidationActivity2;
import com.elvelin.framework.cloud_sign.ApplyJalneVelActivity;
import com.elvelin.framework.cloud_sign.ChangeAuthorizedPersonDialog;
import com.elvelin.framework.cloud_sign.FilterableListActivity;
import com.elvelin.framework.cloud_sign.JalneVelApplySuccessActivity;
import com.elvelin.framework.cloud_sign.JalneVelChangePhoneActivity;
import com.elvelin.framework.cloud_sign.JalneVelCommonwork;
import com.elvelin.framework.cloud_sign.JalneVelLegalPersonManagementAct;
import com.elvelin.framework.cloud_sign.JalneVelModifyBankActivity;
import com.elvelin.framework.cloud_sign.JalneVelPdfActivity;
import com.elvelin.framework.cloud_sign.JalneVelProtocalActivity;
import com.elvelin.framework.cloud_sign.ManageJalneVelActivity;
import com.elvelin.framework.cloud_sign.PdfActivity2;
import com.elvelin.framework.cloud_sign.camera.IDCardCaptureActivity;
import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.main.my.MyToolsFragmentCheckStateWhenClick;
import com.elvelin.framework.ui22.cloud_sign.authorization_manage.AuthorizationManageListActivity;
import com.elvelin.framework.ui22.cloud_sign.seal_manage.SealMangeActivity;
import com.elvelin.framework.ui22.widget.ListBottomDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.shifeng.vip.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import app.cart.AddressTest;
import app.testing.BackendTest;
import app.testing.Screens;
import cn.org.bjca.signet.component.core.activity.SignetToolApi;
import stub.backend.CardsOps;
import stub.backend.CloudSignOps;

/**
 * The cloud signature: login and signing core, apply, bank-card
 * amount check and activation, management, legal-person management.
 */
@Config(shadows = {CloudSignTest.FaceCamera.class, CloudSignTest.PdfPages.class, CloudSignTest.PdfPages.Page.class})
public class CloudSignTest extends BackendTest {

    /** Robolectric's camera, taking a small JPEG picture (or what the camera of that id sees) instead of an empty one. */
    @Implements(Camera.class)
    public static class FaceCamera extends ShadowCamera {
        public static final byte[] JPEG = jpeg();
        public static final Map<Integer, byte[]> SEES = new HashMap<>();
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
            if (jpeg != null) jpeg.onPictureTaken(SEES.getOrDefault(getLastOpenedCameraId(), JPEG).clone(), real);
        }
    }

    @After
    public void forgetPictures() {
        FaceCamera.SEES.clear();
        ShadowCamera.clearCameraInfo();
    }

    /** A photo of the QR code with that text. */
    static byte[] qrPhoto(String text) throws Exception {
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) image.setRGB(x, y, qr.get(x, y) ? 0 : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /**
     * Robolectric has no PDF renderer (pdfium): this one reads the file's pages and their
     * MediaBox, refuses what is no PDF, and renders a page as white.
     */
    @Implements(PdfRenderer.class)
    public static class PdfPages {
        @RealObject
        PdfRenderer real;
        int pages, width, height;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            String pdf = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
            if (!pdf.startsWith("%PDF-")) throw new IOException("file not in PDF format or corrupted");
            pages = pdf.split("/Type\\s*/Page(?!s)").length - 1;
            Matcher box = Pattern.compile("/MediaBox\\s*\\[\\s*0\\s+0\\s+(\\d+)\\s+(\\d+)").matcher(pdf);
            if (pages == 0 || !box.find()) throw new IOException("file not in PDF format or corrupted");
            width = Integer.parseInt(box.group(1));
            height = Integer.parseInt(box.group(2));
        }

        @Implementation
        protected int getPageCount() {
            return pages;
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ReflectionHelpers.ClassParameter.from(PdfRenderer.class, real), ReflectionHelpers.ClassParameter.from(int.class, index));
        }

        @Implementation
        protected void close() {
        }

        @Implements(PdfRenderer.Page.class)
        public static class Page {
            PdfPages open;

            @Implementation
            protected void __constructor__(PdfRenderer renderer, int index) {
                open = Shadow.extract(renderer);
            }

            @Implementation
            protected int getWidth() {
                return open.width;
            }

            @Implementation
            protected int getHeight() {
                return open.height;
            }

            @Implementation
            protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) {
                bitmap.eraseColor(Color.WHITE);
            }

            @Implementation
            protected void close() {
            }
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

    /** Takes the ID card's photos: front and back, each on the camera screen its view opens. */
    static void photos(Activity from, View front, View back) {
        for (View side : new View[]{front, back}) {
            side.performClick();
            forResult(from, IDCardCaptureActivity.class, cam -> cam.findViewById(R.id.confirm).performClick());
        }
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

    /** The apply form's bank account: number, bank found in the list by typing, region from the dialogs. */
    static void bankAccount(ApplyJalneVelActivity apply) {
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

    /** Taps the "my" tab's tool of that description again. */
    static void tapTool(MainActivity main, String description) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment t : f.getChildFragmentManager().getFragments()) {
                if (!(t instanceof MyToolsFragmentCheckStateWhenClick)) continue;
                MyToolsFragmentCheckStateWhenClick tools = (MyToolsFragmentCheckStateWhenClick) t;
                for (int i = 0; i < tools.adapter.items.size(); i++) {
                    if (description.equals(tools.adapter.items.get(i).Description)) tools.recyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
                }
            }
        }
        idle();
    }

    CloudSignOps.Data data() {
        return backend.state.area("CloudSign", CloudSignOps.Data.class);
    }

    CloudSignOps.Client client(String id) {
        for (CloudSignOps.Client k : data().Clients) if (id.equals(k.ClientID)) return k;
        return null;
    }

    /** From a fresh start on a fresh device: shelf02 opens the cloud signature's management. */
    static ManageJalneVelActivity toManagement() {
        grantAll();
        openTool("shelf02", "shelf456", "cloudSignature");
        return started(ManageJalneVelActivity.class);
    }

    /** Taps the management grid's entry at that position. */
    static void tap(ManageJalneVelActivity manage, int position) {
        GridView grid = manage.findViewById(R.id.gridView);
        await(() -> grid.getAdapter());
        grid.performItemClick(null, position, position);
        idle();
    }

    /**
     * shelf02 (role 6, company active) taps the cloud signature on a fresh device: face check,
     * the company certificate is got back onto the device, login signs the data, management opens.
     */
    @Test
    public void loginGetsTheCertificateBackAndOpensManagement() {
        ManageJalneVelActivity manage = toManagement();
        String msspId = manage.getIntent().getStringExtra("msspID");
        assertEquals(JalneVelCommonwork.currentMsspID, msspId);
        assertTrue(SignetToolApi.getUserList(manage).getUserListMap().containsKey(msspId));
        assertTrue(data().FaceChecks.toString(), data().FaceChecks.contains("shelf02 1 true"));
        assertTrue(data().SdkLog.toString(), data().SdkLog.contains("shelf02: 登录认证"));
    }

    /** For an authorised person (buyer01, role 8, activated): his own certificate is got back by his ID. */
    @Test
    public void anAuthorisedPersonGetsHisOwnCertificateBack() {
        grantAll();
        openTool("buyer01", "buyer123", "cloudSignature");
        ManageJalneVelActivity manage = started(ManageJalneVelActivity.class);
        assertTrue(data().SdkLog.toString(), data().SdkLog.containsAll(List.of("buyer01: 个人信息下证", "buyer01: 登录认证")));
        assertEquals(Set.of(manage.getIntent().getStringExtra("msspID")), SignetToolApi.getUserList(manage).getUserListMap().keySet());
    }

    /**
     * An authorised person (buyer01, role 8, registered by the manager) activates his own
     * certificate: his record shown locked, his face, the SDK registration, login, management.
     */
    @Test
    public void anAuthorisedPersonActivatesHisCertificate() {
        grantAll();
        CloudSignOps.Auth me = client("C1001").Auths.get(0);
        me.State = 0;
        openTool("buyer01", "buyer123", "cloudSignature");
        ActiveJalneVelInfoActivity info = started(ActiveJalneVelInfoActivity.class);
        await(() -> "张伟".equals(info.name.getText().toString()) && info.action.getVisibility() == View.VISIBLE);
        assertEquals("订单", info.type.getText().toString());
        assertFalse(info.id.isEnabled());
        info.action.performClick();
        ManageJalneVelActivity manage = started(ManageJalneVelActivity.class);
        assertEquals(1, me.State);
        assertEquals(me.MsspId, manage.getIntent().getStringExtra("msspID"));
    }

    /** Without the phone-state and camera permissions the cloud signature says so and asks nothing. */
    @Test
    public void withoutPermissionsTheCloudSignatureSaysWhatItNeeds() {
        MainActivity main = openTool("shelf02", "shelf456", "cloudSignature");
        // (a message this long comes as a dialog)
        await(() -> Screens.texts(main).contains("应用需要[android.permission.READ_PHONE_STATE, android.permission.CAMERA]权限才能使用云签章"));
        assertTrue(data().FaceChecks.isEmpty() && data().SdkLog.isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * apply06 (company not applied yet) applies: company, legal person and bank account (bank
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
        bankAccount(apply);
        photos(apply, apply.image, apply.image2);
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
     * bank07 (amount sent) confirms the amount (a wrong one first), completes the authorised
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
        photos(info, info.image, info.image2);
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

    /**
     * Management: the company's seal, then a second-level authorised person added with ID
     * photos and role, whose authorisation letter (a PDF the stand-in writes) is confirmed.
     */
    @Test
    public void manageSealAndAddAnAuthorisedPerson() {
        ManageJalneVelActivity manage = toManagement();
        tap(manage, 0);
        SealMangeActivity seal = started(SealMangeActivity.class);
        GridView seals = seal.findViewById(R.id.gridView);
        await(() -> seals.getAdapter().getCount() == 1);
        assertEquals("杭州便民超市有限公司", ((SealMangeActivity.Adapter) seals.getAdapter()).getItem(0).first);

        tap(manage, 2);
        AuthorizationManageListActivity list = started(AuthorizationManageListActivity.class);
        await(() -> list.adapter.getItemCount() == 2);
        list.findViewById(R.id.add).performClick();
        ActiveJalneVelInfoActivity info = started(ActiveJalneVelInfoActivity.class);
        type(info, R.id.name, "陈静");
        type(info, R.id.id, "330106199507081128");
        type(info, R.id.phone, "13900000041");
        info.type_tab.performClick();
        pick(info, "财务");
        photos(info, info.image, info.image2);
        info.action.performClick();

        JalneVelPdfActivity letter = started(JalneVelPdfActivity.class);
        assertFalse(ShadowToast.getTextOfLatestToast(), letter.isFinishing());
        assertEquals("确认", ((TextView) letter.findViewById(R.id.action)).getText().toString());
        letter.findViewById(R.id.action).performClick();
        await(letter::isFinishing);
        CloudSignOps.Auth added = client("C2001").Auths.get(2);
        assertEquals(List.of("陈静", "7", "财务"), List.of(added.AuthName, added.Type, added.TypeName));
        assertTrue(added.Confirmed && added.Images.size() == 2);
        assertEquals(added.Pkid, letter.getIntent().getStringExtra("orderNo"));

        // the list (pulled to refresh) opens the letter for viewing
        list.vm.loadAuthList();
        await(() -> list.adapter.getItemCount() == 3);
        AddressTest.row(list.rv, 2).itemView.findViewById(R.id.action).performClick();
        AlertDialog mode = await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        mode.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PdfActivity2 view = started(PdfActivity2.class);
        assertFalse(ShadowToast.getTextOfLatestToast(), view.isFinishing());
        assertEquals("授权函件", view.getIntent().getStringExtra("title"));
    }

    /**
     * The legal person's face opens legal-person management; the first-level authorised
     * person is changed to a second-level one (ID photos taken, certificate cleared on the device,
     * amount check to do again), then the cloud signature is reset.
     */
    @Test
    public void legalPersonChangesTheAuthorisedPersonAndResets() {
        grantAll();
        openTool("shelf02", "shelf456", "cloudSignature(legalPerson)");
        JalneVelLegalPersonManagementAct legal = started(JalneVelLegalPersonManagementAct.class);
        assertTrue(data().FaceChecks.contains("shelf02 3 true"));
        GridView grid = legal.findViewById(R.id.gridView);
        await(grid::getAdapter);
        grid.performItemClick(null, 0, 0);
        ActiveJalneVelInfoActivity info = started(ActiveJalneVelInfoActivity.class);
        info.change_tab.performClick();
        ChangeAuthorizedPersonDialog persons = await(() -> (ChangeAuthorizedPersonDialog) info.getSupportFragmentManager().findFragmentByTag(""));
        idle();
        persons.listView.performItemClick(null, 0, 0);
        await(() -> "王磊".equals(info.name.getText().toString()));
        assertFalse(info.id.isEnabled());
        photos(info, info.image, info.image2);
        info.protocalLayout.performClick();
        info.action.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(info::isFinishing);
        CloudSignOps.Client k = client("C2001");
        assertEquals("13900000031", k.Master.AuthPhone);
        assertEquals(1, k.UseState);
        assertTrue(SignetToolApi.getUserList(info).getUserListMap().isEmpty());

        grid.performItemClick(null, 2, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> client("C2001").UseState == 0 && client("C2001").Master == null);
    }

    /**
     * A company that needs no documents (free sign) applies with the company and bank account
     * only; a credit code the stand-in refuses is shown, the corrected one goes through.
     */
    @Test
    public void freeSignApplyNeedsNoDocumentsAndRefusesABadCreditCode() {
        grantAll();
        client("C6001").IsFreeSign = "1";
        openTool("apply06", "apply666", "cloudSignature");
        ApplyJalneVelActivity apply = started(ApplyJalneVelActivity.class);
        assertEquals(View.GONE, apply.more_info.getVisibility());
        type(apply, R.id.enterprise_name, "宁波好邻居超市有限公司");
        type(apply, R.id.org_code, "9133-0203");
        bankAccount(apply);
        apply.protocalLayout.performClick();
        apply.action.performClick();
        await(() -> "统一社会信用代码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, client("C6001").UseState);
        type(apply, R.id.org_code, "91330203MA2H6001XK");
        apply.action.performClick();
        started(JalneVelApplySuccessActivity.class);
        assertEquals(1, client("C6001").UseState);
        assertNull(client("C6001").CORNAME);
    }

    /**
     * rebank09's company account the bank refused is changed first (the company form: no
     * name, no account type), and the amount sent to the new one.
     */
    @Test
    public void aRefusedBankAccountIsChangedFirst() {
        grantAll();
        MainActivity main = openTool("rebank09", "rebank999", "cloudSignature");
        AlertDialog refused = await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        assertTrue(Screens.texts(main).containsAll(List.of("需要修改您的银行卡信息", "户名与账号不符，请核对对公账户")));
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JalneVelModifyBankActivity modify = started(JalneVelModifyBankActivity.class);
        await(() -> "3901120009000090011".equals(modify.bank_card.getText().toString()));
        assertFalse(modify.name.isShown() || modify.bank_account_type.isShown());
        modify.bank_card.setText("3901120009000090099");
        modify.action.performClick();
        await(modify::isFinishing);
        CloudSignOps.Client k = client("C9001");
        assertEquals(List.of("3901120009000090099", "宁波银行"), List.of(k.CORBANKNO, k.CORBANKNAME));
        assertTrue(k.BankError == null && k.BankMoney != null && k.BankCode != null);
    }

    /**
     * 扫码签名: the sign job a web page shows as a QR code is photographed with the back
     * camera, its data signed with the certificate's key and sent back; the same code again is
     * refused with the server's message.
     */
    @Test
    public void scanningTheQrCodeSignsTheJob() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ShadowCamera.addCameraInfo(1, back);
        FaceCamera.SEES.put(1, qrPhoto("SG20261217001"));
        ManageJalneVelActivity manage = toManagement();
        CloudSignOps.SignJob job = new CloudSignOps.SignJob();
        job.GroupId = "SG20261217001";
        job.ClientID = "C2001";
        job.MsspId = manage.getIntent().getStringExtra("msspID");
        CloudSignOps.SignItem item = new CloudSignOps.SignItem();
        item.JobId = "J1";
        item.Data = "采购合同HT0001：确认订单金额1280.00元";
        job.Items.add(item);
        data().SignJobs.add(job);

        tap(manage, 1);
        await(() -> "二维码签名成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(job.Signed);

        tap(manage, 1);
        await(() -> "该二维码已签署，请勿重复扫码".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * For a guarantor (guar08, role 12): without a bank card of his own the cloud signature
     * opens adding one; with his card confirmed it logs in and seal management shows his seal.
     */
    @Test
    public void aGuarantorAddsHisCardFirstThenSeesHisSeal() {
        grantAll();
        MainActivity main = openTool("guar08", "guar888", "cloudSignature");
        started(BankCardsAddActivity.class);
        CardsOps.Card card = new CardsOps.Card();
        card.Account = "guar08";
        card.ClientID = "C2001";
        card.ORDERID = "BK8";
        card.BANKNO = "6222021202000080088";
        card.Certified = true;
        CardsOps.data(backend).BankCards.add(card);

        tapTool(main, "cloudSignature");
        ManageJalneVelActivity manage = started(ManageJalneVelActivity.class);
        tap(manage, 0);
        SealMangeActivity seal = started(SealMangeActivity.class);
        GridView seals = seal.findViewById(R.id.gridView);
        await(() -> seals.getAdapter().getCount() == 1);
        assertEquals("赵刚", ((SealMangeActivity.Adapter) seals.getAdapter()).getItem(0).first);
        assertEquals(data().Files.get("SEAL-guar08.jpg"), ((SealMangeActivity.Adapter) seals.getAdapter()).getItem(0).second);
    }

    /** The authorised person's phone changes only with the code sent to the new phone. */
    @Test
    public void authorisedPhoneChangesWithTheCodeSentToTheNewPhone() {
        ManageJalneVelActivity manage = toManagement();
        tap(manage, 4);
        JalneVelChangePhoneActivity change = started(JalneVelChangePhoneActivity.class);
        await(() -> "13900000002".equals(change.phone.getText().toString()));
        change.new_phone.setText("13900000099");
        change.getCode.performClick();
        String code = await(() -> change.data.code);
        assertEquals(code, data().SmsCodes.get("13900000099"));
        change.code.setText("000000".equals(code) ? "111111" : "000000");
        change.action.performClick();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        change.code.setText(code);
        idle();
        change.action.performClick();
        await(change::isFinishing);
        assertEquals("13900000099", client("C2001").Master.AuthPhone);
    }
}
