/*
 * Shows a local PDF, whose path arrives as the "data" intent extra, by rendering every page into
 * one bitmap in an ImageView, while pinch, double-tap and drag gestures edit a shared Matrix.
 * onCreate sets up views, then opens the file into a descriptor and PdfRenderer, and draws only if
 * both and the Matrix exist. Each gesture changes trans and calls update, which redraws all pages
 * on the handler. closePdfRenderer frees the bitmap, renderer and descriptor on destroy.
 * Subclasses can change the layout through getContentResId and add setup in initOther.
 */
package com.elvelin.framework.cloud_sign;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.ui22.widget.TitleBar;
import com.shifeng.vip.R;

import app.util.ToastUtil;

import java.io.File;

public class PdfActivity2 extends SuperActivity {

    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleGestureDetector;
    public ImageView img;
    public PdfRenderer pdfRenderer;
    public ParcelFileDescriptor fileDescriptor;
    /**
     * Accumulated user zoom and pan, applied after each page's vertical offset; it is created only
     * when the PDF opens.
     */
    private Matrix trans;
    public Bitmap bitmap;
    public Canvas canvas;
    public Handler handler = new Handler();

    /**
     * The null checks let this run after a partial or failed open; the renderer is closed before
     * its file descriptor.
     */
    private void closePdfRenderer() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (pdfRenderer != null) {
            pdfRenderer.close();
        }
        if (fileDescriptor != null) {
            try {
                fileDescriptor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initPdfRendererAndSomeOther() {
        File file = null;
        try {
            String filePath = getIntent().getStringExtra("data");
            file = new File(filePath);
            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            pdfRenderer = new PdfRenderer(fileDescriptor);
            trans = new Matrix();
        } catch (Exception e) {
            ToastUtil.showMessage("打开PDF文件失败，请重试");
            e.printStackTrace();
            try {
                if (file != null && file.exists()) {
                    file.delete();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            finish();
        }
    }

    private void scale(float scale) {
        // The pivot is the bitmap centre with integer division, e.g. a 595x842 bitmap scales about
        // (297, 421).
        trans.postScale(scale, scale, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        update();
    }

    private void update() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    // Clears the last frame, otherwise pages drawn at the old transform would stay
                    // under the new ones.
                    canvas.drawColor(Color.WHITE);
                }
                int offsetY = 0;
                for (int i = 0; i < pdfRenderer.getPageCount(); i++) {
                    PdfRenderer.Page page = pdfRenderer.openPage(i);
                    if (bitmap == null) {
                        // Created once, sized from the first page, and reused for every later
                        // redraw.
                        bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                        canvas = new Canvas(bitmap);
                        canvas.drawColor(Color.WHITE);
                    }
                    Matrix m = new Matrix();
                    m.reset();
                    // Each page is shifted down by the heights of the pages before it, then trans
                    // is applied; with 800-pixel pages, page 2 starts at y=1600.
                    m.postTranslate(0, offsetY);
                    m.postConcat(trans);
                    page.render(bitmap, null, m, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    offsetY += page.getHeight();
                    // PdfRenderer allows one open page at a time, so each is closed before the
                    // next opens.
                    page.close();
                }
                img.setImageBitmap(bitmap);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleAutosize();
        titleBar.setTitle(getIntent().getStringExtra("title"));
        img = findViewById(R.id.img);

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here lets the detector go on to report scrolls and double taps
                // for the gesture.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scale(2.0f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances point opposite to the finger's movement, so negating them makes
                // the content follow the finger.
                trans.postTranslate(-distanceX, -distanceY);
                update();
                return true;
            }
        });

        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so applying it step by step
                // keeps a pinch continuous.
                scale(detector.getScaleFactor());
                return true;
            }
        });

        img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The non-short-circuit | feeds every event to both detectors; with || the gesture
                // detector would miss events whenever the scale detector returned true.
                return scaleGestureDetector.onTouchEvent(event) | gestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // PdfRenderer exists only from API 21, so older devices stop here before any layout is
        // set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtil.showMessage("请使用安卓5.0以上版本查看");
            finish();
            return;
        }
        setContentView(getContentResId());

        // Views come first because update writes to img; the open runs second since it may already
        // finish the activity.
        initView();
        initPdfRendererAndSomeOther();

        // A failed open is signalled only by these being null, so this check is what skips drawing
        // afterwards.
        if (fileDescriptor == null || pdfRenderer == null || trans == null) {
            return;
        }
        initOther();
        update();
    }

    @Override
    public void onDestroy() {
        closePdfRenderer();
        super.onDestroy();
    }

    /**
     * A subclass returning another layout must still provide the titleBar and img views that
     * initView looks up.
     */
    public int getContentResId() {
        return R.layout.pdf_view2;
    }

    /**
     * Empty hook run once after the PDF opens and before the first render.
     */
    public void initOther() {}
}
