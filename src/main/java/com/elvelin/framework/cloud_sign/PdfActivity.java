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
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ToastUtil;
import app.core.common.ListUtils;

import com.elvelin.framework.base.SuperActivity;
import com.shifeng.vip.R;

import java.io.File;

/**
 * Displays a local PDF file one page at a time as a bitmap, with drag to pan, pinch or double-tap
 * to zoom, and a horizontal strip of page numbers for choosing the page. onCreate opens the file
 * named by the "data" extra with PdfRenderer and shows page 0, or closes the screen if opening
 * fails. showPage replaces the shared page, bitmap and canvas, and gestures change the shared
 * trans matrix. Both paths then call draw, which re-renders the page. Subclasses can swap the
 * layout through getContentResId and add setup in initOther, which runs after the file is opened.
 */
public class PdfActivity extends SuperActivity {
    private PageAdapter adapter;
    /**
     * Created on the main thread, so draw's posted runnables also run there.
     */
    public Handler handler = new Handler();

    public PdfRenderer pdfRenderer;
    public ParcelFileDescriptor fileDescriptor;
    public PdfRenderer.Page page;
    public Bitmap bitmap;
    public Canvas canvas;
    public ImageView img;
    public ScaleGestureDetector scaleGestureDetector;
    public GestureDetector gestureDetector;
    private Matrix trans;
    public RecyclerView rv;

    /**
     * PdfRenderer allows only one open page at a time, so this must run before another openPage.
     * The recycled bitmap is cleared to null so it is not reused.
     */
    private void closePage() {
        if (page != null) {
            page.close();
            page = null;
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    private void closePdfRenderer() {
        closePage();
        if (pdfRenderer != null) pdfRenderer.close();
        if (fileDescriptor != null) try {
            fileDescriptor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void draw() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A posted draw can run after the page has been closed, so a null page is skipped.
                if (page == null) return;
                // render does not clear the bitmap first, so without this white fill, earlier
                // renders at other offsets would remain visible behind the page.
                canvas.drawColor(Color.WHITE);
                page.render(bitmap, null, trans, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                img.setImageBitmap(bitmap);
            }
        });
    }

    private void initPdfRendererAndSomeOther() {
        File f = null;
        try {
            // A missing extra makes new File(null) throw, which falls into the catch with f still
            // null.
            String data = getIntent().getStringExtra("data");
            f = new File(data);
            fileDescriptor = ParcelFileDescriptor.open(
                    f, ParcelFileDescriptor.MODE_READ_ONLY);
            pdfRenderer = new PdfRenderer(fileDescriptor);
            // trans is assigned last, so onCreate's null check on it detects any failure that
            // happened earlier in the try.
            trans = new Matrix();
        } catch (Exception e) {
            ToastUtil.showMessage("打开PDF文件失败，请重试");
            e.printStackTrace();
            // A file that could not be opened as a PDF is deleted before the screen closes.
            try {
                if (f != null) {
                    if (f.exists()) {
                        f.delete();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            finish();
        }
    }

    private void initTranAndScale() {
        trans.reset();
        // setScale(1, 1) on a matrix that was just reset leaves it as the identity, so each newly
        // shown page starts unpanned and unzoomed.
        trans.setScale(1, 1);
    }

    private void scale(float scale) {
        // Zoom pivots on the bitmap's centre. For a 600x800 page, a double tap scales by 2 around
        // (300, 400). postScale builds on any earlier pan or zoom.
        trans.postScale(scale, scale, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        draw();
    }

    private void showPage(int index) {
        // Out-of-range indexes are ignored and the current page stays open.
        if (index < 0 || index >= pdfRenderer.getPageCount()) return;
        // Close the current page before opening another one.
        closePage();
        // Use `openPage` to open a specific page in PDF.
        initTranAndScale();
        page = pdfRenderer.openPage(index);

        // The bitmap matches the page's own size, and draw later renders into it through trans.
        bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        draw();
    }

    private void update() {
        // The strip's default selectedIndex of 0 matches the page 0 that is shown here.
        adapter.setPageCount(pdfRenderer.getPageCount());
        showPage(0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PdfActivity.this.finish();
            }
        });
        ((TextView) findViewById(com.shifeng.vip.R.id.title)).setText(getIntent().getStringExtra("title"));
        img = (ImageView) findViewById(R.id.img);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        adapter = new PageAdapter();
        rv.setAdapter(adapter);

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is needed, or the detector would not receive the rest of
                // the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector reports distance as previous minus current, so it is negated to
                // move the page along with the finger.
                trans.postTranslate(-distanceX, -distanceY);
                draw();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scale(2);
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale(detector.getScaleFactor());
                return true;
            }
        });

        img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The non-short-circuit | makes both detectors see every event, even when the
                // first one consumes it.
                return scaleGestureDetector.onTouchEvent(event) | gestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PdfRenderer only exists from API 21 (Android 5.0), so older devices close the screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtil.showMessage("请使用安卓5.0以上版本查看");
            finish();
        } else {
            setStatusBarTrans(false);
            setContentView(getContentResId());
            initView();

            initPdfRendererAndSomeOther();
            // A failed open has already called finish, so the rest of the setup is skipped.
            if (fileDescriptor == null || pdfRenderer == null || trans == null) {
                return;
            }
            initOther();
            update();
        }
    }

    @Override
    public void onDestroy() {
        // Closes the open page first, then the renderer, then the file descriptor.
        closePdfRenderer();
        super.onDestroy();
    }

    public int getContentResId() {
        return R.layout.pdf_view;
    }

    public void initOther() {
    }

    /**
     * The page-number strip: one cell per page, with the selected cell highlighted and a tap on
     * any cell opening that page.
     */
    public class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageViewHolder> {

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }

        public int selectedIndex;

        public int pageCount;

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return pageCount;
        }

        @Override
        public void onBindViewHolder(PageViewHolder holder, int position) {
            // The selected page is shown in opaque black and the others in opaque grey. The label
            // is 1-based, so position 0 reads "1".
            holder.pageNumber.setTextColor(selectedIndex == position ? 0xff000000 : 0xffaaaaaa);
            holder.pageNumber.setText((position + 1) + "");
            holder.pageNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's current adapter position is read at click time instead of the
                    // bound position, so a rebound holder opens the right page.
                    int position = holder.getAdapterPosition();
                    setSelectedIndex(position);
                    showPage(position);
                }
            });
        }

        @Override
        public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            // Each cell is a centred 40dp square TextView.
            int itemsize = ListUtils.dp2px(parent.getContext(), 40);
            textView.setLayoutParams(new RecyclerView.LayoutParams(itemsize, itemsize));
            return new PageViewHolder(textView);
        }

        public class PageViewHolder extends RecyclerView.ViewHolder {

            public TextView pageNumber;

            public PageViewHolder(View v) {
                super(v);
                pageNumber = (TextView) v;
            }
        }
    }

}
