package com.elvelin.framework.cloud_sign.Bean;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Like JalneVelActiveInfoRes, but the person is in authdata with an int State, and each picture
 * carries a style and an imgurl.
 */
public class JalneVelActiveInfoRes2 extends BaseResponse implements Serializable {
    public Data Data;

    public static class Data implements Serializable{
        public Info authdata;
        public List<PicInfo> picdata;
    }

    public static class Info implements Serializable {
        public String Type;
        public String TypeName;
        public String AuthName;
        public String AuthCart;
        public String AuthPhone;
        public int State;
    }

    public static class PicInfo implements Serializable {
        public int style;
        public String imgurl;
    }
}
