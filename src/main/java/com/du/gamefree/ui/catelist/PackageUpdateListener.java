/*
 * Receives package changes and posts them to the detail screen's handler, so the list rows are
 * updated on that handler's thread.
 */
package com.du.gamefree.ui.catelist;

import com.du.gamefree.app.PackageCallback;
import com.du.gamefree.mode.PackageMode;

class PackageUpdateListener implements PackageCallback {
    final CategoryDetailActivity activity;

    PackageUpdateListener(final CategoryDetailActivity activity) {
        super();

        this.activity = activity;
    }


    @Override
    public void onPackage(PackageMode packageMode) {
        // Changes are skipped when the list is empty or no mode is given.
        if (null != this.activity.adapter && this.activity.adapter.getCount() != 0 && null != packageMode) {
            this.activity.handler.post(new PackageUpdateRunnable(this, packageMode));
        }
    }

}
