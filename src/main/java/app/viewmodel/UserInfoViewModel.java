/*
 * Backs a form that loads and submits a person's identity details to one of two server actions
 * chosen by online. The constructor wires codeState to a 60-second countdown and starts
 * loadUserInfo, whose reply fills the image URLs and posts a ResultEvent. requestEditCode moves
 * codeState through 1, 2 and back to 0. compressAndUpload shrinks a picture, UploadImageTask
 * Base64-encodes it off the main thread, and UploadResponseHandler stores the returned URL, while
 * the status fields show progress text. submitUserInfo sends every field and posts a done event on
 * success.
 */
package app.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.AsyncTask;
import android.os.CountDownTimer;

import androidx.lifecycle.Observer;

import app.api.ApiUrls;
import app.ui.event.BaseViewModel;
import app.ui.event.ResultEvent;
import app.util.JsonUtil;
import app.util.ToastUtil;
import app.util.UserHelper;

import androidx.lifecycle.MediatorLiveData;

import com.elvelin.framework.activity.UserInfoSubmitActivity;
import com.elvelin.framework.activity.response.GetRepresenterOrContacterRes;
import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.register.response.IDCardInfoResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.util.SystemUtil;
import com.shifeng.vip.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoViewModel extends BaseViewModel {

    /**
     * Static, so it is shared by every instance; loadUserInfo uses it as the type of the event it
     * posts.
     */
    public static int userType = 1;
    public boolean online;
    public int pageType;

    /**
     * Code request state: 1 while requesting, 2 once the server accepts, and 0 after a failure or
     * when the countdown ends.
     */
    public MediatorLiveData<Integer> codeState = new MediatorLiveData<>();
    /**
     * Whole seconds left in the countdown, set only by codeState's observer.
     */
    public MediatorLiveData<Integer> countdownSeconds = new MediatorLiveData<>();
    public CountDownTimer codeTimer;
    public MediatorLiveData<String> frontImageUrl = new MediatorLiveData<>();
    public MediatorLiveData<String> backImageUrl = new MediatorLiveData<>();
    public MediatorLiveData<String> frontImageStatus = new MediatorLiveData<>();
    public MediatorLiveData<String> backImageStatus = new MediatorLiveData<>();
    public MediatorLiveData<Boolean> submitting = new MediatorLiveData<>();

    public UserInfoViewModel(Application application, boolean online, int pageType) {
        super(application);
        this.online = online;
        this.pageType = pageType;
        // As a MediatorLiveData source, codeState is followed only while countdownSeconds has
        // active observers, so the timer starts only if something observes the countdown.
        countdownSeconds.addSource(codeState, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == null) {
                    return;
                }
                // Any non-null state stops the running timer, so a new request or a reset never
                // leaves two countdowns.
                if (codeTimer != null) {
                    codeTimer.cancel();
                }
                if (integer == 2) {
                    codeTimer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The cast binds before the division: 42,500 ms left gives 42,500 /
                            // 1000 = 42.
                            countdownSeconds.setValue((int) millisUntilFinished / 1000);
                        }

                        @Override
                        public void onFinish() {
                            // Returning to 0 re-enters the observer above, which cancels this
                            // finished timer and starts none.
                            codeState.setValue(0);
                        }
                    }.start();
                }
            }
        });
        // loadUserInfo is final, so this constructor call cannot reach a subclass override.
        loadUserInfo();
    }

    @Override
    public void onCleared() {
        // Stops tick callbacks from updating LiveData after the view model is discarded.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onCleared();
    }

    public void submitUserInfo(String frontUrl, String backUrl, String name, String contact, String idNumber, String captcha) {
        try {
            submitting.setValue(true);
            JSONObject json = new JSONObject();
            json.put("Person", name);
            json.put("Mobile", contact);
            json.put("IDCard", idNumber);
            // The image names sent are a fixed prefix plus the extension taken from each URL.
            json.put("IDCardJustImgName", "正面." + SystemUtil.getFileExtension(frontUrl));
            json.put("IDCardBackImgName","背面." + SystemUtil.getFileExtension(backUrl));
            json.put("IDCardJustImgLink", frontUrl);
            json.put("IDCardBackImgLink", backUrl);
            // Other page types send no Code field.
            if (UserHelper.isTypeTwo(pageType)) {
                json.put("Code", captcha);
            }
            new AsyncHttpUtils().sendRequestSafely(json.toString(), online ? "UpdateOnlineContacts" : "UpdateCorporateInfo", ApiUrls.userHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int code, String result, Throwable exception) {
                    // Cleared before parsing so the submitting flag resets on every reply,
                    // including unreadable ones.
                    submitting.setValue(false);
                    try {
                        UserInfoSubmitActivity.ModifyRepresenterInLawRes response = JsonUtil.fromJson(result, UserInfoSubmitActivity.ModifyRepresenterInLawRes.class);
                        if (response == null) {
                            ToastUtil.showToast(R.string.data_format_error);
                            return;
                        }
                        // The server message is shown for both success and failure.
                        ToastUtil.showMessage(response.Message);
                        if (!response.isSuccess()) {
                            return;
                        }
                        // Only a successful reply posts the done event carrying its Data.
                        postEvent(ResultEvent.doneWith(response.Data));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadUserInfo() {
        try {
            JSONObject json = new JSONObject();
            // Sends 2 in online mode and 1 otherwise; requestEditCode sends the same value.
            json.put("Type", online ? 2 : 1);
            new AsyncHttpUtils().sendRequestSafely(json.toString(), "GetUserCorporateOrOnline", ApiUrls.userHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int code, String result, Throwable exception) {
                    try {
                        GetRepresenterOrContacterRes response = JsonUtil.fromJson(result, GetRepresenterOrContacterRes.class);
                        // A missing or failed reply is dropped silently, leaving the image URLs
                        // unset.
                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        postEvent(new ResultEvent(userType, response.Data));
                        frontImageUrl.setValue(response.Data.frontImg);
                        backImageUrl.setValue(response.Data.backImg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestEditCode() {
        // Set before sending so the UI shows the request in progress; the observer also cancels
        // any running countdown.
        codeState.setValue(1);
        JSONObject json = new JSONObject();
        try {
            json.put("Type", online ? 2 : 1);
            new AsyncHttpUtils().sendRequestSafely(json.toString(), "GetUserInfoEditCode", ApiUrls.userHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int code, String result, Throwable exception) {
                    try {
                        // A null body resets the state to 0 so the code can be requested again.
                        if (result != null) {
                            BaseResponse response = JsonUtil.fromJson(result, BaseResponse.class);
                            if (response == null) {
                                codeState.setValue(0);
                                ToastUtil.showToast(R.string.data_format_error);
                                return;
                            }
                            ToastUtil.showMessage(response.Message);
                            if (!response.isSuccess()) {
                                codeState.setValue(0);
                                return;
                            }
                            // Success starts the 60-second countdown through the constructor's
                            // observer.
                            codeState.setValue(2);
                        } else {
                            codeState.setValue(0);
                            ToastUtil.showToast(R.string.data_error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void compressAndUpload(final String path, final boolean isFront) {
        (isFront ? frontImageStatus : backImageStatus).setValue("处理中");
        // The second argument is 500 * 1024 = 512,000, the size passed for the compressed file.
        SystemUtil.compressFilesAsync(Arrays.asList(path), 500 * 1024, new SystemUtil.OnSmallerSizeFilePath() {
            @Override
            public void onSmallerSizeFilePath(List<String> result) {
                (isFront ? frontImageStatus : backImageStatus).setValue(null);
                if (result == null || result.size() < 1 || result.get(0) == null) {
                    (isFront ? frontImageStatus : backImageStatus).setValue("处理失败");
                    return;
                }
                // Only the first path is used, since one file was submitted.
                uploadImage(result.get(0), isFront);
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    public final void uploadImage(final String path, boolean isFront) {
        (isFront ? frontImageStatus : backImageStatus).setValue("上传中");
        new UploadImageTask(this, path, isFront).execute();
    }

    public static class UploadImageTask extends AsyncTask<Void, Void, String> {

        final UserInfoViewModel viewModel;
        final String path;
        final boolean isFront;

        UploadImageTask(UserInfoViewModel viewModel, String path, boolean isFront) {
            this.viewModel = viewModel;
            this.path = path;
            this.isFront = isFront;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Runs on AsyncTask's background thread, keeping file reading and encoding off the
            // main thread.
            return SystemUtil.pathToBase64(path);
        }

        @Override
        protected void onPostExecute(String base64) {
            // Example: a path ending in .jpg sends fileName 1.jpg and a data URI starting
            // data:image/jpg;base64,.
            try {
                JSONObject json = new JSONObject();
                json.put("imgType", "other");
                String extension = SystemUtil.getFileExtension(path);
                json.put("fileName", "1." + extension);
                json.put("fileBase64Str", "data:image/" + extension + ";base64," + base64);
                // UploadResponseHandler receives the task so it can reach the view model and the
                // front or back flag.
                new AsyncHttpUtils().sendRequestSafely(json.toString(), "UploadIDBase64ReturnInfo", ApiUrls.selfRegistrationUrl, new UploadResponseHandler(this));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                File cacheFile = new File(path);
                // Only a file directly inside the app cache directory is deleted, after its
                // content has already been read; files elsewhere stay.
                if (viewModel.getApplication().getCacheDir().getAbsolutePath().equals(cacheFile.getParent())) {
                    cacheFile.delete();
                }
            }
        }
    }

    public static class UploadResponseHandler implements AsyncHttpUtils.OnResponseListener {

        private final UploadImageTask task;

        UploadResponseHandler(UploadImageTask task) {
            this.task = task;
        }

        @Override
        public void onResponse(int code, String result, Throwable exception) {
            (task.isFront ? task.viewModel.frontImageStatus : task.viewModel.backImageStatus).setValue(null);
            try {
                IDCardInfoResponse response = JsonUtil.fromJson(result, IDCardInfoResponse.class);
                if (response == null) {
                    ToastUtil.showToast(R.string.upload_image_fail);
                    return;
                }
                if (!response.isSuccess()) {
                    ToastUtil.showMessage(response.Message);
                    return;
                }
                (task.isFront ? task.viewModel.frontImageUrl : task.viewModel.backImageUrl).setValue(response.Data.licenseImgUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
