/*
 * Builds up to three lowercase initials from a name by looking each character up in
 * PinyinDictionary. Any character whose pinyin does not start with a letter a–z becomes '#'.
 */
package com.du.gamefree.tools;

import java.util.ArrayList;

/**
 * PinyinUtils
 * 转拼音
 */
public class PinyinUtils {

    public static String getPinyinInitials(String strValue) {
        String strPinyin = "";
        StringBuffer sbPinyinInitials = new StringBuffer();

        // 名字只取前三个字
        if (strValue.length() > 3) {
            strValue = strValue.substring(0, 3);
        }
        int length = strValue.length();
        for (int i = 0; i < length; i++) {
            try {
                String strHanzi = strValue.charAt(i) + "";
                strPinyin = toPinyin(strHanzi);
                // A character with no dictionary entries makes toPinyin return "", which maps to
                // '#'. A character whose conversion throws contributes nothing, so the result can
                // be shorter than the input.
                char ch = strPinyin.length() > 0 ? strPinyin.charAt(0) : '#';
                if (ch <= 'z' && ch >= 'a') {
                    sbPinyinInitials.append(ch);
                } else {
                    sbPinyinInitials.append("#");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Empty input leaves the buffer empty, so the result is "#". Null input throws before the
        // loop is reached.
        if (sbPinyinInitials.length() == 0) {
            sbPinyinInitials.append("#");
        }

        return sbPinyinInitials.toString();
    }

    private static String toPinyin(String name) {
        StringBuilder sb = new StringBuilder();

        // All entries are joined in order and lower-cased, so only the first entry's first letter
        // reaches the initials.
        ArrayList<PinyinEntry> pinyins = PinyinDictionary.getInstance().get(name);

        if (null != pinyins && pinyins.size() > 0) {
            for (PinyinEntry entry : pinyins) {
                // type 2: the entry carries a pinyin spelling
                if (2 == entry.type) {
                    sb.append(entry.target);
                } else {
                    sb.append(entry.source);
                }
            }
        }

        return sb.toString().toLowerCase();
    }
}
