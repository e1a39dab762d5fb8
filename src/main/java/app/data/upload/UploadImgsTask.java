/*
 * Wraps a list of base64 images in an UploadPicRequest for the AddReBackImgs call under
 * otherPageUrl, expecting an UploadPicRes.
 */
package app.data.upload;

import com.elvelin.framework.repository.bean.request.UploadPicRequest;
import com.elvelin.framework.repository.bean.response.UploadPicRes;

import java.util.List;

import app.api.ApiUrls;
import app.http.BaseRequest;

// 图片上传
public class UploadImgsTask extends BaseRequest<UploadPicRes> {
    public UploadImgsTask(List<UploadPicRequest.ImgBase64Data> imgBase64Data) {
        super(ApiUrls.otherPageUrl, "AddReBackImgs", new UploadPicRequest(imgBase64Data), UploadPicRes.class);
    }
}
