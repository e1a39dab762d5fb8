/*
 * Serializable request body for submitting advice. It holds free-text content, a contact value and
 * a list of image URLs, typed as the UploadPicRes entries returned by an upload, so upload results
 * can be passed straight through.
 */
package com.elvelin.framework.repository.bean.request;

import com.elvelin.framework.repository.bean.response.UploadPicRes;

import java.io.Serializable;
import java.util.List;

public class AdviceRequest implements Serializable {
    public String content;
    public String linkman;
    public List<UploadPicRes.Data.imgurlData> imgurllist;

    public AdviceRequest(String content, String linkman, List<UploadPicRes.Data.imgurlData> imgurllist) {
        this.content = content;
        this.linkman = linkman;
        this.imgurllist = imgurllist;
    }

    public static class imgUrl implements Serializable {
        public String imgurl;

        public imgUrl(String imgurl) {
            this.imgurl = imgurl;
        }
    }
}
