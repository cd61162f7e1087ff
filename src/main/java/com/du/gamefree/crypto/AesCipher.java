/*
 * Encrypts strings with AES in ECB mode with PKCS5 padding under one fixed key, returning Base64
 * text without line breaks, and decrypt reverses that. A single lazily built instance holds the
 * key and one Cipher. encrypt and decrypt are synchronized because both reinitialize that shared
 * Cipher before each use.
 */
package com.du.gamefree.crypto;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private static AesCipher instance = null;
    private SecretKey key = null;
    private Cipher cipher = null;

    private AesCipher() {
        try {
            // keyString is already set here, since field initializers run before the constructor
            // body wherever they are declared. If either step fails, key or cipher stays null and
            // later calls fail inside their own catch blocks.
            key = new SecretKeySpec(keyString.getBytes(), "AES");
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String keyString = "REPLACE_WITH_KEY";

    /**
     * build singleton instance
     * 
     * @return
     */
    public static synchronized AesCipher getInstance() {
        if (instance == null) {
            instance = new AesCipher();
        }
        return instance;
    }

    /**
     * Remove line breaks from the provided string.
     * 
     * @param aString
     *            An input string
     * @return A string stripped of any line-break characters.
     */
    public static synchronized String stripLineBreaks(String aString) {

        StringBuffer lBuffer = new StringBuffer();
        // A null string throws here, and an empty one gives an empty result.
        for (int idx = 0; idx < aString.length(); idx++) {
            char chr = aString.charAt(idx);
            if (chr != '\n' && chr != '\r') {
                lBuffer.append(aString.subSequence(idx, idx + 1));
            }
        }
        return new String(lBuffer);
    }

    /**
     * 加密字符串
     * 
     * @param input
     *            原字符串
     * @return 加密后的Base64字符串
     */
    public synchronized String encrypt(String input) {

        // Returns "" on any failure, while decrypt returns null instead.
        String result = "";
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key);
            String base64 = new String(Base64.encode(cipher.doFinal(input.getBytes("UTF-8")),
                    0));
            // Removes any CR or LF the encoder adds, so the ciphertext is a single line.
            result = stripLineBreaks(base64);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解密字符串
     * 
     * @param input
     *            要解密的Base64字符串
     * @return 原字符串, 无法解密时为null
     */
    public synchronized String decrypt(String input) {

        // Malformed Base64, a wrong block length or bad padding all end in the catch and yield
        // null.
        String result = "";
        try {
            // Read the ciphertext.
            byte[] ciphertext = Base64.decodeString(input, 0);

            // Recover the cleartext.
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] cleartext = cipher.doFinal(ciphertext);
            result = new String(cleartext, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
