/*
 * Shared, synchronized splitter that classifies a name one char at a time. For Han characters
 * only, it builds one ICU transliterator from Han to Latin to plain ASCII on first need and reuses
 * it afterwards.
 */
package com.du.gamefree.tools;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits a text into PinyinEntry pieces, one per character, giving Chinese characters their pinyin
 * through the platform's Han-Latin transliterator.
 */
public class PinyinDictionary {

    private static PinyinDictionary instance;

    private Transliterator transliterator;

    public static synchronized PinyinDictionary getInstance() {
        if (instance == null) {
            instance = new PinyinDictionary();
        }
        return instance;
    }

    public synchronized ArrayList<PinyinEntry> get(String text) {
        ArrayList<PinyinEntry> entries = new ArrayList<PinyinEntry>();
        if (text == null) {
            return entries;
        }
        for (int i = 0; i < text.length(); i++) {
            String ch = String.valueOf(text.charAt(i));
            // Each char is tested on its own, so either half of a surrogate pair has no script and
            // becomes type 3.
            if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
                if (transliterator == null) {
                    transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                }
                entries.add(new PinyinEntry(2, ch, transliterator.transliterate(ch)));
            } else if (ch.charAt(0) < 128 && Character.isLetter(ch.charAt(0))) {
                // Only ASCII letters count as latin and an accented letter falls to type 3, so A1
                // gives the entries (1, A, A) and (3, 1, 1).
                entries.add(new PinyinEntry(1, ch, ch));
            } else {
                entries.add(new PinyinEntry(3, ch, ch));
            }
        }
        return entries;
    }
}
