/*
 * Upload response whose Data holds the list of uploaded image URLs; AdviceRequest reuses the
 * nested imgurlData type to send those URLs back.
 */
package com.elvelin.framework.repository.bean.response;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class UploadPicRes extends BaseResponse implements Serializable {
    public Data Data;

    public static class Data implements Serializable {
        public List<imgurlData> imgurllist;

        public static class imgurlData implements Serializable {
            public String imgurl;
        }
    }
}
