/*
 * Serializable pair of account and password. The constructor stores both values exactly as passed.
 */
package com.elvelin.framework.boot;

import java.io.Serializable;

public class SelectClientReq$Param implements Serializable {
    public String Account;
    public String Password;

    public SelectClientReq$Param(String account, String password) {
        Account = account;
        Password = password;
    }
}
