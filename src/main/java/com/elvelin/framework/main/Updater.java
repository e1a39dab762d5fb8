/*
 * Checks the server for a newer app build when its lifecycle owner is created, offers it in a
 * dialog, downloads the package behind a progress dialog and hands the file to the system
 * installer. The ON_CREATE handler sends a GetVersion request, and a successful reply with a
 * non-empty URL is put into updateEntityLiveData, whose observer opens the update dialog. Its
 * confirm button starts a DownloadTask, whose LiveData fields drive the progress views. When the
 * task finishes it reaches installApk through a weak reference. The dialog and downloadTask fields
 * are shared state that cancelDownload clears, both before installing and on ON_DESTROY.
 */
package com.elvelin.framework.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.FileProvider;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.api.ApiUrls;
import app.util.JsonUtil;
import app.util.ToastUtil;

import androidx.lifecycle.OnLifecycleEvent;

import com.elvelin.framework.http.response.UpdateResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.util.LD;
import com.shifeng.vip.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * Reacts to lifecycle events through the annotated handlers below; activity serves both as the
 * Context for dialogs and as the LifecycleOwner for every LiveData observer registered here.
 */
public class Updater implements LifecycleObserver {
    public FragmentActivity activity;
    /**
     * The progress dialog currently shown, or null; set by showProgressDialog and cleared by
     * cancelDownload.
     */
    public AppCompatDialog dialog;
    /**
     * The running download, or null; replaced on each showProgressDialog call and cancelled by
     * cancelDownload.
     */
    public DownloadTask downloadTask;
    /**
     * Holds the entity from the last successful version check; it is set only when its URL is
     * non-empty, so every value the observer receives has a download address.
     */
    public MutableLiveData<UpdateResponse.UpdateEntity> updateEntityLiveData = new MutableLiveData<>();

    public Updater(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Formats a byte count for display by delegating to formatBytes.
     */
    public static String formatFileSize(int length) {
        return formatBytes(length);
    }

    /**
     * Returns null for zero or negative counts and whole kilobytes below 1048576 bytes, so 5000
     * gives "4K" by integer division. Larger counts are megabytes with at most two decimals, so
     * 1572864 gives "1.5M".
     */
    public static String formatBytes(int bytes) {
        String strSize = null;
        if (bytes <= 0) {
            return strSize;
        }
        if (bytes < 1048576) {
            return String.valueOf(bytes / 1024) + "K";
        }
        return String.valueOf(new DecimalFormat(".##").format(((double) bytes) / 1048576.0d)) + "M";
    }

    /**
     * Can be called repeatedly, because each field is nulled after use. Cancelling with true
     * interrupts the background thread, and a cancelled AsyncTask does not run onPostExecute, so
     * no install follows a cancel.
     */
    public final void cancelDownload() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        if (this.downloadTask != null) {
            this.downloadTask.cancel(true);
            this.downloadTask = null;
        }
    }

