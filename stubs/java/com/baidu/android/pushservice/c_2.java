// Stand-in for the Baidu push SDK's start call com.baidu.android.pushservice.c_2.a(Context, loginType, apiKey).
// Plain: no push server is reached.
package com.baidu.android.pushservice;

import android.content.Context;

public class c_2 {

	public static void a(Context context, int loginType, String apiKey) {
	}
}
