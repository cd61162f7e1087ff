/*
 * Receives package-state changes from AppDataManager and keeps only those whose download URL
 * matches the shown game. It stores the new PackageMode and posts UpdateRunnable, so the buttons
 * refresh on the activity handler's thread.
 */
package com.du.gamefree.ui.gamedetail;

import com.du.gamefree.app.PackageCallback;
import com.du.gamefree.mode.PackageMode;

class PackageModeListener implements PackageCallback {
    final GameDetailActivity activity;

    PackageModeListener(GameDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public void onPackage(PackageMode packageMode) {
        if (packageMode.downloadUrl.equals(activity.gameInfo.downloadUrl)) {
            activity.gameInfo.packageMode = packageMode;
            activity.handler.post(activity.updateRunnable);
        }

    }

}
