/*
 * Serializable request parameters holding an account and a password under the field names Account
 * and Password.
 */
package com.elvelin.framework.boot;

import java.io.Serializable;

public class SelectRoleReq$Param implements Serializable {
        public String Account;
        public String Password;

        public SelectRoleReq$Param(String account, String password) {
            Account = account;
            Password = password;
        }
    }
