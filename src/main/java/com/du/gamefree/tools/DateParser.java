/*
 * Turns yyyy-MM-dd text into a Date at midnight in the default time zone. Null or unparseable
 * input gives null.
 */
package com.du.gamefree.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the server's dates, such as "publishdate" of an update, written as yyyy-MM-dd.
 */
public class DateParser {

    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            // A new formatter is built on every call because SimpleDateFormat instances are not
            // thread-safe.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
