/*
 * Applies a package diff to the app's stored data through one lazily created instance. update
 * copies the package name into the DiffInfo, runs a DiffTask on it and passes that task's result
 * to AppDataManager.updatePackage.
 */
package com.du.gamefree.update;

import android.content.Context;

import com.du.gamefree.app.AppDataManager;
import com.du.gamefree.mode.DiffInfo;
import com.du.gamefree.mode.PackageMode;

/**
 * 应用数据更新管理
 */
public final class UpdateManager {

    private static UpdateManager instance = null;

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    private void applyDiff(DiffInfo diffInfo) {
        final PackageMode diffPackageMode = diffInfo.mode;
        final boolean succ = diffInfo.changed;
        final int versionCode = diffInfo.mergedVersionCode;
        // Results without a package mode are dropped without updating anything.
        if (diffPackageMode != null) {
            AppDataManager.updatePackage(diffPackageMode, succ, versionCode);
        }
    }

    public void update(Context context, DiffInfo diffInfo) {
        // diffInfo.mode must be non-null here, or this line throws before any diff runs.
        diffInfo.packageName = diffInfo.mode.packageName;
        DiffTask diffTask = new DiffTask(context, diffInfo);
        diffTask.runDiff();
        // diffResult is read only after runDiff returns.
        applyDiff(diffTask.diffResult);
    }

}
