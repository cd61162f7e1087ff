/*
 * Backs a two-group expandable list: group 0 lists download entries (AppEntry) and group 1 lists
 * available updates (UpdatableAppInfo), with each row drawn by a GameItemViewHolder. Row button
 * clicks reach handleDownloadItemAction or handleUpdateItemAction through ItemClickListener. Both
 * look up the row's PackageMode, and handlePackageAction then picks a download, pause, continue,
 * restart, install or launch call from its status. Clicking a group header's option view runs
 * refreshDownloadStatus, which starts or resumes a download for every update item and reports back
 * through UpdateResultCallback. The item lists are set from outside and held by reference, not
 * copied.
 */
package com.du.gamefree.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.du.gamefree.R;
import com.du.gamefree.app.AppDataManager;
import com.du.gamefree.app.AppDataStore;
import com.du.gamefree.app.AppLauncher;
import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamefree.download.DownloadUtil;
import com.du.gamefree.mode.AppDetail;
import com.du.gamefree.mode.AppEntry;
import com.du.gamefree.mode.PackageKey;
import com.du.gamefree.mode.PackageMode;
import com.du.gamefree.mode.UpdatableAppInfo;
import com.du.gamefree.statistics.DownloadStatistics;
import com.du.gamefree.tools.NetworkUtil;
import com.du.gamefree.ui.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadListAdapter extends BaseExpandableListAdapter {
    /**
     * Must be an Activity whenever a toast or an install is triggered, because
     * checkNetworkAvailable and handlePackageAction cast it.
     */
    Context context;
    private List downloadItems = null;
    List updateItems = null;
    private List groupTitles = null;

    /**
     * Zero-length array whose only use is as the monitor in removeItem.
     */
    private final int[] lock = new int[0];
    private View.OnClickListener headerClickListener = new RefreshClickListener(this);
    View.OnClickListener itemClickListener = new ItemClickListener(this);

    /**
     * Shared callback for every download that refreshDownloadStatus starts or resumes; it writes
     * results back into updateItems.
     */
    public UpdateResultCallback updateCallback = new UpdateResultCallback(this);

    public DownloadListAdapter(Context context) {
        this.context = context;

        // Always null at this point, so two titles are added: index 0 for downloads and index 1
        // for updates, which makes getGroupCount return 2.
        if (groupTitles == null) {
            groupTitles = new ArrayList();
            groupTitles.add(context.getString(R.string.download_simple).toString());
            groupTitles.add(context.getString(R.string.update_simple).toString());
        }
    }

    private View getDownloadChildView(int childPosition, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_manager_item, null);
            GameItemViewHolder viewHolder = new GameItemViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        }

        GameItemViewHolder viewHolder = (GameItemViewHolder) convertView.getTag();
        // Null when the list is missing or empty or the position is out of range. For example, an
        // empty list still reports one child, and position 0 binds null, so the holder shows its
        // empty-download placeholder.
        AppEntry app = (childPosition < 0 || downloadItems == null || downloadItems.size() <= 0 || childPosition >= downloadItems.size()) ? null : (AppEntry) downloadItems.get(childPosition);
        viewHolder.bindDownloadItem(app);
        return convertView;
    }

    private void handlePackageAction(PackageMode mode, String gameName, String iconURL) {
        // A status with no case here, such as 128, 1024 or 262144, does nothing on click.
        switch (mode.status) {
            case 0:
            case 256:
            case 8192:
            case 16384: {
                // Statuses 0, 256, 8192 and 16384 build a fresh, not-installed AppDetail from the
                // package record plus the row's name and icon, then start the download.
                AppDetail appDetail = new AppDetail();
                appDetail.setPackageName(mode.packageName);
                appDetail.setDownloadUrl(mode.downloadUrl);
                appDetail.setName(gameName);
                appDetail.setGameId(mode.gameId);
                appDetail.setIconUrl(iconURL);
                appDetail.setInstalled(false);
                appDetail.setVersionName(mode.versionName);
                appDetail.setVersionInt(mode.versionCode);
                try {
                    appDetail.setSize(mode.size);
                } catch (NumberFormatException e) {
                    // If setSize throws a NumberFormatException, the size is sent as 0 instead of
                    // the download being abandoned.
                    appDetail.setSize(0L);
                }

                AppDataManager.startDownload(appDetail, new SaveDownloadIdCallback(this, mode));
                break;
            }
            case 4:
            case 8: {
                // getDownloadId returns 0 when no stored entry exists, and the pause then falls
                // back to matching by URL.
                long downloadId = getDownloadId(mode.packageName);
                if (downloadId > 0) {
                    AppDataManager.pauseDownload(downloadId);
                } else {
                    AppDataManager.pauseDownloadByUrl(mode.downloadUrl);
                }
                break;
            }
            case 16: {
                // Continue and restart pass callbacks that ignore their results, so the list is
                // not updated from them.
                AppDataManager.continueDownload(mode.downloadUrl, new NoOpDownloadCallback(this));
                break;
            }
            case 32: {
                AppDataManager.restartDownload(mode.downloadUrl, new NoOpResumeCallback(this));
                break;
            }
            case 64:
            case 524288: {
                // Statuses 64 and 524288 install the APK at apkPath; the cast requires an Activity
                // context.
                AppDataManager.installApp((Activity) context, mode.packageName, mode.gameId, mode.apkPath);
                break;
            }
            case 4096: {
                // Status 4096 launches the installed package.
                new AppLauncher(context, mode.packageName, "", mode.gameId, false).launch();
                break;
            }

        }
    }

    void handleDownloadItemAction(AppEntry info) {
        // Only a PackageMode stored under this exact key is acted on; a null or empty map, or a
        // missing key, leaves the click without effect.
        PackageKey packageKey = new PackageKey(info.getPackageName(), info.getVersionName(), info.getVersionCode(), info.getDownloadUrl(), info.getGameId());
        Map map = AppDataManager.queryPackages(packageKey);
        PackageMode packageMode;
        if (map != null && map.size() > 0 && (packageMode = (PackageMode) map.get(packageKey)) != null) {
            handlePackageAction(packageMode, info.getName(), info.getIconUrl());
        }
    }

    private boolean checkNetworkAvailable(int timeout) {
        // When offline, a toast is shown and false is returned, so refreshDownloadStatus skips all
        // download work.
        boolean isAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!isAvailable) {
            ToastHelper.showToast((Activity) context, context.getString(R.string.alert_network_inavailble));
        }

        return isAvailable;
    }

    private View getUpdateChildView(int childPosition, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_manager_item, null);
            GameItemViewHolder viewHolder = new GameItemViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        }

        GameItemViewHolder viewHolder = (GameItemViewHolder) convertView.getTag();
        // An out-of-range position binds null, which in bindUpdateItem only resets the button's
        // tag.
        UpdatableAppInfo info = (childPosition < 0 || childPosition >= updateItems.size()) ? null : (UpdatableAppInfo)updateItems.get(childPosition);
        viewHolder.bindUpdateItem(info);
        
        return convertView;
    }

    void handleUpdateItemAction(UpdatableAppInfo info) {
        PackageKey packageKey = new PackageKey(info.getPackageName(), info.getVersionName(), info.getVersionCode(), info.getDownloadUrl(), info.getGameId());
        Map map = AppDataManager.queryPackages(packageKey);
        PackageMode packageMode;
        if (map != null && map.size() > 0 && (packageMode = (PackageMode) map.get(packageKey)) != null) {
            // The click is reported only when a package record was found, and before the action
            // runs.
            DownloadStatistics.reportUpdateClick(context, info.getName());
            handlePackageAction(packageMode, info.getName(), info.getIconUrl());
        }
    }

    /**
     * Reads the stored AppEntry for the package; 0 means there is no entry, and
     * handlePackageAction treats any value that is not positive as having no usable id.
     */
    public long getDownloadId(String packageName) {
        AppEntry appEntry = AppDataStore.getInstance(context.getApplicationContext()).queryApp(packageName, false);
        return appEntry == null ? 0 : appEntry.getDownloadId();
    }

    public AppDetail toDownloadTask(UpdatableAppInfo app) {
        // Packs the update's icon, package name, game id, name (passed twice), new version code
        // and name, URL, new size and signature into an AppDetail for a new download.
        AppDetail appDetail = new AppDetail(app.getIconUrl(), app.getPackageName(), app.getGameId(), app.getName(), app.getName(), app.getNewVersionInt(), app.getNewVersion(), app.getDownloadUrl(), null, app.getNewSize(), null, -1, app.getSign(), false, false);
        return appDetail;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Group 0 draws download rows and group 1 draws update rows; any other group returns null.
        if (groupPosition == 0) {
            return getDownloadChildView(childPosition, convertView);
        }

        if (1 == groupPosition) {
            return getUpdateChildView(childPosition, convertView);
        }

        return null;
    }

    public Object getGroup(int groupPosition) {
        return null;
    }

    public int getGroupCount() {
        return groupTitles != null ? groupTitles.size() : 0;
    }

    public long getGroupId(int groupPosition) {
        return 0L;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_group_manager, null);
            // The header listener is attached only when a view is inflated; recycled header views
            // keep it.
            convertView.findViewById(R.id.act_option).setOnClickListener(headerClickListener);
        }

        View optionView = convertView.findViewById(R.id.option);
        TextView textView = (TextView) convertView.findViewById(R.id.name);

        String title;
        // While updateItems is null or empty, the update group shows the no-update text in place
        // of its title.
        if (1 == groupPosition && (updateItems == null || updateItems.size() == 0)) {
            title = context.getString(R.string.no_update);
        } else {
            title = (String) groupTitles.get(groupPosition);
        }

        textView.setText(title);
        // The option view is hidden for both groups on every bind.
        optionView.setVisibility(View.GONE);

        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public int getChildrenCount(int groupPosition) {
        // Group 0 is never empty: with no or an empty download list it still reports one row,
        // which getDownloadChildView binds as the placeholder.
        if (groupPosition == 0) {
            // without downloads one placeholder row is shown
            return downloadItems != null && downloadItems.size() > 0 ? downloadItems.size() : 1;
        } else if (1 == groupPosition) {
            // A null updateItems yields zero rows, unlike group 0, which keeps its placeholder
            // row.
            return updateItems == null ? 0 : updateItems.size();
        }

        return 0;
    }

    public Object getChild(int groupPosition, int childPosition) {
        // The placeholder row in group 0 and any out-of-range position give null.
        if (groupPosition == 0 && downloadItems != null && downloadItems.size() > 0 && childPosition < downloadItems.size()) {
            return downloadItems.get(childPosition);
        } else if (1 == groupPosition && updateItems != null && updateItems.size() > 0 && childPosition < updateItems.size()) {
            return updateItems.get(childPosition);
        }

        return null;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0L;
    }

    public List getDownloadItems() {
        return downloadItems;
    }

    public void removeItem(Object item) {
        // Routes by type: an AppEntry is removed from downloadItems and an UpdatableAppInfo from
        // updateItems; other objects are ignored.
        synchronized (lock) {
            if (item instanceof AppEntry) {
                downloadItems.remove(item);
            } else if (item instanceof UpdatableAppInfo) {
                updateItems.remove(item);
            }
        }
    }

    public void setDownloadItems(List downloadItems) {
        this.downloadItems = downloadItems;
    }

    public List getUpdateItems() {
        return updateItems;
    }

    public void setUpdateItems(List updateItems) {
        this.updateItems = updateItems;
    }

    public void refreshDownloadStatus() {
        if (checkNetworkAvailable(100) && updateItems != null) {
            // The size is read once, before the loop starts.
            int size = updateItems.size();

            // Locks on the update list object itself, not on the lock field that removeItem uses.
            synchronized (updateItems) {
                for (int i = 0; i < size; i++) {
                    AppDetail appDetail = toDownloadTask((UpdatableAppInfo) updateItems.get(i));
                    // Looks up any existing download record by the update's URL.
                    DownloadItemOutput download = DownloadUtil.getDownloadInfo(context.getApplicationContext(), appDetail.getDownloadUrl());

                    if (download != null) {
                            // A paused or pending record is resumed by its id. A record in any
                            // other status, or no record at all, starts a new download from
                            // appDetail.
                            if (download.getStatus() == DownloadItemOutput.DownloadStatus.STATUS_PAUSED || download.getStatus() == DownloadItemOutput.DownloadStatus.STATUS_PENDING) {
                                AppDataManager.resumeDownload(updateCallback, download.getDownloadId());
                            } else {
                                AppDataManager.startDownload(appDetail, updateCallback);
                            }
                    } else {
                        AppDataManager.startDownload(appDetail, updateCallback);
                    }
                }
            }
        }
    }
}
