/*
 * Turns a Base64 ciphertext back into text with a key fixed in the class, whose 16 UTF-8 bytes
 * give a 128-bit AES key. Being package-private, it is only reachable from
 * com.dorrivan.sdk.domain.
 */
package com.dorrivan.sdk.domain;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class AESTools {
    private static final String KEY = "dyb0domain0list0";

    /**
     * Base64 text decrypted with AES/ECB/PKCS5Padding, as UTF-8; "" when it can't be.
     */
    static String decrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            // Surrounding whitespace is trimmed before decoding. Bad Base64, a wrong length or bad
            // padding all throw into the catch, so callers get "" for any failure and can't tell
            // it from an empty plaintext.
            return new String(cipher.doFinal(Base64.decode(data.trim(), Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Utils.logErr("decrypt failed: " + e);
            return "";
        }
    }
}
