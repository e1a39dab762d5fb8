/*
 * Backs a screen that creates or edits a resource order. keyword holds the order id, selectedType
 * and images hold the form, and a non-null loadingMessage marks a running step. With an order id,
 * the constructor prefills the type and images. Without one, and with initial status 1, it loads
 * the type choices. submitForm starts uploadImages, which sends one image through copyUriToCache,
 * shrinkImage, encodeImage and the upload request by way of nested observers. Each result calls
 * uploadImages again until no image needs work and saveResource runs. Save, submit and cancel
 * reach the screen as ResultEvents 1, 2 and 3.
 */
package app.resource.edit2;

import android.app.Application;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.Observer;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.submit_resources.ResResource;
import com.elvelin.framework.submit_resources.detail.ResourceDetailReq;
import com.elvelin.framework.submit_resources.detail.ResourceDetailRes;
import com.elvelin.framework.submit_resources.edit.Image;
import com.elvelin.framework.submit_resources.edit.ResourceCancelReq;
import com.elvelin.framework.submit_resources.edit.ResourceImgUploadReq;
import com.elvelin.framework.submit_resources.edit.ResourceImgUploadRes;
import com.elvelin.framework.submit_resources.edit.ResourceSaveReq;
import com.elvelin.framework.submit_resources.edit.ResourceSaveRes;
import com.elvelin.framework.submit_resources.edit.ResourceSubmitReq;
import com.elvelin.framework.submit_resources.edit.ResourceSubmitRes;
import com.elvelin.framework.submit_resources.list.ResourcesConditionRes;
import com.elvelin.framework.util.SystemUtil;
import com.shifeng.vip.R;