    /**
     * Dismisses the progress dialog first, then shows an error toast for a null or empty path,
     * which is what doInBackground returns on failure. If the file does not exist, nothing further
     * happens.
     */
    public void installApk(String filePath) {
        cancelDownload();
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showToast(R.string.app_update_download_error);
            return;
        }
        File apkFile = new File(filePath);
        if (apkFile.exists()) {
            Intent intent = new Intent("android.intent.action.INSTALL_PACKAGE");
            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the installer read the content
            // URI built below.
            intent.setFlags(1);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".fileprovider", apkFile);
            } else {
                uri = Uri.parse("file://" + filePath);
            }
            intent.setData(uri);
            this.activity.startActivity(intent);
        }
    }

    /**
     * Shows the non-cancelable progress dialog, ties its views to the new task's LiveData and
     * starts downloading apkUrl. The observers use activity as their owner, so they stop when the
     * activity is destroyed.
     */
    public final void showProgressDialog(int isDown, String apkUrl) {
        final ContentLoadingProgressBar progressBar;
        final TextView tv_percent;
        final TextView tv_progress;
        View contentView = this.activity.getLayoutInflater().inflate(R.layout.dialog_update, null);
        View v = contentView.findViewById(R.id.dialog_update_cancel);
        // The cancel button appears only when isDown is 0; otherwise the dialog offers no way to
        // stop the download.
        v.setVisibility(isDown == 0 ? View.VISIBLE : View.GONE);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Updater.this.cancelDownload();
            }
        });
        progressBar = (ContentLoadingProgressBar) contentView.findViewById(R.id.dialog_update_progressbar);
        tv_percent = (TextView) contentView.findViewById(R.id.dialog_update_percent);
        tv_progress = (TextView) contentView.findViewById(R.id.dialog_update_size);
        this.dialog = new AppCompatDialog(this.activity);
        this.dialog.setCancelable(false);
        this.dialog.setContentView(contentView);
        this.dialog.show();
        // The task must exist before the observers are added, because they attach to its LiveData
        // fields.
        this.downloadTask = new DownloadTask(this.activity, this);
        this.downloadTask.totalLength.observe(this.activity, new Observer<Integer>() {
            @Override
            public void onChanged(Integer maxLength) {
                progressBar.setMax(maxLength.intValue());
            }
        });
        this.downloadTask.progress.observe(this.activity, new Observer<Integer>() {
            @Override
            public void onChanged(Integer progress) {
                progressBar.setProgress(progress.intValue());
            }
        });
        LD.combine3(this.downloadTask.totalLength, this.downloadTask.sizeText, this.downloadTask.progress, this.activity, new LD.OnChanged3<Integer, String, Integer>() {
            @Override
            public void onChanged(Integer totalLength, String sizeText, Integer currentLength) {
                if (!(currentLength == null || totalLength == null)) {
                    // The percent of bytes received is truncated, so 524288 of 2097152 gives 25.
                    // The size text then reads, for example, "512K/2M".
                    int percent = (int) ((((double) currentLength.intValue()) / ((double) totalLength.intValue())) * 100.0d);
                    tv_percent.setText(percent + "%");
                    tv_progress.setText(Updater.formatFileSize(currentLength.intValue()) + "/" + sizeText);
                }
            }
        });
        // The URL becomes urls[0] in doInBackground.
        this.downloadTask.execute(new String[]{apkUrl});
    }

    /**
     * Builds the non-cancelable offer dialog, showing the description only when it is non-empty.
     * Confirming starts the download with the entity's IsDown flag and URL.
     */
    public final void showUpdateDialog(final UpdateResponse.UpdateEntity updateEntity) {
        AlertDialog.Builder aWBuilder = new AlertDialog.Builder(this.activity);
        final AlertDialog updateDialog = aWBuilder.create();
        updateDialog.setCancelable(false);
        updateDialog.setTitle(R.string.app_update_title);
        if (!TextUtils.isEmpty(updateEntity.Describe)) {
            updateDialog.setMessage(updateEntity.Describe);
        }
        // Button -1 is BUTTON_POSITIVE.
        updateDialog.setButton(-1, this.activity.getString(R.string.app_update_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Updater.this.showProgressDialog(updateEntity.IsDown, updateEntity.URL);
                dialog.dismiss();
            }
        });
        // Only optional updates can be dismissed
        if (updateEntity.IsUpdate == 0) {
            // Button -2 is BUTTON_NEGATIVE, and it only closes the dialog.
            updateDialog.setButton(-2, this.activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        updateDialog.show();
    }

    /**
     * Sends the version request and then observes updateEntityLiveData. A value set before the
     * observer is registered still arrives, because LiveData delivers its latest value to a newly
     * active observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        AsyncHttpUtils.sendRequestSafely("", "GetVersion", ApiUrls.otherHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
            @Override
            public void onResponse(int i, String content, Throwable e) {
                try {
                    // A null parse result ends here without any message, and any exception is only
                    // printed.
                    UpdateResponse response = JsonUtil.fromJson(content, UpdateResponse.class);
                    if (response == null) {
                        return;
                    }
                    // An unsuccessful reply shows the server's Message and offers no update.
                    if (!response.isSuccess()) {
                        ToastUtil.showMessage(response.Message);
                        return;
                    }
                    if (response.Data != null) {
                        if (!TextUtils.isEmpty(response.Data.URL)) {
                            Updater.this.updateEntityLiveData.setValue(response.Data);
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        this.updateEntityLiveData.observe(this.activity, new Observer<UpdateResponse.UpdateEntity>() {
            @Override
            public void onChanged(UpdateResponse.UpdateEntity updateEntity) {
                Updater.this.showUpdateDialog(updateEntity);
            }
        });
    }

    /**
     * Stops a running download and dismisses its dialog when the owner is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        cancelDownload();
    }

    /**
     * Downloads the package into the app's cache directory. It reports the total size once and the
     * running byte count as LiveData that the progress dialog observes.
     */
    public static class DownloadTask extends AsyncTask<String, Integer, String> {
        /**
         * Running total of bytes written, changed only in onProgressUpdate on the main thread.
         */
        public int downloadedLength;
        public MutableLiveData<Integer> totalLength = new MutableLiveData<>();
        public MutableLiveData<String> sizeText = new MutableLiveData<>();
        public MutableLiveData<Integer> progress = new MutableLiveData<>();
        public File apkFile;
        /**
         * Held weakly so that a running download does not keep the Updater and its activity
         * reachable.
         */
        public WeakReference<Updater> updaterRef;

        public DownloadTask(Context context, Updater updater) {
            // The name is fixed per package, so each download overwrites the previous file.
            apkFile = new File(context.getCacheDir(), context.getPackageName() + ".apk");
            updaterRef = new WeakReference<>(updater);
        }

        @Override
        public String doInBackground(String... urls) {
            BufferedOutputStream outputStream = null;
            InputStream inputStream = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                // Only the connect phase has a 10-second timeout; reads use the default.
                connection.setConnectTimeout(10000);
                connection.connect();
                if (connection.getResponseCode() != 200) {
                    return null;
                }
                // getContentLength is -1 when the server sends no length.
                totalLength.postValue(connection.getContentLength());
                sizeText.postValue(Updater.formatFileSize(connection.getContentLength()));
                inputStream = connection.getInputStream();
                outputStream = new BufferedOutputStream(new FileOutputStream(apkFile));
                // Each chunk is at most 1024 bytes, so each progress update adds at most that
                // much.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        return apkFile.getAbsolutePath();
                    }
                    // Only bytes actually read are published
                    publishProgress(read);
                    outputStream.write(buffer, 0, read);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        public void onPostExecute(String filePath) {
            super.onPostExecute(filePath);
            Updater updater = updaterRef.get();
            if (updater != null) {
                updater.installApk(filePath);
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            downloadedLength += values[0].intValue();
            progress.postValue(downloadedLength);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }
}
