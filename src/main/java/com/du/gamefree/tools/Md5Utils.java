/*
 * Hashes byte arrays with MD5 and renders digests as zero-padded hex text.
 */
package com.du.gamefree.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5tool
 */
public final class Md5Utils {

    public static String toHex(byte[] bts, String separator, boolean isUpper) {
        StringBuilder sb = new StringBuilder();

        for (byte b : bts) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes 255 and gives "ff". Byte
            // 10 gives "a", which is padded to "0a". The separator follows every byte, including
            // the last.
            String strHex = Integer.toHexString(b & 0xFF);
            if (isUpper) {
                strHex = strHex.toUpperCase();
            }
            if (strHex.length() == 1) {
                sb.append("0");
            }
            sb.append(strHex).append(separator);
        }
        return sb.toString();
    }

    /**
     * 组包md5
     *
     * @param data
     * @param isUpper
     * @return
     */
    public static String md5Hex(byte[] data, boolean isUpper) {
        String strDigest = "";
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.reset();
            messagedigest.update(data);

            // An MD5 digest is 16 bytes, so with an empty separator the result is 32 hex
            // characters. If the algorithm is unavailable, the result stays empty.
            strDigest = toHex(messagedigest.digest(), "", isUpper);
        } catch (NoSuchAlgorithmException e) {
        }

        return strDigest;
    }
}
