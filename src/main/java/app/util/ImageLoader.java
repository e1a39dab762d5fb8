/*
 * Loads images into Fresco SimpleDraweeViews and can ask the image server for a resized copy by
 * adding an x-oss-process resize parameter to the URL. resizeUrl rewrites the address,
 * buildRequest adds decode-time resize options, and buildController joins them with a listener and
 * the view's old controller. loadResizedWithListener runs these steps in that order, and
 * loadResized and loadWithListener go through it.
 */
package app.util;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.api.ApiUrls;

public class ImageLoader {

    /**
     * 通过OSS处理图片
     */
    public static String resizeUrl(String imgUrl, int w, int h) {
        // The URL is rewritten only when the configured service base URL contains one specific
        // host; otherwise it comes back unchanged, null included.
        if (!ApiUrls.serviceBaseUrl.contains("server.shop.example")) return imgUrl;
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "";
        }
        StringBuilder sbImgUrl = new StringBuilder(imgUrl);
        if (w > 0 && h > 0) {
            // Appends with & when the URL already has a query, otherwise with ?; a.jpg with w 200
            // and h 100 becomes a.jpg?x-oss-process=image/resize,m_fill,w_200,h_100/format,webp on
            // API 14 and above.
            sbImgUrl.append(imgUrl.contains("?") ? "&" : "?").append("x-oss-process=image/resize,m_fill,");
            sbImgUrl.append("w_" + w);
            sbImgUrl.append(",");
            sbImgUrl.append("h_" + h);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                sbImgUrl.append("/format,webp");
            }
        } else if (w > 0 && h <= 0) {
            sbImgUrl.append(imgUrl.contains("?") ? "&" : "?").append("x-oss-process=image/resize,m_fill,");
            sbImgUrl.append("w_" + w);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                sbImgUrl.append("/format,webp");
            }
        } else if (w <= 0 && h > 0) {
            sbImgUrl.append(imgUrl.contains("?") ? "&" : "?").append("x-oss-process=image/resize,m_fill,");
            sbImgUrl.append("h_" + h);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                sbImgUrl.append("/format,webp");
            }
        }
        return sbImgUrl.toString();
    }

    public static DraweeController buildController(SimpleDraweeView draweeView, String url, int w, int h, ControllerListener<? super ImageInfo> listener) {
        // Passing the old controller lets Fresco reuse it for the view instead of starting from
        // nothing.
        return Fresco.newDraweeControllerBuilder().setOldController(draweeView.getController()).setImageRequest(buildRequest(url, w, h)).setControllerListener(listener).build();
    }

    public static ImageRequest buildRequest(String url, int w, int h) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        // Decode resizing needs both sizes; with one or none the image decodes at full size.
        if (w > 0 && h > 0) {
            requestBuilder.setResizeOptions(new ResizeOptions(w, h));
        }
        return requestBuilder.build();
    }

    public static void setUrl(SimpleDraweeView draweeView, String imgURL) {
        if (TextUtils.isEmpty(imgURL)) {
            imgURL = "";
        }
        draweeView.setImageURI(imgURL);
    }

    public static void loadResized(SimpleDraweeView draweeView, String url, int w, int h) {
        loadResizedWithListener(draweeView, url, w, h, null);
    }

    public static void loadResizedWithListener(SimpleDraweeView draweeView, String url, int w, int h, ControllerListener<? super ImageInfo> listener) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        // The same w and h drive both the URL rewrite and the decode resize; loadWithListener
        // passes 0 and 0, which skips both.
        url = resizeUrl(url, w, h);
        DraweeController controller = buildController(draweeView, url, w, h, listener);
        draweeView.setController(controller);
    }

    public static void loadWithListener(SimpleDraweeView draweeView, String url, ControllerListener<? super ImageInfo> listener) {
        loadResizedWithListener(draweeView, url, 0, 0, listener);
    }
}
