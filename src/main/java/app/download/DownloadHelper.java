/*
 * Downloads a URL on a new thread through one shared OkHttpClient, writing into the file path plus
 * ".tmp" and renaming to the target only after the whole body is read. onStart runs on the
 * caller's thread before the thread starts. Progress, success and failure are posted to the main
 * looper through one shared Handler. On failure the temporary file is deleted.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：后台线程用 OkHttp 下载，先写到 file 旁的 .tmp 文件，完成后改名为 file，
 * 所以 file 存在就是完整的；进度、成功、失败在主线程回调
 */
public class DownloadHelper {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void download(final String url, final File file, final DownloadCallback callback) {
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File tmp = new File(file.getPath() + ".tmp");
                // try-with-resources closes the response on every path, including the HTTP error
                // thrown just below.
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length, and progress then stays
                    // 0.
                    final long total = body.contentLength();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int lastProgress = -1;
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            done += len;
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            // Posting only when the percentage changes caps progress posts near
                            // 101. For example, a 10 MB file read in 8 KB chunks posts about 100
                            // times rather than 1280.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(progress, total);
                                    }
                                });
                            }
                        }
                    }
                    // renameTo reports failure by returning false, so the IOException sends that
                    // case down the failure path.
                    if (!tmp.renameTo(file)) {
                        throw new IOException("无法保存文件：" + file);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    // Removes the partial .tmp file while leaving the target file as it was.
                    tmp.delete();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail();
                        }
                    });
                }
            }
        }).start();
    }
}
