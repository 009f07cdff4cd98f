package com.obvanix.sdk.channel.platform.tools;

import android.util.Base64;

import com.obvanix.utils.PDUtils.PDAppInfoUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The server's replies come DES-encrypted (ECB, PKCS5 padding) and Base64-encoded, keyed with the
 * app key that the game set in PDAppInfoUtils.
 */
public class DesUtil {

    public static String getPdxvReceiveString(String data) throws Exception {
        byte[] key = PDAppInfoUtils.getInstance().getPDAppKey().getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
