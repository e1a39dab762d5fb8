/*
 * Response holding a list of cities. Each City can be shown directly in the two chooser dialogs,
 * which display the value returned by getName().
 */
package com.elvelin.framework.bank_card;

import com.elvelin.framework.cloud_sign.sign_doc.SingleChooseDialog2;
import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.ui22.widget.ListBottomDialog;

import java.io.Serializable;
import java.util.List;

public class CitiesRes extends BaseResponse implements Serializable {
    public static class City implements Serializable, SingleChooseDialog2.Item, ListBottomDialog.Item {
        @Override
        public String getName() {
            // The dialogs show the CRTCTY field. CTYSEQ is carried alongside it but not displayed.
            return CRTCTY;
        }

        public String CTYSEQ;
        public String CRTCTY;
    }

    public List<City> Data;
}
