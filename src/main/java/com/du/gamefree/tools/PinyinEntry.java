/*
 * Plain holder for one classified piece of a name; all three fields are public and mutable and are
 * set together by the constructor.
 */
package com.du.gamefree.tools;

/**
 * One piece of a name as PinyinDictionary splits it: type 1 latin, 2 a Chinese character whose
 * pinyin is in target, 3 anything else. source is the original text.
 */
public class PinyinEntry {

    public int type;
    public String source;
    public String target;

    public PinyinEntry(int type, String source, String target) {
        this.type = type;
        this.source = source;
        this.target = target;
    }
}
