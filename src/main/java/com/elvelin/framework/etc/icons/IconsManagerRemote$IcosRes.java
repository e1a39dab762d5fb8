/*
 * Response body whose Data payload holds an integer version and a url string.
 */
package com.elvelin.framework.etc.icons;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;

public class IconsManagerRemote$IcosRes extends BaseResponse {
    public Data Data;

    public static class Data implements Serializable {
        public int version;
        public String url;
    }
}
