/*
 * Posts each package callback as a PackageUpdateRunnable to the activity's handler, so the row
 * update runs on the handler's thread rather than the caller's.
 */
package com.du.gamefree.ui.manager;

import com.du.gamefree.app.PackageCallback;
import com.du.gamefree.mode.PackageMode;

class PackageModeListener implements PackageCallback {
	final ManagerActivity activity;
	PackageModeListener(ManagerActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onPackage(PackageMode mode) {
		activity.handler.post(new PackageUpdateRunnable(this,mode));
	}
}
