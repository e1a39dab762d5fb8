/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: runs the core
 * functions on the device's own state (UserDataStore), one at a time on a work thread, and
 * answers the callback on the main thread:
 * - register: adds a user whose MsspID comes from the authorisation code; find-back: adds (or
 *   renews) the user whose MsspID comes from the ID number. MsspID = "MSSP" + the first 16 hex
 *   digits of SHA-256 of "REG:" + code, or of "ID:" + ID number. Each gets a new key pair.
 * - login: the user must be on the device; signs the login data, keeps a token and makes the
 *   user the current one (CURRENT_MSSP_ID).
 * - sign data: signs the data with the user's key; the signature and certificate come back as
 *   the offline sign result. Without data (扫码签名) it takes one picture with the back camera (the
 *   first camera if none faces back), reads the QR code in it with ZXing: its text is a sign-data
 *   group id; the SDK's SignInitTask asks the signet server (NetworkUtil) for the group's data,
 *   SignDataJobTask signs it with the logged-in user's key and sends the signatures back; the
 *   job id, certificate and signed list come back as the result. A find-back where the SDK asks
 *   the details itself needs the vendor's screens and is answered "暂不支持此功能".
 * - enterprise seal: the user's seal image (a red round seal with the user's name, drawn once
 *   and kept), and the handwritten seal if one was set.
 * - live check: takes one picture with the front camera (the first camera if none faces front);
 *   the best face is that JPEG in Base64.
 */
