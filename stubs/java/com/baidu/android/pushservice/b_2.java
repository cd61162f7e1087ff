// Stand-in for the Baidu push SDK's start call com.baidu.android.pushservice.b_2.b(Context).
// Plain: no push server is reached; a run delivers a push by sending the broadcast
// that broadcast.PushServiceReceiver is registered for.
package com.baidu.android.pushservice;

import android.content.Context;

public class b_2 {

	public static void b(Context context) {
	}
}
