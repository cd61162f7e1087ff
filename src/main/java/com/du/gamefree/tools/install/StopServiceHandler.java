/*
 * Each message lowers the service's shared pendingCount by one, and the service is stopped once
 * the count reaches zero or below.
 */
package com.du.gamefree.tools.install;

import android.os.Handler;
import android.os.Message;

class StopServiceHandler extends Handler {
	
	final SilentInstallService service;
    StopServiceHandler(SilentInstallService service) {
        super();
        this.service = service;
    }

	@Override
	public void handleMessage(Message message) {
         service.pendingCount--;
         if (service.pendingCount <= 0) {
        	 service.stopSelf();
        	 
         }
	}
}
