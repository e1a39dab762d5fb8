/*
 * Describes one image to upload by type, style, local path, phone and whether its upload
 * succeeded, and can be passed as either Serializable or Parcelable. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them.
 */
package com.elvelin.framework.cloud_sign.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UploadImageBean implements Serializable, Parcelable {
    public int type;
    public int style;
    public String path;
    public String phone;
    public boolean uploadSuccess;

    public UploadImageBean(int type, int style, String path) {
        this.type = type;
        this.style = style;
        this.path = path;
    }

    public UploadImageBean(int type, int style, String path,boolean uploadSuccess) {
        this.type = type;
        this.style = style;
        this.path = path;
        this.uploadSuccess = uploadSuccess;
    }

    /**
     * With no path given, the image counts as already uploaded; the other constructors leave
     * uploadSuccess false unless it is passed in.
     */
    public UploadImageBean(int type, int style) {
        this.type = type;
        this.style = style;
        this.uploadSuccess = true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.style);
        dest.writeString(this.path);
        dest.writeString(this.phone);
        // The boolean is written as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.uploadSuccess ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads type, style, path, phone and uploadSuccess in writeToParcel's order; a new field must
     * go in at the same place in both methods.
     */
    public UploadImageBean(Parcel in) {
        this.type = in.readInt();
        this.style = in.readInt();
        this.path = in.readString();
        this.phone = in.readString();
        this.uploadSuccess = in.readByte() != 0;
    }

    public static final Parcelable.Creator<UploadImageBean> CREATOR = new Parcelable.Creator<UploadImageBean>() {
        @Override
        public UploadImageBean createFromParcel(Parcel source) {
            return new UploadImageBean(source);
        }

        @Override
        public UploadImageBean[] newArray(int size) {
            return new UploadImageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
