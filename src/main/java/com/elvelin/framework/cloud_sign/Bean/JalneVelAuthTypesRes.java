/*
 * Response listing AuthType entries that can go straight into a ListBottomDialog, since each
 * implements its Item interface.
 */
package com.elvelin.framework.cloud_sign.Bean;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.ui22.widget.ListBottomDialog;

import java.io.Serializable;
import java.util.List;

public class JalneVelAuthTypesRes extends BaseResponse implements Serializable {
    public Data Data;

    public static class Data implements Serializable {
        public List<AuthType> TypeList;
    }

    public static class AuthType implements Serializable, ListBottomDialog.Item {
        public String Type;
        public String TypeName;

        /**
         * toString and getName both return TypeName, so the dialog and plain string rendering show
         * the same label; Type is shown by neither.
         */
        @Override
        public String toString() {
            return TypeName;
        }

        @Override
        public String getName() {
            return TypeName;
        }
    }
}
