/*
 * Pairs an Activity with a package name; both fields are package-private and stay unset until
 * assigned.
 */
package com.du.gamefree.app;

import android.app.Activity;

class ActivityInfo {
	Activity activity;
	String packageName;
}
