/*
 * Static, stateless helpers: null-tolerant list and string checks, number parsing, dp-to-pixel
 * conversion, bank card formatting, clipboard copy and stream copy.
 */
package app.core.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.List;

/**
 * 列表、字符串、尺寸和剪贴板的常用方法
 */
public class ListUtils {

    public static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static <T> T getOrNull(List<T> list, int index) {
        // A null list or an index that is negative or past the end gives null instead of throwing.
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static boolean isNumeric(String s) {
        if (TextUtils.isEmpty(s)) return false;
        try {
            // BigDecimal accepts decimals and exponents such as "1.5e3", and trim lets surrounding
            // spaces pass.
            new BigDecimal(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static int toInt(String s) {
        try {
            // Null, blank, decimal or out-of-int-range input all land in the catch and give 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to nearest: 10 dp at density 2.75 is 27.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * 银行卡号每4位一组，hide为true时只显示后4位
     */
    public static String formatBankNo(String no, boolean hide) {
        if (no == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < no.length(); i++) {
            // A space goes before every fourth character: "6222020012345678" becomes "6222 0200
            // 1234 5678", or "**** **** **** 5678" with hide.
            if (i > 0 && i % 4 == 0) sb.append(' ');
            sb.append(hide && i < no.length() - 4 ? '*' : no.charAt(i));
        }
        return sb.toString();
    }

    public static String formatTwoDigits(long n) {
        // Pads single digits, so 7 gives "07" and 12 stays "12".
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        // Reads until end of stream and leaves both streams open for the caller to close.
        while ((n = is.read(buf)) != -1) {
            os.write(buf, 0, n);
        }
    }
}
