/*
 * Performs the detail page's main action when the download button or orange area is tapped, or
 * when the title or icon forwards a tap through performClick. Nothing happens unless
 * gameInfo.comingSoonStatus is 1. Otherwise the PackageMode status picks one step: resume, start a
 * fresh download, install the saved APK, or launch the game. Resume and start go through
 * AppDataManager with a DownloadResultCallback that stores the returned download id. Unlisted
 * statuses do nothing.
 */
package com.du.gamefree.ui.gamedetail;

import android.view.View;

import com.du.gamefree.app.AppDataManager;
import com.du.gamefree.app.AppLauncher;
import com.du.gamefree.mode.AppDetail;
import com.du.gamefree.mode.PackageMode;
import com.du.gamefree.statistics.DownloadStatistics;

class DownloadClickListener implements View.OnClickListener {
    final GameDetailActivity activity;

    DownloadClickListener(GameDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public void onClick(View view) {
        PackageMode packageMode = activity.gameInfo.packageMode;
        // Built before the checks so that both download branches share one callback bound to this
        // package's PackageMode.
        DownloadResultCallback resultCallback = new DownloadResultCallback(this,
                packageMode);
        int state = packageMode.status;
        if (activity.gameInfo.comingSoonStatus != 1) {
            return;
        }

        switch (state) {
        default:
            return;

        case 0:
        case 16:
        case 32:
        case 256:
        case 8192:
        case 16384:
            // Status 16 shares the case group but only resumes by URL, skipping the metadata and
            // statistics below.
            if (state == 16) {
                AppDataManager.resumeDownload(activity.gameInfo.downloadUrl, resultCallback);
                return;
            }
            AppDetail appDetail = new AppDetail();
            appDetail.setPackageName(activity.gameInfo.pkgName);
            appDetail.setDownloadUrl(activity.gameInfo.downloadUrl);
            appDetail.setName(activity.gameInfo.gameName);
            appDetail.setGameId(activity.gameInfo.gameId);
            appDetail.setIconUrl(activity.gameInfo.imageUrl);
            appDetail.setInstalled(false);
            appDetail.setVersionName(activity.gameInfo.versionName);
            // versionCodeText must be numeric; Integer.valueOf throws NumberFormatException
            // otherwise, and this method does not catch it.
            appDetail.setVersionInt(Integer.valueOf(activity.gameInfo.versionCodeText).intValue());

            try {
                appDetail.setSize(activity.gameInfo.gameSize);
            } catch (NumberFormatException e) {
                appDetail.setSize(0L);
            }

            // The external-download report is sent only when the page was opened with the from
            // extra set; the general report below is always sent.
            if (activity.fromIntent) {
                DownloadStatistics.reportExternalDownload(activity.getApplicationContext(),
                        appDetail.getName());
            }


            DownloadStatistics.reportDownload(activity.getApplicationContext(),
                    appDetail.getName());
            AppDataManager.startDownload(appDetail, resultCallback,
                    activity.gameInfo.bindGameId);
            return;

        case 64:
        case 524288:
            AppDataManager.install(activity, activity.gameInfo.gameId, activity.gameInfo.pkgName,
                    packageMode.apkPath);
            return;

        case 4096:
            new AppLauncher(activity, activity.gameInfo.pkgName, "",
                    activity.gameInfo.gameId, false).launch();
            return;
        }
    }
}
