/*
 * Each encrypt call draws a new random IV, so the same password gives a different stored text
 * every time. decrypt reads that IV back from the first 16 bytes before decrypting the rest. Both
 * sides get the same key from key(), and any failure comes out as an IllegalStateException.
 */
package com.cyvavik.umovandroid.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values kept in the database (the agent's password) with AES; the stored text is
 * Base64 of a random IV followed by the cipher text. Null and empty values are kept as they are.
 */
public class EncrypterUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_SIZE = 16;

    private static SecretKeySpec key() throws Exception {
        // The key is the first 16 bytes of a SHA-256 digest of this fixed text (AES-128); changing
        // the text leaves values already stored undecryptable.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("com.cyvavik.umovandroid.util.EncrypterUtils".getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }

    public static String encrypt(String value) {
        if (value == null || value.isEmpty())
            return value;
        try {
            byte[] iv = new byte[IV_SIZE];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            // PKCS5 padding fills to whole 16-byte blocks: a 5-byte password gives 16 bytes, so 32
            // stored bytes and 44 Base64 characters.
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] stored = new byte[IV_SIZE + encrypted.length];
            System.arraycopy(iv, 0, stored, 0, IV_SIZE);
            System.arraycopy(encrypted, 0, stored, IV_SIZE, encrypted.length);
            return Base64.encodeToString(stored, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String value) {
        if (value == null || value.isEmpty())
            return value;
        try {
            byte[] stored = Base64.decode(value, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Input shorter than the IV, or not made by encrypt, fails here or in doFinal.
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(stored, 0, IV_SIZE));
            return new String(cipher.doFinal(stored, IV_SIZE, stored.length - IV_SIZE), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
