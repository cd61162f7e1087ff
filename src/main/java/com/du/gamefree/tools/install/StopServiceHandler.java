package com.du.gamefree.tools.install;

import android.os.Handler;
import android.os.Message;

/**
 * Counts down finished installs and stops the service once none are pending.
 */
class StopServiceHandler extends Handler {
	
	final SilentInstallService service;
    StopServiceHandler(SilentInstallService silentinstallservice) {
        super();
        service = silentinstallservice;
    }

	@Override
	public void handleMessage(Message message) {
		SilentInstallService silentinstallservice = service;
         // Each message marks one install as done. stopSelf runs when the count reaches zero or
         // below.
         silentinstallservice.pendingCount--;
         if (service.pendingCount <= 0) {
        	 service.stopSelf();
        	 
         }
	}
}
