package com.elvelin.framework.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.elvelin.framework.boot.App;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemUtil {

    public interface OnSmallerSizeFilePath {
        void onSmallerSizeFilePath(List<String> smallerSizeFilePath);
    }

    /** An empty string */
    public static String emptyString() {
        return "";
    }

    /** md5 of the string's UTF-8 bytes, 32 lower-case hex digits */
    public static String md5(String str) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** As md5, but throws nothing: an empty string on failure */
    public static String md5Safe(String str) {
        try {
            return md5(str);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Rounded (half up) to scale decimals; returned as it is when it cannot be parsed */
    public static String formatDecimal(String value, int scale) {
        try {
            return new BigDecimal(value.trim()).setScale(scale, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return value;
        }
    }

    /** Yuan to fen, e.g. "19.99" to "1999"; "0" when it cannot be parsed */
    public static String toCents(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * The server's time as yyyy-MM-dd HH:mm:ss.
     * Reads "/Date(millis)/", "2023-01-01T10:00:00", "2023/1/1 10:00:00" and the like; returned as it is when it cannot be parsed.
     */
    public static String formatDateTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            Date date;
            Matcher m = Pattern.compile("/Date\\((-?\\d+)").matcher(time);
            if (m.find()) {
                date = new Date(Long.parseLong(m.group(1)));
            } else {
                String s = time.trim().replace('T', ' ').replace('/', '-');
                int dot = s.indexOf('.');
                if (dot > 0) {
                    s = s.substring(0, dot);
                }
                date = new SimpleDateFormat(s.contains(":") ? "yyyy-M-d H:m:s" : "yyyy-M-d", Locale.CHINA).parse(s);
            }
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
        } catch (Exception e) {
            return time;
        }
    }

    /** The server's time as yyyy-MM-dd; returned as it is when it cannot be parsed */
    public static String formatDate(String time) {
        String dateTime = formatDateTime(time);
        return dateTime.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}") ? dateTime.substring(0, 10) : dateTime;
    }

    /** Mainland mobile number: 11 digits, starting with 1, the second 3-9 */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** Exactly count digits */
    public static boolean matchesDigitCount(String str, int count) {
        return str != null && str.matches("\\d{" + count + "}");
    }

    /** No white space */
    public static boolean hasNoSpaces(String str) {
        return str != null && !Pattern.compile("\\s").matcher(str).find();
    }

    /** No word characters (letters, digits, underscore, Chinese characters) */
    public static boolean hasNoWordChars(String str) {
        return str == null || !Pattern.compile("[\\p{L}\\p{N}_]").matcher(str).find();
    }

    /** Contains punctuation or symbols */
    public static boolean containsSymbols(String str) {
        return str != null && Pattern.compile("[\\p{P}\\p{S}]").matcher(str).find();
    }

    /** File extension without the dot, e.g. "png" for ".../a.png"; an empty string when there is none */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = path;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** Screen size {width, height} in px */
    public static int[] getScreenSize() {
        DisplayMetrics dm = App.getInstance().getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** Whether the network is available */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /** Whether a network (of any type) is connected */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether WiFi is connected */
    public static boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Turns JavaScript on and loads the page in the WebView */
    public static void loadWebPage(WebView webView, String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    /** Draws content as a QR code into imageView; an empty content leaves the ImageView as it is */
    public static void showQrCode(String content, ImageView imageView) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            int size = 400;
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            imageView.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.RGB_565));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /** Bitmap to Base64 (JPEG, no line breaks); null for a null bitmap */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The file's content as Base64 (no line breaks); null on failure */
    public static String pathToBase64(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Saves the bitmap as JPEG to dirPath/fileName, making the folder when missing */
    public static void saveBitmap(Bitmap bitmap, String fileName, String dirPath) {
        if (bitmap == null) {
            return;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The file path of a picked image from its DATA column; null without a row or a path (a file:// pick, for example) */
    public static String getAlbumPath(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int idx = cursor.getColumnIndex(projection[0]);
            return cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : null;
        } finally {
            cursor.close();
        }
    }

    /** Loads the image subsampled to the screen size; IOException when it cannot be read or decoded */
    public static Bitmap loadScaledBitmap(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int maxSide = Math.max(dm.widthPixels, dm.heightPixels);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("无法解析图片：" + uri);
        }
        return bitmap;
    }

    /**
     * On a background thread, shrinks each image to at most maxSize bytes as a new JPEG file in the app's cache folder;
     * then calls back on the main thread with results matching paths one to one, null where one failed.
     */
    public static void compressFilesAsync(final List<String> paths, final int maxSize, final OnSmallerSizeFilePath listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> result = new ArrayList<>();
                File cacheDir = App.getInstance().getCacheDir();
                for (int i = 0; i < paths.size(); i++) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(paths.get(i));
                        if (bitmap == null) {
                            result.add(null);
                            continue;
                        }
                        byte[] bytes;
                        int quality = 90;
                        while (true) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                            bytes = out.toByteArray();
                            if (bytes.length <= maxSize || bitmap.getWidth() < 20 || bitmap.getHeight() < 20) {
                                break;
                            }
                            if (quality > 50) {
                                quality -= 10;
                            } else {
                                // still too large at lower quality: scale down and try again
                                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 4 / 5, bitmap.getHeight() * 4 / 5, true);
                            }
                        }
                        File file = new File(cacheDir, "small_" + System.currentTimeMillis() + "_" + i + ".jpg");
                        try (FileOutputStream fos = new FileOutputStream(file)) {
                            fos.write(bytes);
                        }
                        result.add(file.getAbsolutePath());
                    } catch (Throwable e) {
                        e.printStackTrace();
                        result.add(null);
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSmallerSizeFilePath(result);
                    }
                });
            }
        }).start();
    }
}
