/*
 * A Fresco controller listener that, once the final image is set, changes the view's height so the
 * image keeps its aspect ratio at the view's current width. The first ResizeTask attempt runs
 * immediately. While the width is still 0, the task reposts itself every 500 ms for up to three
 * retries and then applies the height anyway. After applying it, the task notifies the optional
 * layoutListener.
 */
package com.elvelin.framework.common;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public class ImageResizerOnWidth extends BaseControllerListener<ImageInfo> {
    /**
     * Optional; it is called once the new height has been set.
     */
    public OnViewLayoutParmSetListener layoutListener;
    public View view;

    public interface OnViewLayoutParmSetListener {
        void onViewLayoutParmSet();
    }

    public ImageResizerOnWidth(View view) {
        this.view = view;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        ResizeTask task = new ResizeTask(imageInfo);
        // The first attempt runs on the calling thread, and later retries run through the view's
        // postDelayed.
        task.run();
    }

    public class ResizeTask implements Runnable {
        /**
         * This counts reposts, so the task runs at most four times in total.
         */
        public int retryCount;
        public ImageInfo imageInfo;

        public ResizeTask(ImageInfo imageInfo) {
            this.imageInfo = imageInfo;
        }

        @Override
        public void run() {
            int width = ImageResizerOnWidth.this.view.getWidth();
            // wait for the view to be laid out, retrying at most 3 times
            if (width > 0 || this.retryCount >= 3) {
                ViewGroup.LayoutParams lp = ImageResizerOnWidth.this.view.getLayoutParams();
                // Multiplying by 1.0f avoids integer division. For example, a 400x300 image in a
                // 1080-wide view gives 300/400*1080 = 810. If the width is still 0 after the
                // retries, the height becomes 0.
                lp.height = (int) ((this.imageInfo.getHeight() * 1.0f) / this.imageInfo.getWidth() * width);
                ImageResizerOnWidth.this.view.setLayoutParams(lp);
                if (ImageResizerOnWidth.this.layoutListener != null) {
                    ImageResizerOnWidth.this.layoutListener.onViewLayoutParmSet();
                    return;
                }
                return;
            }
            ImageResizerOnWidth.this.view.postDelayed(this, 500L);
            // The counter rises after posting; the reposted run sees the new value because it runs
            // later.
            this.retryCount++;
        }
    }
}
