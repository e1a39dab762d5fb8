/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: signs on the
 * device with the user's RSA key pair (SHA256withRSA), made on first use and kept in
 * UserDataStore: the private key (PKCS#8) under "_SIGN_KEY", the public key (X.509), which
 * stands for the certificate, under "_RSA_SIGN_CERT". The key is not protected by userSignKey
 * (the PIN) here.
 */
package cn.org.bjca.signet.component.core.util;

import android.content.Context;
import android.util.Base64;

import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.component.core.constant.CoreConstants.CryptoConstants;
import cn.org.bjca.signet.component.core.constant.CoreConstants.ResultMessages;
import cn.org.bjca.signet.component.core.db.UserDataStore;
import cn.org.bjca.signet.component.core.exception.SignetException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.List;

public class SignUtil {
    public static final String SIGN_KEY = "_SIGN_KEY";
    public static final String SIGN_CERT = "_RSA_SIGN_CERT";

    /**
     * Signs each item's data (Base64-decoded when dataType is HASH) and sets its signature.
     */
    public static List<SignDataInfos> signDataList(Context context, List<SignDataInfos> list, String algoPolicy, String signType,
                                                   String dataType, String msspId, String userSignKey) throws SignetException {
        for (SignDataInfos info : list) {
            byte[] data = CryptoConstants.HASH_DATA_TYPE.equalsIgnoreCase(dataType)
                    ? Base64.decode(info.getData(), Base64.DEFAULT) : info.getData().getBytes(StandardCharsets.UTF_8);
            info.setSignature(StringUtil.encodeBase64(sign(context, msspId, data)));
            info.setErrCode("0");
        }
        return list;
    }

    public static byte[] signHash(Context context, String algo, String hash, String userSignKey, String msspId) throws SignetException {
        return sign(context, msspId, Base64.decode(hash, Base64.DEFAULT));
    }

    public static byte[] sign(Context context, String msspId, byte[] data) throws SignetException {
        try {
            String key = UserDataStore.getInstance(context).getValue(msspId, SIGN_KEY);
            PrivateKey privateKey = key == null ? makeKeyPair(context, msspId).getPrivate()
                    : KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(privateKey);
            signature.update(data);
            return signature.sign();
        } catch (GeneralSecurityException e) {
            throw new SignetException(ResultMessages.EXCEPTION_PREFIX_MESSAGE + e.getMessage());
        }
    }

    /**
     * The user's certificate (public key, Base64); makes the key pair when there is none yet.
     */
    public static String getCert(Context context, String msspId) throws SignetException {
        String cert = UserDataStore.getInstance(context).getValue(msspId, SIGN_CERT);
        if (cert == null) {
            try {
                cert = StringUtil.encodeBase64(makeKeyPair(context, msspId).getPublic().getEncoded());
            } catch (GeneralSecurityException e) {
                throw new SignetException(ResultMessages.EXCEPTION_PREFIX_MESSAGE + e.getMessage());
            }
        }
        return cert;
    }

    private static KeyPair makeKeyPair(Context context, String msspId) throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        UserDataStore store = UserDataStore.getInstance(context);
        store.setValue(msspId, SIGN_KEY, StringUtil.encodeBase64(pair.getPrivate().getEncoded()));
        store.setValue(msspId, SIGN_CERT, StringUtil.encodeBase64(pair.getPublic().getEncoded()));
        return pair;
    }
}
