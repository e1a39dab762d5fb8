/*
 * Settings screen where onClick dispatches each row either to another screen, an AsyncTask, the
 * update-check service, a logout, or a certificate-removal confirm. Update-check results come back
 * as a broadcast to receiver, which is registered in onCreate and unregistered in onDestroy. A
 * success response with a URL leads to showUpdateDialog, whose button starts DownloadUpdateTask,
 * and that task hands the saved file to the package installer. progressDialog and progressView are
 * shared between showUpdateDialog and the download task, so they are set before the task starts.
 * The cache size label is refreshed by CacheSizeTask on each resume and after ClearCacheTask
 * finishes.
 */
package com.elvelin.framework.myself.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.FileProvider;
import androidx.core.widget.ContentLoadingProgressBar;

import com.elvelin.framework.advice2.AdviceActivity;
import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.boot.App;
import com.elvelin.framework.boot.BootActivity;
import com.elvelin.framework.boot.SimpleWebActivity;
import com.elvelin.framework.cloud_sign.JalneVelCommonwork;
import com.elvelin.framework.repository.bean.response.StringResponse;
import com.elvelin.framework.http.response.UpdateResponse;
import com.elvelin.framework.service.CheckUpdateService;
import com.elvelin.framework.boot.SimpleWebActivity;
import com.elvelin.framework.welcome.ModifyPasswordActivity2;
import com.elvelin.framework.widget.MySelfSwitchButton;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.boot.LoginPrefs;
import app.util.CacheManager;
import app.util.JsonUtil;
import app.util.PreferenceHelper;
import app.util.WebServiceClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 设置中心
 *
 */
public class MySetActivity extends SuperActivity implements View.OnClickListener {
    private Button mLogout;

    /**
     * Row views bound in initView and wired to onClick in initEvent; they stay null until onCreate
     * has run initView.
     */
    private LinearLayout mLlyt_setting_pushset, mLlyt_setting_about,
            mLlyt_setting_sug, mLlyt_setting_version,llyt_password;
    private LinearLayout llyt_setting_help,llyt_setting_phone;
    private MySelfSwitchButton timeswitch_btn;
    private TextView versiontxt;

    private LinearLayout llyt_setting_clear_cert;

    /**
     * Makes this activity the click handler for the settings rows, so onClick dispatches on the
     * view id; it must run after initView, because the fields it uses are null until then.
     */
    private void initEvent() {
        mLogout.setOnClickListener(this);
        mLlyt_setting_pushset.setOnClickListener(this);
        mLlyt_setting_about.setOnClickListener(this);
        mLlyt_setting_sug.setOnClickListener(this);
        mLlyt_setting_version.setOnClickListener(this);
        llyt_setting_help.setOnClickListener(this);
        llyt_setting_phone.setOnClickListener(this);
        llyt_setting_clear_cert.setOnClickListener(this);
        llyt_password.setOnClickListener(this);
        findViewById(R.id.llyt_setting_clearcache).setOnClickListener(this);
        findViewById(R.id.llyt_setting_contact).setOnClickListener(this);

        findViewById(R.id.protocal).setOnClickListener(this);
        findViewById(R.id.protocol).setOnClickListener(this);
    }

