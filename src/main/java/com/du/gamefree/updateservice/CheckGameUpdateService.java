/*
 * A started, unbound service. Each start command rebuilds the snapshot of user-installed packages
 * and sends two requests through FreeGameManager, with this service as the callback. checkUpdate
 * is package-private, so other classes in this package can also run it. Responses reach onResponse
 * and are told apart by type. An UpdatableList is joined with the snapshot to build
 * UpdatableAppInfo rows that are handed to the store. A WhiteList is saved as it is. Each save is
 * followed by a broadcast so that screens can reload.
 */
package com.du.gamefree.updateservice;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

import com.du.gamefree.bean.PackageInfoBase;
import com.du.gamefree.cache.DownloadTaskManager;
import com.du.gamefree.mode.InstalledAppInfo;
import com.du.gamefree.mode.UpdatableAppInfo;
import com.du.gamefree.mode.UpdatableItem;
import com.du.gamefree.mode.UpdatableList;
import com.du.gamefree.mode.WhiteList;
import com.du.gamefree.tools.ByteUtils;
import com.du.gamefree.tools.FreeGameManager;
import com.du.gamefree.tools.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检查已安装游戏的更新: 把已安装的应用发给服务器(tag 700), 把返回的可更新游戏存为可更新列表;
 * 再问服务器哪些已安装的包是游戏(tag 710), 保存这个白名单. 启动时检查一次, 网络变化时(UpdateReceiver)再检查.
 */
public class CheckGameUpdateService extends Service implements RequestCallback {
    private static final String TAG = "CheckGameUpdateService";

    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it lives exactly as
     * long as the service.
     */
    private UpdateReceiver receiver;

    /** 上次发出检查时的已安装应用, 按包名 */
    private Map<String, InstalledAppInfo> installedApps = new HashMap<String, InstalledAppInfo>();

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new UpdateReceiver(this);
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkUpdate();
        // Not sticky: if the process is killed, the system does not recreate the service until
        // something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    void checkUpdate() {
        PackageManager pm = getPackageManager();
        List<InstalledAppInfo> apps = new ArrayList<InstalledAppInfo>();
        List<String> packageNames = new ArrayList<String>();
        // Cleared first so that packages uninstalled since the last check cannot match a later
        // update response.
        installedApps.clear();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            InstalledAppInfo app = ByteUtils.getInstalledAppInfo(pm, info.packageName);
            // System apps, packages whose info cannot be read, and this app itself are left out of
            // both requests and the snapshot.
            if (app == null || app.isSystem() || info.packageName.equals(getPackageName())) {
                continue;
            }
            apps.add(app);
            packageNames.add(app.getPackageName());
            installedApps.put(app.getPackageName(), app);
        }
        // onResponse handles each kind of answer on its own, so the order in which the two
        // requests answer does not matter.
        FreeGameManager.getInstance().requestGameUpdates(apps, this);
        FreeGameManager.getInstance().requestGameStatusByIds(packageNames, this);
    }

    @Override
    public void onError(int type, int requestId, int errorCode, String errorMsg) {
        Log.e(TAG, "check update error " + errorCode + " " + errorMsg);
    }

    @Override
    public void onResponse(PackageInfoBase packageInfo) {
        if (packageInfo instanceof UpdatableList) {
            List items = ((UpdatableList) packageInfo).getItems();
            // A response without items changes nothing and sends no broadcast.
            if (items == null) {
                return;
            }
            List<UpdatableAppInfo> updatableApps = new ArrayList<UpdatableAppInfo>();
            for (Object o : items) {
                UpdatableItem item = (UpdatableItem) o;
                InstalledAppInfo app = installedApps.get(item.getPkgName());
                // Items for packages missing from the last snapshot are dropped. Each remaining
                // row combines the installed app's current fields with the server's new version
                // data, with a false flag between them.
                if (app == null) {
                    continue;
                }
                updatableApps.add(new UpdatableAppInfo(app.getPackageName(), app.getName(),
                        app.getVersion(), app.getVersionInt(), app.getDate(), item.getMd5(),
                        app.isSystem(), app.getPinyinName(), app.getSign(), app.getSize(),
                        item.getNewVersion(), item.getNewVersionInt(), item.getDownloadUrl(),
                        item.getPublishDate(), item.getNewSize(), false, item.getServerSign(),
                        item.getGameId(), item.getIconUrl(), item.isAutoInstall(),
                        item.getChangeLog(), item.getExtraSize()));
            }
            // The whole freshly built list is handed over at once, even when no item matched and
            // it is empty.
            DownloadTaskManager.getStore().replaceList(updatableApps);
            sendBroadcast(new Intent("du.gamefree.intent.action.UPDATABLELIST_INITIALIZED"));
        } else if (packageInfo instanceof WhiteList) {
            List items = ((WhiteList) packageInfo).getItems();
            if (items == null) {
                return;
            }
            DownloadTaskManager.getStore().saveWhiteList(items);
            sendBroadcast(new Intent("du.gamefree.intent.action.WHITELIST_INITIALIZED"));
        }
    }
}
