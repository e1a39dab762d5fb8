/*
 * Login payload whose Data lists LoginOrgan entries beside the account State, Token, reason,
 * orderId and isPersonal flag; getStateMsg and isNormal both read State.
 */
package com.elvelin.framework.activity.response;

import com.elvelin.framework.entry.LoginOrgan;
import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 登录返回住所多个身份的数据
 */
public class LoginOrgansResponse extends BaseResponse implements Serializable {

    public LoginOrgansData Data;

    public static class LoginOrgansData implements Serializable {
        public static final String[] STATE_MSGS = new String[]{"停用", "正常", "注册未提交审核", "审核中", "审核不通过"};

        public List<LoginOrgan> ListOrgan;
        public int State;//账户状态
        public String reason;
        public String orderId;
        public String Token;
        public Boolean isPersonal;

        private int stateMsg;

        public String getStateMsg() {
            // Uses STATE_MSGS[State] only for State 0 to 4, e.g. 4 gives the last entry; -1 or 5
            // yields the unknown-status text instead.
            return "账户" + ((State >= 0 && State < STATE_MSGS.length) ? STATE_MSGS[State] : "状态未知");
        }

        public boolean isNormal() {
            return State == 1;
        }
    }

}
