/*
 * Reads files end to end, either counting their bytes or feeding them into an MD5 digest. Any I/O
 * failure becomes a neutral result instead of an exception.
 */
package com.du.gamefree.tools;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public final class FileUtils {

    /**
     * 文件大小
     *
     * @param strFile
     * @return long
     */
    public static long getFileSize(String strFile) {

        // The size is the total of bytes actually read. A missing or unreadable file yields 0, and
        // a failure partway through returns the count reached so far.
        long nFileSize = 0;
        try {

            File file = new File(strFile);
            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[512];

            int size = 0;
            while ((size = fis.read(buffer)) != -1) {
                nFileSize += size;
            }
            fis.close();
        } catch (Exception e) {

        }

        return nFileSize;
    }

    /**
     * 计算文件的MD5
     *
     * @param strFileName
     * @return String
     */
    public static String getFileMd5(String strFileName) {
        String strMd5 = "";
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            FileInputStream fileinputstream = new FileInputStream(
                    strFileName);
            byte buffer[] = new byte[2048];
            int len = 0;
            while ((len = fileinputstream.read(buffer)) > 0) {
                messagedigest.update(buffer, 0, len);
            }
            fileinputstream.close();
            // The digest covers every byte read. Any failure, including failing to open the file,
            // returns the empty string.
            strMd5 = ByteUtils.toHexString(messagedigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return strMd5;
    }

}