package cn.org.bjca.signet.component.core.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.org.bjca.signet.component.core.base.CoreApiState;
import cn.org.bjca.signet.component.core.bean.params.EnterPriseImage;
import cn.org.bjca.signet.component.core.bean.params.EnterpriseResultInfo;
import cn.org.bjca.signet.component.core.bean.results.EnterpriseSealTotalInfo;
import cn.org.bjca.signet.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.component.core.bean.results.LiveCheckResult;
import cn.org.bjca.signet.component.core.bean.results.LoginResult;
import cn.org.bjca.signet.component.core.bean.results.OfflineSignResult;
import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.callback.EnterpriseSealTotalCallBack;
import cn.org.bjca.signet.component.core.callback.FindBackUserCallBack;
import cn.org.bjca.signet.component.core.callback.LiveCheckCallBack;
import cn.org.bjca.signet.component.core.callback.LoginCallBack;
import cn.org.bjca.signet.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.component.core.callback.SignDataCallBack;
import cn.org.bjca.signet.component.core.constant.CoreConstants.ErrorCodes;
import cn.org.bjca.signet.component.core.constant.CoreConstants.EventCodes;
import cn.org.bjca.signet.component.core.constant.CoreConstants.ImagePrefixes;
import cn.org.bjca.signet.component.core.constant.CoreConstants.RequestCodes;
import cn.org.bjca.signet.component.core.constant.CoreConstants.ResultMessages;
import cn.org.bjca.signet.component.core.db.UserDataStore;
import cn.org.bjca.signet.component.core.exception.SignetException;
import cn.org.bjca.signet.component.core.session.SignDataResultHolder;
import cn.org.bjca.signet.component.core.session.SignetSessionState;
import cn.org.bjca.signet.component.core.task.SignDataJobTask;
import cn.org.bjca.signet.component.core.task.SignInitTask;
import cn.org.bjca.signet.component.core.util.ContextUtil;
import cn.org.bjca.signet.component.core.util.MessageUtil;
import cn.org.bjca.signet.component.core.util.PreferenceUtil;
import cn.org.bjca.signet.component.core.util.SignUtil;
import cn.org.bjca.signet.component.core.util.StringUtil;
import cn.org.bjca.signet.component.core.utils.TempDataCleaner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SignetCoreApi {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final String SEAL_IMG = "_SEAL_IMG";
    private static final String HANDWRITE_IMG = "_HANDWRITE_IMG";

    private interface Work {
        void run(Context context) throws SignetException;
    }

    private interface Picture {
        /** The JPEG taken, or why none was. */
        void taken(byte[] jpeg, Exception failed);
    }

    public static void useCoreFunc(final RegisterCallBack call) {
        final RegisterResult result = new RegisterResult();
        start(call.ctx, call, "register", result, c -> {
            if (StringUtil.isEmpty(call.authCode)) {
                throw new SignetException(ResultMessages.PARAM_EMPTY_MESSAGE);
            }
            result.setMsspID(addUser(c, "REG:" + call.authCode, ""));
        }, () -> call.onRegisterResult(result));
    }

    public static void useCoreFunc(final FindBackUserCallBack call) {
        final FindBackUserResult result = new FindBackUserResult();
        start(call.ctx, call, "findBack", result, c -> {
            if (call.findBackType != null) {
                throw new SignetException(ResultMessages.FEATURE_UNSUPPORTED_MESSAGE);
            }
            if (StringUtil.isEmpty(call.userName) || StringUtil.isEmpty(call.idNumber)) {
                throw new SignetException(ResultMessages.PARAM_EMPTY_MESSAGE);
            }
            result.setMsspID(addUser(c, "ID:" + call.idNumber, call.orgName != null ? call.orgName : call.userName));
        }, () -> call.onFindBackResult(result));
    }

    public static void useCoreFunc(final LoginCallBack call) {
        final LoginResult result = new LoginResult();
        start(call.ctx, call, "login", result, c -> {
            requireUser(c, call.msspID);
            if (StringUtil.isEmpty(call.signData)) {
                throw new SignetException(ResultMessages.PARAM_EMPTY_MESSAGE);
            }
            byte[] signature = SignUtil.sign(c, call.msspID, call.signData.getBytes(StandardCharsets.UTF_8));
            UserDataStore store = UserDataStore.getInstance(c);
            store.setValue(call.msspID, "_LOGIN_SIGNATURE", StringUtil.encodeBase64(signature));
            store.setValue(call.msspID, "_TOKEN", UUID.randomUUID().toString());
            PreferenceUtil.putString(c, "CURRENT_MSSP_ID", call.msspID);
        }, () -> call.onLoginResult(result));
    }

    public static void useCoreFunc(final SignDataCallBack call) {
        if (call.data == null) {
            scanToSign(call);
            return;
        }
        final SignDataResult result = new SignDataResult();
        start(call.ctx, call, "signData", result, c -> {
            requireUser(c, call.msspID);
            OfflineSignResult offline = new OfflineSignResult();
            offline.setSignatrue(StringUtil.encodeBase64(SignUtil.sign(c, call.msspID, call.data.getBytes(StandardCharsets.UTF_8))));
            offline.setSignCert(SignUtil.getCert(c, call.msspID));
            result.setOfflineSignResult(offline);
        }, () -> call.onSignDataResult(result));
    }

    public static void useCoreFunc(final EnterpriseSealTotalCallBack call) {
        final EnterpriseSealTotalInfo result = new EnterpriseSealTotalInfo();
        start(call.ctx, call, "enterpriseSeal", result, c -> {
            String name = requireUser(c, call.msspID);
            UserDataStore store = UserDataStore.getInstance(c);
            String seal = store.getValue(call.msspID, SEAL_IMG);
            if (seal == null) {
                seal = drawSeal(StringUtil.isEmpty(name) ? "电子签章" : name);
                store.setValue(call.msspID, SEAL_IMG, seal);
            }
            List<EnterPriseImage> images = new ArrayList<>();
            images.add(new EnterPriseImage(StringUtil.isEmpty(name) ? "电子签章" : name, seal));
            String handwrite = store.getValue(call.msspID, HANDWRITE_IMG);
            if (handwrite != null) {
                images.add(new EnterPriseImage("手写签名", handwrite));
            }
            EnterpriseResultInfo info = new EnterpriseResultInfo();
            info.setValue(images);
            result.setEnterPriseResultInfo(info);
        }, () -> call.onEnterpriseSealTotal(result));
    }

    /**
     * The result is made on the work thread like the others.
     */
    public static void useCoreFunc(final LiveCheckCallBack call) {
        final LiveCheckResult result = new LiveCheckResult();
        takePicture(camera(Camera.CameraInfo.CAMERA_FACING_FRONT), (data, failed) -> start(call.ctx, call, "liveCheck", result, c -> {
            if (failed != null) {
                throw new SignetException("无法使用相机：" + failed.getMessage());
            }
            if (data == null || data.length == 0) {
                throw new SignetException("未采集到人脸，请重试");
            }
            String face = StringUtil.encodeBase64(data);
            SignetSessionState.resultMap.put(SignetSessionState.LIVECHECK_BEST_FACE_IMAGE_KEY, face);
            result.setBestFace(face);
        }, () -> call.onLiveCheckResult(result)));
    }

    /**
     * 扫码签名: the QR code's text is the sign-data group; the tasks run one after the other on
     * work threads and report to a handler on the main thread (2118 data fetched, 2020 signed,
     * 2111 failed), which answers the callback.
     */
    private static void scanToSign(final SignDataCallBack call) {
        final Context app = call.ctx.getApplicationContext();
        ContextUtil.init(app);
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == EventCodes.EVENT_CODE_2118) {
                    // the key is not protected by a PIN here (SignUtil)
                    step(app, this, c -> new SignDataJobTask(c, null, this).run());
                    return;
                }
                if (msg.what == EventCodes.EVENT_CODE_2020) {
                    SignetSessionState.putDefaultSuccess();
                }
                call.onSignDataResult(SignDataResultHolder.getInstance().buildSignDataResult());
            }
        };
        takePicture(camera(Camera.CameraInfo.CAMERA_FACING_BACK), (data, failed) -> step(app, handler, c -> {
            // any request code but 1036/1050 (appended jobs) and 1051 (offline signature)
            SignetSessionState.resultMap.put(SignetSessionState.REQ_CODE_KEY, RequestCodes.REQUEST_CODE_1010);
            if (failed != null) {
                throw new SignetException("无法使用相机：" + failed.getMessage());
            }
            requireUser(c, call.msspID);
            if (!call.msspID.equals(PreferenceUtil.getString(c, "CURRENT_MSSP_ID"))) {
                throw new SignetException("用户未登录");
            }
            new SignInitTask(c, handler, readQrCode(data)).run();
        }));
    }

    /** Runs a step of a task on a work thread; a failure goes to the handler as the tasks send theirs. */
    private static void step(final Context app, final Handler handler, final Work work) {
        SignetCoreApiActivity.workThread = new Thread(() -> {
            try {
                work.run(app);
            } catch (SignetException e) {
                MessageUtil.sendError(e, handler);
            } catch (RuntimeException e) {
                MessageUtil.sendError(new SignetException(ResultMessages.EXCEPTION_PREFIX_MESSAGE + e.getMessage()), handler);
            }
        });
        SignetCoreApiActivity.workThread.start();
    }

    /**
     * The camera answers on the thread that opened it, so the picture is taken from the main
     * thread.
     */
    private static void takePicture(final int cameraId, final Picture done) {
        MAIN.post(() -> {
            Camera camera = null;
            try {
                camera = Camera.open(cameraId);
                camera.setPreviewTexture(new SurfaceTexture(0));
                camera.startPreview();
                camera.takePicture(null, null, (data, taken) -> {
                    taken.release();
                    done.taken(data, null);
                });
            } catch (Exception e) {
                if (camera != null) {
                    camera.release();
                }
                done.taken(null, e);
            }
        });
    }

    /** The text of the QR code in the picture. */
    private static String readQrCode(byte[] jpeg) throws SignetException {
        Bitmap bitmap = jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            throw new SignetException("未采集到图像，请重试");
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (NotFoundException e) {
            throw new SignetException("未识别到二维码，请对准二维码重试");
        } catch (ReaderException e) {
            throw new SignetException(ResultMessages.QR_FORMAT_ERROR_MESSAGE);
        }
    }

    private static void start(Context context, final Object call, final String request, final SignetBaseResult result,
                              final Work work, final Runnable answer) {
        final Context app = context.getApplicationContext();
        ContextUtil.init(app);
        Thread thread = new Thread(() -> {
            synchronized (SignetCoreApi.class) {
                CoreApiState.inProgress = true;
                SignetCoreApiActivity.resultCallback = call;
                SignetCoreApiActivity.currentRequest = request;
                TempDataCleaner.listeners.add(call);
                try {
                    work.run(app);
                    result.setErrCode(ErrorCodes.ERR_CODE_00000000);
                    result.setErrMsg(ResultMessages.SUCCESS_MESSAGE);
                } catch (SignetException e) {
                    result.setErrCode(e.errCode);
                    result.setErrMsg(e.getMessage());
                } catch (RuntimeException e) {
                    result.setErrCode(ErrorCodes.ERR_CODE_80000000);
                    result.setErrMsg(ResultMessages.EXCEPTION_PREFIX_MESSAGE + e.getMessage());
                }
                SignetSessionState.clearSessionState();
            }
            MAIN.post(answer);
        });
        SignetCoreApiActivity.workThread = thread;
        thread.start();
    }

    /**
     * @return the user's name
     */
    private static String requireUser(Context context, String msspId) throws SignetException {
        String name = msspId == null ? null : UserDataStore.getInstance(context).getUsers().get(msspId);
        if (name == null) {
            throw new SignetException(ErrorCodes.ERR_CODE_81200001, ResultMessages.USER_NOT_EXIST_MESSAGE);
        }
        return name;
    }

    private static String addUser(Context context, String seed, String name) throws SignetException {
        String msspId;
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder id = new StringBuilder("MSSP");
            for (int i = 0; i < 8; i++) {
                id.append(String.format("%02X", hash[i]));
            }
            msspId = id.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new SignetException(ResultMessages.EXCEPTION_PREFIX_MESSAGE + e.getMessage());
        }
        UserDataStore store = UserDataStore.getInstance(context);
        // 找回证书时换新的密钥对
        store.removeUser(msspId);
        store.addUser(msspId, name);
        SignUtil.getCert(context, msspId);
        return msspId;
    }

    /** The first camera facing that way, or the first camera. */
    private static int camera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    private static String drawSeal(String text) {
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        canvas.drawCircle(120, 120, 112, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.min(40f, 200f / text.length()));
        canvas.drawText(text, 120, 132, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return ImagePrefixes.PNG_BASE64_PREFIX + StringUtil.encodeBase64(out.toByteArray());
    }
}
