/*
 * Declares the operations of a signing agent: phone login and registration, face verification,
 * enterprise seals, data signing (by alias or from a QR payload), and recovery of user or
 * enterprise identities. Apart from clearCert and getUserList, every operation returns nothing and
 * reports its outcome later through a Callback that receives a BasicSignResult.
 */
package com.elvelin.framework.cloud_sign.agent;

import app.jalnevel.agent.BasicSignResult;

import java.util.HashMap;

public interface IJalneVelAgent {
    void login(String phoneNumber, String code, Callback callback);

    void clearCert(String id);

    HashMap<String, String> getUserList();


    void register(String number, Callback callback);

    void face(Callback callback);

    void enterpriseSeal(String aliaName, Callback callback);

    void signData(String aliaName, String sign, Callback callback);

    void qrSignData(String sign, Callback callback);

    void findbackEnterprise(String name, String phoneNumber, String code, Callback callback);

    void findbackEnterpriseBySignet(Callback callback);

    /**
     * 回调
     */
    interface Callback {
        void onResult(BasicSignResult result);
    }

    interface IJalneVelResult {

        /**
         * @return 是否成功
         */
        boolean isSuccess();
    }

    void findbackUser(String name, String idCard, String phoneNumber, Callback callback);
}
