/*
 * Serializable upload request that holds a list of images, each wrapped as an object with a single
 * base64 string field.
 */
package com.elvelin.framework.repository.bean.request;

import java.io.Serializable;
import java.util.List;

public class UploadPicRequest implements Serializable {
    public List<ImgBase64Data> imglist;


    public UploadPicRequest(List<ImgBase64Data> imglist) {
        this.imglist = imglist;
    }

    public static class ImgBase64Data implements Serializable {
        public String base64;

        public ImgBase64Data(String base64) {
            this.base64 = base64;
        }
    }
}
