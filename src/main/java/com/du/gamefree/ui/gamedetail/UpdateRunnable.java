/*
 * Reapplies the button labels and icon from the game's current PackageMode when
 * PackageModeListener posts it.
 */
package com.du.gamefree.ui.gamedetail;

class UpdateRunnable implements Runnable {

    final GameDetailActivity activity;


    UpdateRunnable(GameDetailActivity detailActivity) {
        activity = detailActivity;
    }


    @Override
    public void run() {
        activity.updateButtons(activity.gameInfo.packageMode);
    }

}
