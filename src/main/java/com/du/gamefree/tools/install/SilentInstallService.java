/*
 * Short-lived service that queues every start request as a message to a background handler. That
 * handler runs pm install for each packet in turn and reports a result code to InstallManager.
 * pendingCount rises with each start, and stopHandler receives one message per finished install,
 * so together they track when no work is left.
 */
package com.du.gamefree.tools.install;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

/**
 * Installs the packets it is started with through "pm install -r", one at a time on its own
 * thread, and stops once none are left.
 */
public class SilentInstallService extends Service {

	static final String EXTRA_PACKET = "install_packet";

	/** install finished: the package is installed */
	static final int RESULT_SUCCESS = 1;
	/** install failed */
	static final int RESULT_FAILED = -1;
	/** install failed: the installed package has another signature */
	static final int RESULT_SIGNATURE = -100;

	Handler stopHandler;
	int pendingCount;

	private HandlerThread thread;
	private Handler installHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		thread = new HandlerThread("SilentInstallService");
		thread.start();
		installHandler = new SilentInstallHandler(this, thread.getLooper());
		stopHandler = new StopServiceHandler(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		pendingCount++;
		// A null intent still queues a null packet, so every start is matched by one stopHandler
		// message.
		InstallPacket packet = intent == null ? null : intent.getParcelableExtra(EXTRA_PACKET);
		installHandler.obtainMessage(0, packet).sendToTarget();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		thread.quit();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	void install(InstallPacket packet) {
		if (packet == null) {
			return;
		}
		CommandResult result = ShellExecutor.runCommand("pm install -r " + packet.apkPath, false, true);
		// String concatenation turns a null output into the text null, so the checks below never
		// meet a null.
		String output = result.successMsg + " " + result.errorMsg;
		int code;
		if (output.contains("Success")) {
			code = RESULT_SUCCESS;
		} else if (output.contains("INCONSISTENT_CERTIFICATES") || output.contains("UPDATE_INCOMPATIBLE")) {
			// Success is tested first; otherwise an output such as Failure
			// [INSTALL_FAILED_INCONSISTENT_CERTIFICATES] maps to -100, and anything else maps to
			// -1.
			code = RESULT_SIGNATURE;
		} else {
			code = RESULT_FAILED;
		}
		Log.i("SilentInstallService", "install " + packet.packageName + " exit " + result.exitCode + ": " + output);
		// Sent to the main-looper handler; InstallManager.init must have run, or resultHandler is
		// null.
		InstallManager.getInstance().resultHandler.sendEmptyMessage(code);
	}
}
