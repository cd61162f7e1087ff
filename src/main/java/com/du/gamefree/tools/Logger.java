/*
 * Thin wrapper that tags Android log output with a fixed name: log writes at info level and debug
 * at debug level.
 */
package com.du.gamefree.tools;

import android.util.Log;

/**
 * A named logger writing to the Android log.
 */
public class Logger {

    private final String name;

    private Logger(String name) {
        this.name = name;
    }

    public static Logger getLogger(String name) {
        // Each call builds a new instance; nothing is cached.
        return new Logger(name);
    }

    public void log(String msg) {
        Log.i(name, msg);
    }

    public void debug(String msg) {
        Log.d(name, msg);
    }
}
