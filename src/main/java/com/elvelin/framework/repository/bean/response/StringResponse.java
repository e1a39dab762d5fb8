/*
 * Response whose Data is a plain string, made Parcelable so it can travel in Android parcels; only
 * Data is written and read, not the inherited BaseResponse fields.
 */
package com.elvelin.framework.repository.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvelin.framework.http.BaseResponse;

public class StringResponse extends BaseResponse implements Parcelable {
    /**
     * Reads back Data as the single string that writeToParcel writes.
     */
    public StringResponse(Parcel in) {
        Data = in.readString();
    }

    public static final Creator<StringResponse> CREATOR = new Creator<StringResponse>() {
        @Override
        public StringResponse createFromParcel(Parcel in) {
            return new StringResponse(in);
        }

        @Override
        public StringResponse[] newArray(int size) {
            return new StringResponse[size];
        }
    };

    public String Data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Data);
    }
}
