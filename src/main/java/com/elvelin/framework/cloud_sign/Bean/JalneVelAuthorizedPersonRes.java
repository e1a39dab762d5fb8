/*
 * Response listing AuthorizedPerson entries, each holding a name and a card string.
 */
package com.elvelin.framework.cloud_sign.Bean;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class JalneVelAuthorizedPersonRes extends BaseResponse implements Serializable {
    public Data Data;

    public static class Data implements Serializable {
        public List<AuthorizedPerson> AuthInfoList;
    }

    public static class AuthorizedPerson  implements Serializable {
        public String AuthName;
        public String AuthCart;

        /**
         * Returns AuthName alone, so anything rendering these items through toString shows the
         * name and not the card.
         */
        @Override
        public String toString() {
            return AuthName;
        }
    }
}
