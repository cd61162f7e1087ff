/*
 * Covers two paths of the stored work tasks. Broadcasts are delivered by calling onReceive on
 * every registered AppMonitorReceiver. First a sudoku package is installed through Robolectric and
 * announced with ACTION_PACKAGE_ADDED; the test waits for the package to appear in the white_list
 * table and for the task store to empty again. Then a TASK_CHECK task for another package is
 * stored by hand, and a CONNECTIVITY_ACTION broadcast must run it the same way.
 */
package com.du.gamefree.work;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.du.gamefree.TestSupport;
import com.du.gamefree.broadcast.AppMonitorReceiver;
import com.du.gamefree.cache.DatabaseHelper;
import com.du.gamefree.cache.DownloadTaskManager;
import com.du.gamefree.store.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The stored work tasks: a package installed from elsewhere is looked up in the store, a pending one runs when the network returns. */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void deliver(Intent intent) {
        // Only registered AppMonitorReceiver instances get the intent. If none is registered,
        // nothing is delivered and the waits below time out.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof AppMonitorReceiver) {
                wrapper.broadcastReceiver.onReceive(app, intent);
            }
        }
    }

    private boolean whiteListed(String pkg) {
        // The package is bound as a query argument, not pasted into the SQL.
        Cursor c = DatabaseHelper.getInstance(app).getReadableDatabase()
                .rawQuery("SELECT pkg_name FROM white_list WHERE pkg_name=?", new String[] {pkg});
        try {
            // moveToFirst is true when at least one row matches. The cursor is closed in finally
            // either way.
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    @Test
    public void packageFromElsewhereIsLookedUpAndPendingTasksRunWhenTheNetworkReturns() throws Exception {
        StoreServer.start();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.games.sudoku";
        info.versionName = "2.0";
        info.versionCode = 20;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // Nothing about the store is set on this package. It is the store's answer that must put
        // it in white_list.
        shadowOf(app.getPackageManager()).installPackage(info);
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", info.packageName, null)));
        TestSupport.waitFor("the store's answer", () -> whiteListed("com.example.games.sudoku"));
        // An empty task store is reported as null, not as an empty list, so the wait compares with
        // null.
        TestSupport.waitFor("the task done", () -> DownloadTaskManager.getTaskStore().listTasks() == null);

        // a lookup left from a time without network
        DownloadTaskManager.getTaskStore().addTask(TaskManager.TASK_CHECK, "com.example.games.magic");
        // The connectivity broadcast carries no extras. Its arrival alone is expected to run the
        // stored task.
        deliver(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.waitFor("the retried lookup", () -> whiteListed("com.example.games.magic"));
        TestSupport.waitFor("the task done", () -> DownloadTaskManager.getTaskStore().listTasks() == null);
    }
}
