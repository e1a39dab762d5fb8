/*
 * Collects images picked for an order, prepares and uploads them, then submits the resulting URLs
 * with the order id and the me string. addImages and removeItem rebuild the items list. submit
 * walks that list through processImages, which runs processImage (copy to cache, shrink, encode)
 * one image at a time for each image still lacking an encoded value or remote URL. When every
 * image is ready, uploadImages sends the encoded ones in one request, merges the returned URL
 * entries with already-known ones, and upload posts them via AddReBackInfoRequest. loadingText
 * carries progress text and is set to null when a step ends.
 */
package app.resource.edit;

import android.app.Application;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.Observer;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.elvelin.framework.repository.bean.request.UploadPicRequest;
import com.elvelin.framework.repository.bean.response.BooleanResponse;
import com.elvelin.framework.repository.bean.response.UploadPicRes;
import com.shifeng.vip.R;

import app.data.upload.UploadImage;
import app.data.upload.UploadImgsTask;
import app.http.RequestSender;
import app.ui.event.BaseViewModel;
import app.ui.event.ResultEvent;
import app.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResourceEditViewModel extends BaseViewModel {
    /**
     * Picked images, each holding its localUri, the encoded string in localPath once processed,
     * and remoteData once uploaded; edits publish a new list, while submit fills those fields in
     * place.
     */
    public MediatorLiveData<List<UploadImage>> items;
    public MutableLiveData<String> message;
    public MutableLiveData<String> loadingText;

    public ResourceEditViewModel(Application application) {
        super(application);
        this.items = new MediatorLiveData<>();
        this.message = new MediatorLiveData<>();
        this.loadingText = new MediatorLiveData<>();
    }

    /**
     * Static hop that uploadImages uses to pass the merged URL entries, the order id and the me
     * string on to upload.
     */
    public static void submitImages(app.resource.edit.ResourceEditViewModel ev, List urls, String orderId, String me) {
        ev.upload(urls,orderId, me);

    }

    public static void returnResult(app.resource.edit.ResourceEditViewModel ev, ResultEvent resultEvent) {
        ev.postEvent(resultEvent);
    }

    /**
     * Publishes a new list copy so observers see a change; nothing is published when the list is
     * unset or the item, matched by equals, is absent.
     */
    public void removeItem(UploadImage deletedItem) {
        List items = this.items.getValue();
        if (items != null) {
            List newItems = new ArrayList(items);
            if (newItems.remove(deletedItem)) {
                this.items.setValue(newItems);
            }
        }
    }


    /**
     * New URIs are compared only with images already in the list, by localUri equality, so a URI
     * already present is dropped while repeats inside addedFiles are all kept.
     */
    public void addImages(List<Uri> addedFiles, int replaceIndex) {
        List<UploadImage> fileItems = items.getValue();
        List<UploadImage> newItems = null;
        if (fileItems != null) {
            newItems = new ArrayList<>(fileItems.size() + addedFiles.size());
            newItems.addAll(fileItems);
        } else {
            newItems = new ArrayList<>(addedFiles.size());
        }

        List<UploadImage> addItems = new ArrayList<>(addedFiles.size());
        for (Uri a : addedFiles) {
            boolean contains = false;
            if (fileItems != null) {
                for (UploadImage u : fileItems) {
                    if (u.localUri.equals(a)) {
                        contains = true;
                        break;
                    }
                }
            }
            if (!contains) {
                addItems.add(new UploadImage(a));
            }
        }
        // An index inside the list replaces that one item with every new item: [A,B,C] with
        // replaceIndex 1 and new [D,E] gives [A,D,E,C]; if all picks were duplicates, the item
        // stays. An index at or past the end appends.
        if (replaceIndex < newItems.size()) {
            if (!addItems.isEmpty()) {
                newItems.remove(replaceIndex);
                newItems.addAll(replaceIndex, addItems);
            }
        } else {
            newItems.addAll(addItems);
        }
        items.setValue(newItems);
    }

    public void submit(String orderId, String me) {
        List<UploadImage> imageList = items.getValue();
        // An unset or empty list stops here with a toast asking for at least one image.
        if (imageList == null || imageList.size() == 0) {
            ToastUtil.showMessage("需上传至少一张图片");
            return;
        }

        processImages(imageList, 0, orderId, me);
    }

    public final void upload(List<UploadPicRes.Data.imgurlData> imgUrls,String orderId, String me) {

        loadingText.setValue(getApplication().getString(R.string.loading));

        RequestSender.request(new AddReBackInfoRequest(orderId, me, imgUrls)).observeSource(getEvent()
        , new Observer<BooleanResponse>() {

            @Override
            public void onChanged(BooleanResponse submitImagesRes) {
                loadingText.setValue(null);
                if (submitImagesRes == null) {
                    return;
                }
                // Any successful reply with Data shows its msg, but only a true result posts the
                // done event; a null or unsuccessful reply posts nothing.
                if (submitImagesRes.isSuccess() && submitImagesRes.Data != null) {
                    ToastUtil.showMessage(submitImagesRes.Data.msg);
                    if (!submitImagesRes.Data.result) {
                        return;
                    }
                    returnResult(ResourceEditViewModel.this,ResultEvent.done());
                }
            }
        });
    }

    /**
     * Runs three asynchronous steps, each started from the previous step's callback: copy the
     * picked URI into cache, shrink the copy, encode the shrunk file. The returned LiveData gets
     * the encoded string, or null on failure; failures toast the 1-based number, e.g. index 0
     * reports image 1.
     */
    public MutableLiveData<String> processImage(UploadImage image, final int index) {
        final MutableLiveData<String> result = new MutableLiveData<>();
        loadingText.setValue("正在处理第" + (index + 1) + "张图片");
        Log.v("ResourceEditVm" , "正在处理第" + (index + 1) + "张图片");

        getEvent().addSource(app.resource.edit2.ResourceEditViewModel.copyUriToCache(getApplication() ,
                image.localUri), new Observer<String>() {

            @Override
            public void onChanged(final String copiedFilePath) {
                if (copiedFilePath == null) {
                    loadingText.setValue(null);
                    result.setValue(null);
                    ToastUtil.showMessage("处理第" + (index + 1) + "张图片失败");
                    Log.v("ResourceEditVm" , "处理第" + (index + 1) + "张图片失败");
                    return;
                }
                Log.v("ResourceEditVm" , "复制选择文件到缓存文件夹成功:" + copiedFilePath);
                getEvent().addSource(app.resource.edit2.ResourceEditViewModel.shrinkImage(copiedFilePath), new Observer<String>() {

                    @Override
                    public void onChanged(final String shrinkedFilePath) {
                        Log.v("ResourceEditVm" , "生成小文件:" + shrinkedFilePath);
                        if (shrinkedFilePath == null) {
                            // Shrinking failed, so the cached copy is removed before reporting the
                            // failure.
                            new File(copiedFilePath).delete();
                            loadingText.setValue(null);
                            result.setValue(null);
                            ToastUtil.showMessage("处理第" + (index + 1) + "张图片失败");
                            Log.v("ResourceEditVm" , "处理第" + (index + 1) + "张图片失败");
                            return;
                        }

                        Log.e("ResourceEditVM", "小文件大小：" + new File(shrinkedFilePath).length());
                        Log.v("ResourceEditVm" , "正在编码第" + (index + 1) + "张图片");
                        loadingText.setValue("正在编码第" + (index + 1) + "张图片");
                        getEvent().addSource(app.resource.edit2.ResourceEditViewModel.encodeImage(shrinkedFilePath), new Observer<String>() {

                            @Override
                            public void onChanged(String encodedImage) {
                                // Both temporary files are deleted whether or not encoding
                                // produced a value, and the result is published only after that
                                // cleanup.
                                if (new File(copiedFilePath).delete()) {
                                    Log.v("ResourceEditVm" , "删除缓存文件成功:" + copiedFilePath);
                                }
                                if (new File(shrinkedFilePath).delete()) {
                                    Log.v("ResourceEditVm" , "删除小文件成功:" + shrinkedFilePath);
                                }
                                loadingText.setValue(null);
                                result.setValue(encodedImage);
                            }
                        });
                    }
                });
            }
        });
        return result;
    }

    /**
     * Recursive: the next index starts only after the current image's result arrives, and once
     * index passes the end everything goes to uploadImages. Images already holding a remote URL or
     * an encoded localPath are skipped, so a repeated submit redoes only unfinished ones.
     */
    public void processImages(List<UploadImage> items, int index, String orderId, String me) {
        UploadImage image;
        if (index < items.size()) {
            image = items.get(index);
            if (image.hasRemoteUrl() || image.hasLocalPath()) {
                processImages(items, index + 1, orderId, me);
                return;
            }
            MutableLiveData<String> imageResult;
            imageResult = processImage(image, index);
            // A forever observer needs no lifecycle owner and removes itself on the first value; a
            // null result ends the chain, so later images are skipped and nothing is uploaded.
            imageResult.observeForever(new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    imageResult.removeObserver(this);
                    if (s != null) {
                        image.localPath = s;
                        processImages(items, index + 1, orderId, me);
                        return;
                    }
                }
            });
        } else {
            uploadImages(items, orderId, me);
        }
    }

    /**
     * Uploads, in one request, every image without a remote URL, using its localPath string as
     * ImgBase64Data. The list finally submitted is the returned entries followed by the remoteData
     * of images that already had it, in list order.
     */
    public final void uploadImages(List<UploadImage> imageList, String orderId, String me) {
        final List<UploadImage> uploadBase64List = new ArrayList<>();
        for (UploadImage image : imageList) {
            if (!image.hasRemoteUrl()) {
                uploadBase64List.add(image);
            }
        }
        List<UploadPicRequest.ImgBase64Data> imgs = new ArrayList<>(uploadBase64List.size());
        for (UploadImage image : uploadBase64List) {
            imgs.add(new UploadPicRequest.ImgBase64Data(image.localPath));
        }

        loadingText.setValue("正在上传图片...");
        RequestSender.request(new UploadImgsTask(imgs)).observeSource(getEvent()
                , new Observer<UploadPicRes>() {

                    @Override
                    public void onChanged(UploadPicRes uploadPicRes) {
                        loadingText.setValue(null);
                        if (uploadPicRes == null) {
                            return;
                        }
                        if (!uploadPicRes.isSuccess()) {
                            return;
                        }
                        if (uploadPicRes.Data == null) {
                            return;
                        }
                        if (uploadPicRes.Data.imgurllist == null || uploadPicRes.Data.imgurllist.size() == 0) {
                            return;
                        }
                        int count = uploadPicRes.Data.imgurllist.size();
                        // Entries are matched to images by position only when the counts agree:
                        // three sent and three back gives image i entry i. Otherwise remoteData
                        // stays unset, yet the returned entries are still submitted.
                        if (uploadBase64List.size() == count) {
                            for (int i = 0; i < count; i++) {
                                uploadBase64List.get(i).remoteData = uploadPicRes.Data.imgurllist.get(i);
                            }
                        }
                        List<UploadPicRes.Data.imgurlData> imgUrls = new ArrayList<>(uploadPicRes.Data.imgurllist);
                        List<UploadImage> existImages = new ArrayList<>(imageList);
                        // Removing the uploaded images by equals leaves the ones skipped in this
                        // upload, whose existing remoteData is appended.
                        existImages.removeAll(uploadBase64List);
                        for (UploadImage image : existImages) { //if remote url is already exist,try to append to the result
                            imgUrls.add(image.remoteData);
                        }
                        app.resource.edit.ResourceEditViewModel.submitImages(ResourceEditViewModel.this, imgUrls, orderId, me);
                    }
                });
    }

}
