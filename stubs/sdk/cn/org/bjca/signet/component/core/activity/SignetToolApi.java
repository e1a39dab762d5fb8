/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: tools that work
 * on the device's own state: remove a user's certificate, list the users on the device, and
 * encrypt an envelope (AES/CBC with a key hashed (SHA-256) from the given key; the random IV is
 * put before the cipher text).
 */
package cn.org.bjca.signet.component.core.activity;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.EncryptEnvlopeResult;
import cn.org.bjca.signet.component.core.bean.results.GetUserListResult;
import cn.org.bjca.signet.component.core.db.UserDataStore;
import cn.org.bjca.signet.component.core.enums.CertType;
import cn.org.bjca.signet.component.core.util.PreferenceUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SignetToolApi {
    public static void clearCert(Context context, String msspId, CertType certType) {
        UserDataStore.getInstance(context).removeUser(msspId);
        if (msspId != null && msspId.equals(PreferenceUtil.getString(context, "CURRENT_MSSP_ID"))) {
            PreferenceUtil.putString(context, "CURRENT_MSSP_ID", null);
        }
    }

    public static GetUserListResult getUserList(Context context) {
        GetUserListResult result = new GetUserListResult();
        result.setUserListMap(UserDataStore.getInstance(context).getUsers());
        return result;
    }

    public static EncryptEnvlopeResult Pkcs7EncryptEnvlope(String plainText, int plainLength, byte[] key, int keyLength) {
        EncryptEnvlopeResult result = new EncryptEnvlopeResult();
        try {
            byte[] plain = Arrays.copyOf(plainText.getBytes(StandardCharsets.UTF_8), plainLength);
            byte[] aesKey = MessageDigest.getInstance("SHA-256").digest(Arrays.copyOf(key, keyLength));
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain);
            byte[] envelope = Arrays.copyOf(iv, iv.length + encrypted.length);
            System.arraycopy(encrypted, 0, envelope, iv.length, encrypted.length);
            result.setEnvlope(envelope);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
