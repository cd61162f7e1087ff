// Stand-in for the Baidu Mobile Stat SDK's page hooks in com.baidu.mobstat.b:
// a(Context) on page resume, b(Context) on page pause. Plain: sends nothing.
package com.baidu.mobstat;

import android.content.Context;

public class b {

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}
