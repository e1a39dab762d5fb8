/*
 * Response type whose Data pairs an Info record of company, organization code, bank and location
 * strings with a list of picture strings; both bank-type checks read the single BANKTYPE string.
 */
package com.elvelin.framework.cloud_sign.Bean;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class JalneVelApplyInfoRes extends BaseResponse implements Serializable {
    public Data Data;

    public static class Data implements Serializable{
        public Info infodata;
        public List<String> picdata;
    }

    public static class Info implements Serializable{
        public String COMPANYNAME;
        public String ORGCODE;
        public String CORCART;
        public String CORPHONE;
        public String CORBANKNO;
        public String CORBANKNAME;
        public String CRTPVC;
        public String CRTCTY;
        public String CORNAME;
        //私人对公账户
        public String BANKTYPE;

        //判断私人对公账户0
        public boolean isBankAccountTypeCompany(){
            // The constant sits on the left, so a null BANKTYPE gives false instead of throwing;
            // with null or any value but "0" and "1", both checks are false, so one is not the
            // negation of the other.
            return "0".equals(BANKTYPE);
        }

        //判断私人对公账户1
        public boolean isBankAccountTypePersonal(){
            return "1".equals(BANKTYPE);
        }
    }
}
