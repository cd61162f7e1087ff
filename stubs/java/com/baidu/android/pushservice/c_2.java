// Stand-in for the Baidu push SDK's startWork(Context, loginType, apiKey)
// (obfuscated com.baidu.android.pushservice.c_2.a). Plain: no push server is reached.
package com.baidu.android.pushservice;

import android.content.Context;

public class c_2 {

	public static void a(Context context, int loginType, String apiKey) {
	}
}
