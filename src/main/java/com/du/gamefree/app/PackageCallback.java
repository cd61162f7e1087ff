/*
 * Declares one callback that receives a PackageMode.
 */
package com.du.gamefree.app;

import com.du.gamefree.mode.PackageMode;

public interface PackageCallback {

	public void onPackage(PackageMode mode);

}