    /**
     * Binds views from activity_setting and fills the version label with the installed package's
     * versionName; if the lookup throws, the stack trace is printed and the label keeps its layout
     * text.
     */
    private void initView() {
        mLogout = (Button) findViewById(R.id.ll_setting_logout);
        mLlyt_setting_pushset = (LinearLayout) findViewById(R.id.llyt_setting_pushset);
        mLlyt_setting_about = (LinearLayout) findViewById(R.id.llyt_setting_about);
        mLlyt_setting_sug = (LinearLayout) findViewById(R.id.llyt_setting_sug);
        mLlyt_setting_version = (LinearLayout) findViewById(R.id.llyt_setting_version);
        llyt_setting_help = (LinearLayout) findViewById(R.id.llyt_setting_help);
        llyt_setting_phone = (LinearLayout) findViewById(R.id.llyt_setting_phone);
        llyt_setting_clear_cert = (LinearLayout) findViewById(R.id.llyt_setting_clear_cert);
        llyt_password = (LinearLayout) findViewById(R.id.llyt_password);
        timeswitch_btn = (MySelfSwitchButton) findViewById(R.id.timeswitch_btn);
        versiontxt = (TextView) findViewById(R.id.version);

        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versiontxt.setText(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatch on the clicked view's id; any id not listed falls to default and does nothing.
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.llyt_setting_pushset:
                startActivity(new Intent(getApplicationContext(),
                        MySetPushActivity.class));
                break;
            case R.id.llyt_setting_about:
                // The loading dialog shown here is hidden by ShowUrlTask.handleResponse when the
                // request returns; 2 is sent as the request's type field.
                showProgressDialog(R.string.loading);
                new ShowUrlTask().execute(2);
                break;
            case R.id.llyt_password:
                startActivity(new Intent(this, ModifyPasswordActivity2.class));
                break;
            case R.id.protocal:
                SimpleWebActivity.start(this,getString(R.string.user_register_protocal), ApiUrls.wechatAgreementUrl);
                break;
            case R.id.protocol:
                SimpleWebActivity.start(this,getString(R.string.personal_info_protect_policy),"http://m.vendor.example/WeiXin_h5/grxxbh.html");
                break;
            case R.id.llyt_setting_contact:
                showToast("正在完善中，敬请期待");
                break;
            case R.id.llyt_setting_clearcache:
                // Clearing runs off the main thread; its onPostExecute shows the outcome and then
                // re-reads the cache size.
                new ClearCacheTask().execute();
                break;
            case R.id.llyt_setting_sug:
                startActivity(new Intent(getApplicationContext(),
                        AdviceActivity.class));
                break;
            case R.id.llyt_setting_help:
                startActivity(new Intent(this
                        ,HelpActivity.class));
                break;
            case R.id.llyt_setting_phone:
                intent = new Intent(getApplicationContext(), SimpleWebActivity.class);
                intent.putExtra("url", "http://www.shop.example/functions/qrcode/contact.html");
                startActivity(intent);
                break;
            case R.id.llyt_setting_version:
                // The service's result arrives later as the update broadcast handled by receiver,
                // not as a return value here.
                startService(new Intent(this, CheckUpdateService.class));
                break;
            case R.id.ll_setting_logout:
                //退出登录
                App.getInstance().getGlobalData().clearActiveRequest();
                LoginPrefs.saveAccount(this, null);
                BootActivity.start(false);
                break;
            case R.id.llyt_setting_clear_cert:
                // Certificate removal needs a confirm; the negative button has a null listener, so
                // cancelling only dismisses the dialog.
                new AlertDialog.Builder(this).setTitle(R.string.myset_clear_cert).setMessage(R.string.myset_clear_cert_info).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JalneVelCommonwork.clearCertificate(MySetActivity.this,null);
                    }
                }).setNegativeButton(R.string.cancel,null).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.shifeng.vip.ACTION_APP_UPDATE");
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so only broadcasts
        // from this app reach it; older releases have no such flag argument.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
        initView();
        initEvent();
        initData();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; a receiver left registered would keep a
        // reference to this finished activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the cache size label is re-read each time the screen comes back
        // into view.
        new CacheSizeTask().execute();
    }

    private void initData() {
    }

    /**
     * Builds the non-cancelable update prompt from the entity carried by the broadcast. The
     * positive button creates the progress dialog, stores it and its view in progressDialog and
     * progressView (both read by DownloadUpdateTask), and starts the download with the entity's
     * URL and the folder type "Update". A negative cancel button is added only when IsUpdate is 0;
     * otherwise the update button is the only way out of the prompt.
     */
    private void showUpdateDialog(final UpdateResponse.UpdateEntity update) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setTitle(R.string.app_update_title);
        // With no Describe text the prompt shows just the title.
        if (!TextUtils.isEmpty(update.Describe)) {
            dialog.setMessage(update.Describe);
        }
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.app_update_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DownloadUpdateTask updateTask = new DownloadUpdateTask(MySetActivity.this);
                progressDialog = new AppCompatDialog(MySetActivity.this);
                progressDialog.setTitle(R.string.app_update_downloading);
                progressDialog.setCancelable(false);

                progressView = getLayoutInflater().inflate(R.layout.dialog_update, null);
                progressDialog.setContentView(progressView);
                // An IsDown of 0 shows the cancel button on the progress dialog; any other value
                // hides it, so the download cannot be stopped from the dialog.
                progressView.findViewById(R.id.dialog_update_cancel).setVisibility(update.IsDown == 0 ? View.VISIBLE : View.GONE);
                progressView.findViewById(R.id.dialog_update_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                                progressDialog.dismiss();
                                // cancel(true) interrupts the background thread, and a cancelled
                                // AsyncTask does not call onPostExecute, so no install is started.
                                updateTask.cancel(true);
                    }
                });
                progressDialog.show();
                // progressView is assigned above before execute, because the task reads it to set
                // up and advance the progress bar.
                updateTask.execute(update.URL, "Update");
            }
        });
        if (update.IsUpdate == 0) {
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
        dialog.show();
    }

    private AppCompatDialog progressDialog;
    private View progressView;
    /**
     * Handles the app-update broadcast and acts only on a response whose Code is "0000". Data with
     * an empty URL but a Describe is shown as a toast; Data with a URL opens showUpdateDialog; any
     * other case, including a missing response extra, is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) return;
            if (intent.getAction().equals("com.shifeng.vip.ACTION_APP_UPDATE")) {
                UpdateResponse response = null;
                if (intent.hasExtra("response")) {
                    response = (UpdateResponse) intent.getSerializableExtra("response");
                }
                if (null != response && !TextUtils.isEmpty(response.Code) && response.Code.equals("0000")) {
                    if (null != response.Data && TextUtils.isEmpty(response.Data.URL) && !TextUtils.isEmpty(response.Data.Describe)) {
                        showToast(response.Data.Describe);
                    } else if (null != response.Data && !TextUtils.isEmpty(response.Data.URL)) {
                        showUpdateDialog(response.Data);
                    }
                }
            }
        }
    };

    /**
     * Asks the activity web service for a page URL of the given type and opens it in
     * SimpleWebActivity; the request carries the saved cloudId as client_id, or an empty string
     * when none is stored.
     */
    public class ShowUrlTask extends AsyncTask<Integer, Integer, String> {

        private ShowUrlTask() {
        }

        @Override
        public String doInBackground(Integer... params) {
            String result = null;

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ActivityAction", "GetShowURL");
                jsonObject.put("client_id", PreferenceHelper.getInstance().getPrefs().getString("cloudId", ""));
                jsonObject.put("type", params[0]);
                String json = jsonObject.toString();

                WebServiceClient client = new WebServiceClient();
                result = client.callWebService(json, ApiUrls.activityPageMethod, ApiUrls.activityWebServiceUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // Exceptions thrown while parsing are caught here; the loading dialog is already
                // hidden because handleResponse hides it first.
                handleResponse(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void handleResponse(String result) throws Exception {
            hideProgressDialog();
            StringResponse response = JsonUtil.fromJson(result, StringResponse.class);
            // Failure means a null parse, an empty Code or a Code other than "0000"; the server's
            // Message is toasted only when present, otherwise nothing is shown.
            if (null == response || TextUtils.isEmpty(response.Code) || !response.Code.equals("0000")) {
                if (null != response && !TextUtils.isEmpty(response.Message)) {
                    showToast(response.Message);
                }
                return;
            }

            // On success the response's Data string is used as the page URL.
            startActivity(new Intent(MySetActivity.this, SimpleWebActivity.class)
                    .putExtra("url", response.Data));
        }
    }

    /**
     * Downloads the file at param[0] into a folder named by param[1] and returns its path, or null
     * on failure; onPostExecute then launches the installer. totalBytes and sizeText are set once
     * the response starts, and downloadedBytes grows with each published chunk.
     */
    public class DownloadUpdateTask extends AsyncTask<String, Integer, String> {
        public Context context;
        public String sizeText;
        public int totalBytes, downloadedBytes;

        public DownloadUpdateTask(Context ctx) {
            this.context = ctx;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... param) {
            String path = null;
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                String url = param[0];
                String type = param[1];
                URL _url = new URL(url);
                conn = (HttpURLConnection) _url.openConnection();
                conn.setConnectTimeout(10000);
                conn.connect();
                // For any status other than 200, path stays null, which onPostExecute reports as a
                // download error.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    totalBytes = conn.getContentLength();
                    sizeText = formatSize(totalBytes);
                    ((ContentLoadingProgressBar) progressView.findViewById(R.id.dialog_update_progressbar)).setMax(totalBytes);
                    is = conn.getInputStream();
                    // The file goes to the app's external files folder for the type when storage
                    // is mounted, to a path built under Android/data when that folder is
                    // unavailable, else to internal files. The URL's file part is appended, e.g.
                    // type Update and URL path /apk/app.apk gives the external Update folder plus
                    // /apk/app.apk.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        if (null != context.getExternalFilesDir(type)) {
                            path = context.getExternalFilesDir(type).getPath() + _url.getFile();
                        } else {
                            path = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + App.getInstance().getPackageName() + "/files/" + type + _url.getFile();
                        }
                    } else {
                        path = getFilesDir().getPath() + _url.getFile();
                    }
                    File file = new File(path);
                    // Parent folders are created first because the URL path may contain
                    // subfolders.
                    File dir = new File(file.getParent());
                    dir.mkdirs();
                    file.createNewFile();
                    // The whole body is buffered in memory and written to the file only after the
                    // read loop ends, so a read that fails part way writes no bytes to the file.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int readed;
                    while (true) {
                        readed = is.read(buffer);
                        // only bytes actually read are reported as progress
                        if (readed == -1) {
                            break;
                        }
                        publishProgress(readed);
                        bos.write(buffer, 0, readed);
                    }
                    bos.close();
                    is.close();

                    byte[] bResult = bos.toByteArray();
                    fos = new FileOutputStream(file);
                    fos.write(bResult);
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception yields a null path, so onPostExecute never tries to install the
                // file.
                path = null;
            } finally {
                try {
                    if (null != is) is.close();
                } catch (Exception ignored) {
                }
                try {
                    if (null != fos) fos.close();
                } catch (Exception ignored) {
                }
                if (null != conn) conn.disconnect();
            }
            return path;
        }

        /**
         * Returns whole kibibytes plus K below 1 MiB, and up to two decimals plus M from 1 MiB up;
         * zero or negative sizes give null. E.g. 500000 gives 500000/1024 = 488K, and 2621440
         * gives 2.5M.
         */
        public final String formatSize(int size) {
            String text = null;
            if (size > 0 && size < 1024 * 1024) {
                text = size / 1024 + "K";
            } else if (size >= 1024 * 1024) {
                text = new DecimalFormat(".##").format(size / (1024*1024.0)) + "M";
            }
            return text;
        }

        @Override
        public void onPostExecute(String aBoolean) {
            super.onPostExecute(aBoolean);
            // The progress dialog is closed on both success and failure.
            progressDialog.dismiss();
            if (TextUtils.isEmpty(aBoolean)) {
                // The error is posted to the App's handler as a message whose object is the string
                // id.
                App.getInstance().handler.obtainMessage(0, R.string.app_update_download_error).sendToTarget();
                return;
            }
            File file = new File(aBoolean);
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // From API 24 a content URI from the FileProvider authority (package name plus
                // .fileprovider) is used, and earlier releases get a plain file URI;
                // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI.
                Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(MySetActivity.this, MySetActivity.this.getPackageName() + ".fileprovider", file):Uri.parse("file://" + aBoolean);
                intent.setData(uri);
                context.startActivity(intent);
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            downloadedBytes += values[0];
            int percent = (int) (((double) downloadedBytes / (double) totalBytes) * 100);
            ((ContentLoadingProgressBar) progressView.findViewById(R.id.dialog_update_progressbar)).setProgress(downloadedBytes);
            ((TextView) progressView.findViewById(R.id.dialog_update_percent)).setText(percent + "%");
            ((TextView) progressView.findViewById(R.id.dialog_update_size)).setText(formatSize(downloadedBytes) + "/" + sizeText);
        }
    }

    /**
     * Reads the cache size string off the main thread and shows it in the setting_cachesize label.
     */
    public class CacheSizeTask extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... params) {
            return CacheManager.getInstance().getCacheSize();
        }

        @Override
        public void onPostExecute(String result) {
            ((TextView)findViewById(R.id.setting_cachesize)).setText(result);
        }
    }

    /**
     * Clears the cache in the background, toasts the outcome, then starts a new CacheSizeTask so
     * the label shows the size after clearing.
     */
    public class ClearCacheTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        public Boolean doInBackground(String... params) {
            return CacheManager.getInstance().clearCache();
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (result) {
                showToast("清除成功");
            } else {
                showToast("清除出现异常");
            }
            new CacheSizeTask().execute();
        }
    }
}
