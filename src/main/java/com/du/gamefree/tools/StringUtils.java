/*
 * Text helpers for file sizes, counts, special spaces and integer parsing.
 */
package com.du.gamefree.tools;

public class StringUtils {

    public static String formatFileSize(long nFileSize) {
        String strFileSize = null;

        if (nFileSize < 1024) {
            strFileSize = nFileSize + "B";
        } else
            // 1M
            if (nFileSize < 1024 * 1024) {
                // Keeps two decimals by truncation: 1536 bytes gives 1.5 * 100 = 150, then 150 /
                // 100 = 1.5, shown as "1.5KB".
                nFileSize = (int) (nFileSize / 1024f * 100);

                strFileSize = (nFileSize / 100f) + "KB";
            } else
                // 1G
                if (nFileSize < 1024 * 1024 * 1024) {
                    nFileSize = (int) (nFileSize / (1024f * 1024f) * 100);
                    strFileSize = (nFileSize / 100f) + "MB";
                } else if (nFileSize < 1024L * 1024 * 1024 * 1024) {
                    nFileSize = (int) (nFileSize / (1024f * 1024f * 1024f) * 100);
                    strFileSize = (nFileSize / 100f) + "GB";
                }

        return strFileSize;
    }

    /**
     * 将全角空格和不间断空格替换为普通空格, 并去掉首尾空白.
     */
    public static String trimSpecialSpaces(String string) {
        String replace = string.replaceAll("\u3000", " ");

        return replace.replaceAll("\u00a0", " ").trim();
    }

    public static boolean isEmpty(String str) {
        // A string holding only whitespace does not count as empty here.
        if (str == null || str.length() <= 0) {
            return true;
        }

        return false;
    }

    public static int parseIntSafe(String val) {
        int value = 0;
        try {
            // Null, blank or non-numeric input, and values outside the int range, all yield 0.
            value = Integer.parseInt(val);
        } catch (Exception e) {
        }

        return value;
    }

    public static String formatCount(long val) {
        String result = "";
        try {
            // Below 10000 the number is shown as is, with a trailing space. Larger values are
            // shown through integer division, which drops the remainder, so 12345 becomes 1
            // followed by the ten-thousands suffix.
            if (val < 10000) {
                result += val + " ";
            } else if (val < 100000000) {
                result += (val / 10000) + "万+";
            } else {
                result += (val / 100000000) + "亿+";
            }
        } catch (NumberFormatException e) {
        }

        return result;
    }

}