import app.shared.AppEvents;
import app.ui.event.BaseViewModel;
import app.ui.event.ResultEvent;
import app.http.ObserveOnceLiveData;
import app.http.RequestSender;
import app.resources.vm.ResourcesConditionRequest;
import app.thread.pool.ThreadPoolHelper;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.core.common.ListUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResourceEditViewModel extends BaseViewModel {
    /**
     * Order id of the resource being edited, or the empty string when there is none yet.
     * saveResource replaces it with the id the server returns, and submitResource and
     * cancelResource run only once it is set.
     */
    public final MediatorLiveData<String> keyword = new MediatorLiveData<>();

    /**
     * Type choices for a new resource. The status source in the constructor fills it at most once,
     * because that source returns while a value is present.
     */
    public final MediatorLiveData<List<ResourcesConditionRes.Item>> conditionList = new MediatorLiveData<>();

    /**
     * The chosen type. submitForm stops while it is null, and for an existing order it is rebuilt
     * from the detail response.
     */
    public final MutableLiveData<ResourcesConditionRes.Item> selectedType = new MediatorLiveData<>();

    /**
     * Form images. addImages and removeImage always set a new list, while the upload chain changes
     * Image objects in place and re-posts the same list so observers redraw each image's state.
     */
    public final MediatorLiveData<List<Image>> images = new MediatorLiveData<>();
    /**
     * Set to 2 after a successful save. Each change runs the conditionList source below.
     */
    public final MutableLiveData<Integer> status = new MediatorLiveData<>();

    /**
     * Progress text for the user. While it is non-null, submitForm, submitResource and
     * cancelResource return at once. Each request callback and each failed image step set it back
     * to null.
     */
    public final MutableLiveData<String> loadingMessage = new MediatorLiveData<>();

    /**
     * A null order_id becomes the empty string. initialStatus is captured by the status source, so
     * only the value given here decides whether type choices load.
     */
    public ResourceEditViewModel(Application app, String order_id, final int initialStatus) {
        super(app);

        keyword.setValue(order_id == null ? "" : order_id);
        status.setValue(initialStatus);

        // The source is added after status already has a value, so when conditionList gains an
        // observer this callback receives the current status and can load the choices right away.
        conditionList.addSource(status, new Observer<Integer>() {
            @Override
            public void onChanged(Integer newStatus) {
                // Choices load only for a screen opened with status 1 and no order id, and only
                // while none are loaded. After saveResource sets status 2, for example, keyword is
                // no longer empty, so nothing reloads.
                if (initialStatus != 1) {
                    return;
                }

                if (!StringUtil.isEmpty(keyword.getValue())) {
                    return;
                }

                if (conditionList.getValue() != null) {
                    return;
                }

                RequestSender.requestInternal(new ResourcesConditionRequest(), false).observeSource(conditionList, new ObserveOnceLiveData.ResponseCallback<ResourcesConditionRes>() {
                    @Override
                    public void onValue(ResourcesConditionRes value) {
                        conditionList.setValue(value.Data);
                    }
                });
            }
        });

        // An existing order is fetched to prefill the form. The progress text shows until its
        // response arrives, whether it succeeds or not.
        if (StringUtil.isNotEmpty(order_id)) {
            loadingMessage.setValue(app.getString(R.string.loading));
            RequestSender.requestInternal(new ResourceDetailReq(order_id), true).observeSource(images, new Observer<ResourceDetailRes>() {
                @Override
                public void onChanged(ResourceDetailRes res) {
                    loadingMessage.setValue(null);
                    // A failed or empty response only clears the progress text and leaves the form
                    // as it was.
                    if (res == null || !res.isSuccess() || res.Data == null) {
                        return;
                    }

                    // The selection is rebuilt from the detail's type and type name, because
                    // conditionList is never loaded when an order id was given.
                    ResourcesConditionRes.Item selected = new ResourcesConditionRes.Item();
                    selected.type = res.Data.CreditType;
                    selected.typeName = res.Data.CreditTypeName;
                    selectedType.setValue(selected);

                    // Each stored photo becomes an Image tagged with the order's type. Without
                    // photos, images keeps its previous value.
                    if (res.Data.CreditPhotoVOs != null) {
                        List<Image> remoteImages = new ArrayList<>(res.Data.CreditPhotoVOs.size());
                        for (ResResource.Img remote : res.Data.CreditPhotoVOs) {
                            remoteImages.add(new Image(remote, res.Data.CreditType));
                        }
                        images.setValue(remoteImages);
                    }
                }
            });
        }
    }

    /**
     * Each dispatch helper only forwards to postEvent. The codes used in this class are 1 for
     * save, 2 for submit and 3 for cancel.
     */
    public static void dispatchSaveEvent(ResourceEditViewModel vm, ResultEvent event) {
        vm.postEvent(event);
    }

    public static void dispatchSubmitEvent(ResourceEditViewModel vm, ResultEvent event) {
        vm.postEvent(event);
    }

    public static void dispatchCancelEvent(ResourceEditViewModel vm, ResultEvent event) {
        vm.postEvent(event);
    }

    /**
     * Needs an order id and no running step. On success the screen gets event 3, and
     * AppEvents.ObserverHub receives Boolean.TRUE, the same broadcast saveResource sends.
     */
    public void cancelResource() {
        if (loadingMessage.getValue() != null) {
            return;
        }

        if (StringUtil.isEmpty(keyword.getValue())) {
            return;
        }

        loadingMessage.setValue(getApplication().getString(R.string.loading));
        RequestSender.requestInternal(new ResourceCancelReq(this.keyword.getValue()), true).observeSource(getEvent(), new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse res) {
                loadingMessage.setValue(null);
                if (res == null || !res.isSuccess()) {
                    return;
                }

                dispatchCancelEvent(ResourceEditViewModel.this, new ResultEvent(3));
                AppEvents.ObserverHub.postToAll(Boolean.TRUE);
            }
        });
    }

    /**
     * Builds a new list instead of editing the current one. Observers of images then see a change,
     * and an upload pass already running keeps working on the list it started with.
     */
    public void addImages(List<Uri> uris, int position) {
        List<Image> current = images.getValue();
        List<Image> result;
        if (current != null) {
            result = new ArrayList<>(current.size() + uris.size());
            result.addAll(current);
        } else {
            result = new ArrayList<>(uris.size());
        }

        List<Image> appended = new ArrayList<>(uris.size());
        // A uri already in the list is skipped. Uris are only compared with existing images, not
        // with each other, so a uri repeated in the input is added twice. Stored images have no uri.
        outer:
        for (Uri uri : uris) {
            if (current != null) {
                for (Image image : current) {
                    if (uri.equals(image.uri)) {
                        continue outer;
                    }
                }
            }
            appended.add(new Image(uri));
        }

        // A position inside the list replaces the image there. With [A, B, C], position 1 and new
        // [D, E], the result is [A, D, E, C]. When every uri was a duplicate the list stays as
        // it was. Any other position appends.
        if (position < result.size()) {
            if (!appended.isEmpty()) {
                result.remove(position);
                result.addAll(position, appended);
            }
        } else {
            result.addAll(appended);
        }

        this.images.setValue(result);
    }

    /**
     * Works on a copy for the same reason as addImages. List.remove picks the entry by
     * Image.equals, and nothing is set when no entry matches.
     */
    public void removeImage(Image image) {
        List<Image> current = images.getValue();
        if (current == null) {
            return;
        }

        List<Image> newImages = new ArrayList<>(current);
        if (newImages.remove(image)) {
            images.setValue(newImages);
        }
    }

    /**
     * A type must be chosen and at least one image present, otherwise a toast explains and nothing
     * is sent. The live images list itself is handed to uploadImages.
     */
    public void submitForm() {
        if (loadingMessage.getValue() != null) {
            return;
        }

        ResourcesConditionRes.Item selected = selectedType.getValue();
        if (selected == null) {
            ToastUtil.showMessage("需选择资料类型");
            return;
        }

        List<Image> form = this.images.getValue();
        if (form == null || form.size() == 0) {
            ToastUtil.showMessage("需上传至少一张图片");
            return;
        }

        uploadImages(selected, form);
    }

    /**
     * Needs an order id, so it works only after the order exists, either from the constructor or
     * from a successful save. Event 2 carries the response Data and is sent only when Data is
     * non-null.
     */
    public void submitResource() {
        if (loadingMessage.getValue() != null) {
            return;
        }

        if (StringUtil.isEmpty(keyword.getValue())) {
            return;
        }

        loadingMessage.setValue(getApplication().getString(R.string.loading));
        RequestSender.requestInternal(new ResourceSubmitReq(keyword.getValue()), true).observeSource(getEvent(), new Observer<ResourceSubmitRes>() {
            @Override
            public void onChanged(ResourceSubmitRes res) {
                loadingMessage.setValue(null);
                if (res == null || !res.isSuccess()) {
                    return;
                }

                if (res.Data != null) {
                    dispatchSubmitEvent(ResourceEditViewModel.this, new ResultEvent(2, res.Data));
                }
            }
        });
    }

    /**
     * Has no busy check, because uploadImages calls it at the end of a pass. keyword may still be
     * empty here for a new resource. On success the returned OrderId becomes the keyword and
     * status moves to 2, so later submit and cancel calls target the saved order.
     */
    public final void saveResource(final ResourcesConditionRes.Item type, List<Image> images) {
        loadingMessage.setValue(getApplication().getString(R.string.loading));
        RequestSender.requestInternal(new ResourceSaveReq(keyword.getValue(), type, images), true).observeSource(getEvent(), new Observer<ResourceSaveRes>() {
            @Override
            public void onChanged(ResourceSaveRes res) {
                loadingMessage.setValue(null);
                if (res == null || !res.isSuccess()) {
                    return;
                }

                ResourceSaveRes.Data data = res.Data;
                if (data == null || StringUtil.isEmpty(data.OrderId)) {
                    return;
                }

                keyword.setValue(res.Data.OrderId);
                status.setValue(2);
                dispatchSaveEvent(ResourceEditViewModel.this, new ResultEvent(1));
                AppEvents.ObserverHub.postToAll(Boolean.TRUE);
            }
        });
    }

    // Uploads the first image that still needs it; once none is left, the resource is saved.
    public void uploadImages(final ResourcesConditionRes.Item selected, final List<Image> images) {
        // Each pass rescans from index 0, since the upload chain calls back here after every
        // result. A failed image stops the pass only when the scan reaches it, so images before it
        // are still handled first.
        for (int i = 0; i < images.size(); i++) {
            Image image = images.get(i);
            if (image.isFailed()) {
                ToastUtil.showMessage("存在上传失败的图片，需重试或删除");
                return;
            }

            // When image.position is set and differs from the selected type, say 3 against 5, the
            // image's remote data and position are cleared and it is sent again, so it is uploaded
            // under type 5.
            Integer type = image.position;
            if (type != null && type.intValue() != selected.type) {
                image.markDone();
                image.remoteImage = null;
                image.position = null;
                uploadImage(selected, images, image, i);
                return;
            }

            // The first image whose isDone() is true is sent next. Only a scan that sends nothing
            // and finds no failed image reaches the save.
            if (image.isDone()) {
                uploadImage(selected, images, image, i);
                return;
            }
        }

        saveResource(selected, images);
    }

    /**
     * Starts the per-image chain: copy the picked uri into the cache, shrink, encode, then upload.
     * Each stage's observer is added to getEvent(), so it runs on the main thread once the
     * background result is posted. The message counts from 1, so index 0 shows image 1.
     */
    public void uploadImage(final ResourcesConditionRes.Item form, final List<Image> images, final Image image, final int index) {
        loadingMessage.setValue("正在处理第" + (index + 1) + "张图片");
        Log.v("ResourceEditVm", "正在处理第" + (index + 1) + "张图片");

        MutableLiveData<String> before = ResourceEditViewModel.copyUriToCache(getApplication(), image.uri);
        getEvent().addSource(before, new CopyImageObserver(this, index, image, form, images));
    }

    /**
     * Copies the content behind input into a cache file named after the current time in
     * milliseconds, on a pool thread. The returned LiveData later receives the file's absolute
     * path, or null if any step throws. Both streams are closed in finally either way.
     */
    public static MutableLiveData<String> copyUriToCache(final Application app, final Uri input) {
        final MutableLiveData<String> result = new MediatorLiveData<>();
        ThreadPoolHelper.execute(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                OutputStream os = null;
                try {
                    is = new BufferedInputStream(app.getContentResolver().openInputStream(input));
                    File file = new File(app.getCacheDir(), "" + System.currentTimeMillis());
                    os = new BufferedOutputStream(new FileOutputStream(file));
                    ListUtils.copyStream(is, os);
                    Log.v("ResourceEditVM", "缓存图片大小：" + file.length());
                    result.postValue(file.getAbsolutePath());
                } catch (Exception e) {
                    result.postValue(null);
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
        return result;
    }

    /**
     * Runs SystemUtil.pathToBase64 on a pool thread and posts its string, which becomes the image
     * data of the upload request.
     */
    public static MutableLiveData<String> encodeImage(final String path) {
        final MutableLiveData<String> result = new MutableLiveData<>();

        ThreadPoolHelper.execute(new Runnable() {
            @Override
            public void run() {
                result.postValue(SystemUtil.pathToBase64(path));
            }
        });

        return result;
    }

    /**
     * Compresses toward a byte target based on file size: up to 2048000 bytes the target is
     * 512000, above that a quarter of the size, so a 6000000-byte file aims at 1500000. The
     * LiveData gets the first output path, or null when the callback gives no usable one.
     */
    public static MutableLiveData<String> shrinkImage(String path) {
        final MutableLiveData<String> result = new MutableLiveData<>();

        File file = new File(path);
        int target = file.length() <= 2048000 ? 512000 : (int) (file.length() / 4);
        SystemUtil.compressFilesAsync(Arrays.asList(path), target, new SystemUtil.OnSmallerSizeFilePath() {
            @Override
            public void onSmallerSizeFilePath(List<String> smallerSizeFilePath) {
                if (smallerSizeFilePath == null || smallerSizeFilePath.size() < 1 || smallerSizeFilePath.get(0) == null) {
                    result.postValue(null);
                } else {
                    result.postValue(smallerSizeFilePath.get(0));
                }
            }
        });
        return result;
    }

    /**
     * First stage of the chain. It keeps the index, image, type and list, and every later stage
     * reads them back through its reference to the stage before it.
     */
    class CopyImageObserver implements Observer<String> {
        private final int index;
        private final Image image;
        private final ResourceEditViewModel viewModel;
        private final ResourcesConditionRes.Item item;
        private final List images;

        public CopyImageObserver(ResourceEditViewModel viewModel, int index, Image image, ResourcesConditionRes.Item item, List images) {
            this.viewModel = viewModel;
            this.index = index;
            this.image = image;
            this.item = item;
            this.images = images;
        }

        @Override
        public void onChanged(String path) {
            Log.v("ResourceEditVm", "复制选择文件到缓存文件夹成功:" + path);
            // A failed copy ends the chain: the progress text is cleared and nothing calls
            // uploadImages again, so the remaining images wait for the next submitForm.
            if (path == null) {
                viewModel.loadingMessage.setValue(null);
                ToastUtil.showMessage("处理第" + (index + 1) + "张图片失败");
                return;
            }
            // The copied file is compressed next, and its path is kept so the copy can be deleted
            // later.
            getEvent().addSource(shrinkImage(path), new CompressImageObserver(this, path));
        }

        class CompressImageObserver implements Observer<String> {

            private final CopyImageObserver copyObserver;
            private final String cachedPath;

            public CompressImageObserver(CopyImageObserver copyObserver, String cachedPath) {
                this.copyObserver = copyObserver;
                this.cachedPath = cachedPath;
            }

            @Override
            public void onChanged(String smallPath) {
                Log.v("ResourceEditVm", "生成小文件:" + smallPath);
                // Without a small file, the cached copy is deleted and the chain stops the same
                // way as after a failed copy.
                if (smallPath == null) {
                    new File(cachedPath).delete();
                    copyObserver.viewModel.loadingMessage.setValue(null);
                    ToastUtil.showMessage("处理第" + (copyObserver.index + 1) + "张图片失败");
                    Log.v("ResourceEditVm", "处理第" + (copyObserver.index + 1) + "张图片失败");
                    return;
                }

                Log.e("ResourceEditVM", "小文件大小：" + new File(smallPath).length());

                Log.v("ResourceEditVm", "正在编码第" + (copyObserver.index + 1) + "张图片");
                copyObserver.viewModel.loadingMessage.setValue("正在编码第" + (copyObserver.index + 1) + "张图片");
                // The small file is encoded next, and its path is kept so it can be deleted once
                // encoding is done.
                getEvent().addSource(encodeImage(smallPath), new UploadImageStartObserver(this, smallPath));
            }

            class UploadImageStartObserver implements Observer<String> {

                private final CompressImageObserver compressObserver;
                private final String smallPath;

                public UploadImageStartObserver(CompressImageObserver compressObserver, String smallPath) {
                    this.compressObserver = compressObserver;
                    this.smallPath = smallPath;
                }

                @Override
                public void onChanged(String remote) {
                    // Both temporary files are deleted as soon as the encoded string arrives,
                    // before the upload starts, since the request carries the string and not the
                    // files.
                    File cacheFile = new File(this.compressObserver.cachedPath);
                    if (cacheFile.delete()) {
                        Log.v("ResourceEditVm", "删除缓存文件成功:" + this.compressObserver.cachedPath);
                    }
                    File smallFile = new File(this.smallPath);
                    if (smallFile.delete()) {
                        Log.v("ResourceEditVm", "删除小文件成功:" + this.smallPath);
                    }

                    Log.v("ResourceEditVm", "正在上传第" + (this.compressObserver.copyObserver.index + 1) + "张图片");
                    this.compressObserver.copyObserver.viewModel.loadingMessage.setValue("正在上传第" + (this.compressObserver.copyObserver.index + 1) + "张图片");
                    // The image is marked as uploading and the same list is re-posted so the list
                    // view redraws that image's state.
                    this.compressObserver.copyObserver.image.markUploading();
                    this.compressObserver.copyObserver.viewModel.images.postValue(this.compressObserver.copyObserver.viewModel.images.getValue());
                    RequestSender.requestInternal(new ResourceImgUploadReq(this.compressObserver.copyObserver.item, remote), true).observeSource(this.compressObserver.copyObserver.viewModel.getEvent(), new UploadImageResultObserver(this));
                }

                class UploadImageResultObserver implements Observer<ResourceImgUploadRes> {
                    private final UploadImageStartObserver startObserver;

                    public UploadImageResultObserver(UploadImageStartObserver startObserver) {
                        this.startObserver = startObserver;
                    }

                    @Override
                    public void onChanged(ResourceImgUploadRes res) {
                        this.startObserver.compressObserver.copyObserver.viewModel.loadingMessage.setValue(null);

                        // On failure the image is marked failed, the list is re-posted and a new
                        // pass is started over the same list.
                        if (res == null || !res.isSuccess() || res.Data == null) {
                            this.startObserver.compressObserver.copyObserver.image.markFailed();
                            this.startObserver.compressObserver.copyObserver.viewModel.images.postValue(this.startObserver.compressObserver.copyObserver.viewModel.images.getValue());
                            this.startObserver.compressObserver.copyObserver.viewModel.uploadImages(this.startObserver.compressObserver.copyObserver.item, this.startObserver.compressObserver.copyObserver.images);
                            return;
                        }

                        CopyImageObserver copyObserver = this.startObserver.compressObserver.copyObserver;
                        // On success, the server data and the selected type are stored on the
                        // image. A new pass then decides whether another image is sent or the
                        // resource is saved.
                        copyObserver.image.assignRemote(res.Data, copyObserver.item.type);
                        copyObserver.viewModel.images.postValue(copyObserver.viewModel.images.getValue());
                        copyObserver.viewModel.uploadImages(copyObserver.item, copyObserver.images);
                    }
                }
            }
        }
    }
}
