/*
 * Abstract receiver base with no members of its own; subclasses supply onReceive.
 */
package com.du.gamefree.broadcast;

import android.content.BroadcastReceiver;

public abstract class DailyTimeResetReceiver extends BroadcastReceiver {
}
