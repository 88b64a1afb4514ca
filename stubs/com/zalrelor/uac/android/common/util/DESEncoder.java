// Stand-in for the sign-in SDK's password encoder (com.zalrelor.uac, proprietary, no Maven
// artifact): DES (ECB, PKCS5 padding) keyed by the first 8 bytes of the MD5 of the key string,
// then Base64. Used to keep stored passwords out of plain text.
package com.zalrelor.uac.android.common.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESEncoder {

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest((key != null ? key : "").getBytes("UTF-8"));
        DESKeySpec spec = new DESKeySpec(digest);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        return cipher;
    }

    /** Null in, null out; a crypto failure throws IllegalStateException. */
    public static String encB64(String plain, String key) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] enc = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8"));
            return Base64.encodeToString(enc, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("DES encode failed", e);
        }
    }

    /** Null or empty in, null out; a wrong key or bad data throws IllegalStateException. */
    public static String decB64(String b64, String key) {
        if (b64 == null || b64.length() == 0) {
            return null;
        }
        try {
            byte[] dec = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(b64, Base64.NO_WRAP));
            return new String(dec, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException("DES decode failed", e);
        }
    }
}
