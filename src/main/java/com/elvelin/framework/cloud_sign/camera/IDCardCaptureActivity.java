/*
 * Captures one ID-card photo with the legacy android.hardware.Camera API and returns the saved
 * file's absolute path to the caller in the "data" result extra. Each onResume checks for a camera
 * and asks for permissions, then opens the camera, picks sizes and builds the preview. onPause
 * releases it, so the public camera field is only non-null between those two callbacks. A tap on
 * confirm takes the picture, and onGotPicData writes it to disk and finishes the activity. Any
 * failure along the way shows a toast and finishes without setting RESULT_OK.
 */
package com.elvelin.framework.cloud_sign.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.async.WeakRunnable;
import app.util.ToastUtil;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.shifeng.vip.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class IDCardCaptureActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_capture);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The camera is reopened and the view rebuilt on every resume, because onPause always
        // releases it.
        if (hasCamera()) {
            checkPermissions(this, new WeakRunnable<IDCardCaptureActivity>(this) {
                @Override
                public void execute() {
                    camera = getCamera();
                    if (camera != null) {
                        initCamera();
                        initView();
                    } else
                        showToastAndFinish("相机无法使用");

                }
            });
        } else {
            showToastAndFinish("此功能需要相机");
        }
    }


    /**
     * Shared by initView's listeners, the preview view and onPause, and reset to null when the
     * camera is released.
     */
    public Camera camera;

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Camera.open() returns the first back-facing camera, or null if there is none. A failure such
     * as the camera being held elsewhere is also turned into null, so the caller shows a toast.
     */
    private Camera getCamera() {
        try {
            return Camera.open();
        } catch (Exception e) {
            return null;
        }
    }

    private void initCamera() {
        Camera.Parameters parameters = camera.getParameters();
        {
            Camera.Size selected = null;
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            for (Camera.Size size : sizes) {
                // Keeps the smallest width above 500, and replaces any pick under 500 with the
                // next size. For widths [1920, 640, 320, 1280] the pick goes 1920, then 640; 320
                // is too small and 1280 is wider, so 640 stays. For [320, 1280, 800] it goes 320,
                // 1280, 800.
                if (selected == null || selected.width > size.width && size.width > 500 || selected.width < 500) {
                    selected = size;
                }
            }
            if (selected != null) {
                parameters.setPreviewSize(selected.width, selected.height);
                // The same Parameters object is reused below, so the second setParameters call
                // also carries this preview size.
                camera.setParameters(parameters);
            }
        }
        {
            Camera.Size selected = null;
            List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
            for (Camera.Size size : sizes) {
                // Same rule as the preview pick, applied on its own to the picture sizes, so the
                // two sizes can differ.
                if (selected == null || selected.width > size.width && size.width > 500 || selected.width < 500) {
                    selected = size;
                }
            }
            if (selected != null) {
                parameters.setPictureSize(selected.width, selected.height);
                camera.setParameters(parameters);
            }
        }
    }

    private void initView() {
        // Posted so the preview frame has been laid out and getHeight() is no longer 0 when the
        // width is computed.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                final FrameLayout cameraPreview = findViewById(R.id.camera_preview);
                Camera.Size size = camera.getParameters().getPreviewSize();
                ViewGroup.LayoutParams layoutParams = cameraPreview.getLayoutParams();
                // Gives the frame the preview's aspect ratio at its current height: a 640x480
                // preview in a 900px-tall frame gets width 640/480*900 = 1200.
                layoutParams.width = (int) (1.0 * size.width / size.height * cameraPreview.getHeight());
                cameraPreview.setLayoutParams(layoutParams);
                // Clears any preview left from an earlier resume before adding the new one.
                cameraPreview.removeAllViews();
                cameraPreview.addView(new CameraPreview(IDCardCaptureActivity.this, camera));
                cameraPreview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        camera.autoFocus(null);
                    }
                });
            }
        });
        ImageView indicator = findViewById(R.id.indicator);
        // The "front" extra from start() picks the guide image: true shows id_card_1, and false or
        // a missing extra shows id_card_2.
        indicator.setImageResource(getIntent().getBooleanExtra("front", false)?R.mipmap.id_card_1:R.mipmap.id_card_2);
        View confirm = findViewById(R.id.confirm);
        // Re-enabled on every resume, because a tap disables it until the activity finishes.
        confirm.setEnabled(true);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops a second tap from starting another capture before this one's JPEG callback
                // has run.
                v.setEnabled(false);
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        onGotPicData(data);
                    }
                });
            }
        });
    }

    private void onGotPicData(byte[] data) {
        // The file name is the current time in milliseconds, so each capture normally gets a new
        // file.
        String imgName = System.currentTimeMillis() + ".jpg";
        File pictureFile;
        // Uses the public Pictures directory when external storage is mounted, and falls back to
        // the app's cache directory otherwise.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            pictureFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), imgName);
            //noinspection ResultOfMethodCallIgnored
            pictureFile.getParentFile().mkdirs();
        } else {
            pictureFile = new File(getCacheDir(), imgName);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pictureFile);
            fos.write(data);
            setResult(Activity.RESULT_OK, new Intent().putExtra("data", pictureFile.getAbsolutePath()));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            // No setResult is called on this path, so the caller gets the Activity default,
            // RESULT_CANCELED.
            showToastAndFinish(e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showToastAndFinish(String message) {
        ToastUtil.showMessage(message);
        finish();
    }

    /**
     * The front flag only chooses the guide image. The result arrives in the caller's
     * onActivityResult under reqCode.
     */
    public static void start(Activity activity, boolean front, int reqCode) {
        activity.startActivityForResult(new Intent(activity, IDCardCaptureActivity.class).putExtra("front", front), reqCode);
    }

    /**
     * Asks for camera and external-storage write access through Acp. A denial shows a toast and
     * finishes; a grant runs weakRunnable.
     */
    public void checkPermissions(Context context, WeakRunnable weakRunnable) {
        String[] permission = new String[]{
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        Acp.getInstance(context)
                .request(new AcpOptions.Builder().setPermissions(permission).build(), new AcpListener() {
                    @Override
                    public void onDenied(List<String> permissions) {
                        showToastAndFinish("此功能需要相机权限,写入外存权限用在外存挂载的情况");
                    }

                    @Override
                    public void onGranted() {
                        weakRunnable.run();
                    }
                });
    }

    public boolean hasCamera() {
        // FEATURE_CAMERA reports a back-facing camera, which is the one Camera.open() uses.
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
}
