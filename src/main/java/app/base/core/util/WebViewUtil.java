/*
 * Turns on JavaScript and DOM storage for a WebView and has pages use a wide viewport zoomed out
 * to the screen width.
 */
package app.base.core.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtil {

    /**
     * 网页常用设置：JavaScript、DOM 存储、适应屏幕宽度
     */
    public static void initSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
