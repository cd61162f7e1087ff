/*
 * Runs AppDataManager.processPackage for one package name on a separate thread.
 */
package com.du.gamefree.app;

class PackageTaskThread extends Thread {

	private final String packageName;
	PackageTaskThread(String packageName) {
		this.packageName = packageName;
	}
	
	@Override
	public void run() {
		AppDataManager.processPackage(this.packageName);
	}
}
