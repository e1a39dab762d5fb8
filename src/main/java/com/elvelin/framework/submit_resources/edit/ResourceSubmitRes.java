/*
 * Reply to the preview request; the edit screen passes Data.PdfUrl as the webUrl extra when it
 * opens YqzAuthActivity.
 */
package com.elvelin.framework.submit_resources.edit;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;

public class ResourceSubmitRes extends BaseResponse {
    public Data Data;

    public static class Data implements Serializable {
        public String PdfUrl;
    }
}
