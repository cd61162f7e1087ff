/*
 * Checks that ManagerActivity's adapter picks up rows written into the download store only when a
 * broadcast tells it to. The first row is announced through BroadcastHelper.sendDownloadChanged.
 * The second is announced by handing a system ACTION_PACKAGE_ADDED intent straight to
 * BroadcastActions.handleIntent.
 */
package com.du.gamefree.ui.manager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.du.gamefree.TestSupport;
import com.du.gamefree.broadcast.BroadcastActions;
import com.du.gamefree.broadcast.BroadcastHelper;
import com.du.gamefree.cache.DownloadTaskManager;
import com.du.gamefree.mode.AppEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The manager tab reloads its lists when the app broadcasts a change. */
@RunWith(RobolectricTestRunner.class)
public class ManagerReloadTest {

    /**
     * A list that has not been loaded yet is null and counts as empty, so waitFor can poll before
     * the first load ends.
     */
    private static int count(List items) {
        return items == null ? 0 : items.size();
    }

    @Test
    public void downloadChangeBroadcastReloadsTheLists() throws Exception {
        ManagerActivity activity = Robolectric.buildActivity(ManagerActivity.class).setup().get();
        TestSupport.waitFor("the first load", () -> activity.adapter != null);
        // At the start the download store holds no rows, so the list is empty.
        assertEquals(0, count(activity.adapter.getDownloadItems()));

        DownloadTaskManager.getStore().insertDownload(new AppEntry("com.example.jumper", "Jumper", "3.0", 3, 0L,
                null, false, null, null, 2048L, 51L, "http://gamehall.example/files/jumper-3.0.apk", null,
                System.currentTimeMillis(), "1004", false, null));
        // Writing to the store alone does not change the adapter. The reload waited for below is
        // expected to come from this broadcast.
        BroadcastHelper.sendDownloadChanged();
        TestSupport.waitFor("the download list to reload", () -> count(activity.adapter.getDownloadItems()) == 1);
        assertEquals("com.example.jumper", ((AppEntry) activity.adapter.getDownloadItems().get(0)).getPackageName());

        // a system package event goes on as the app's own, with its package: data
        DownloadTaskManager.getStore().insertDownload(new AppEntry("com.example.sudoku", "Sudoku", "1.0", 1, 0L,
                null, false, null, null, 1024L, 52L, "http://gamehall.example/files/sudoku-1.0.apk", null,
                System.currentTimeMillis(), "1002", false, null));
        // handleIntent is called directly instead of sending the intent through the system. The
        // package: URI names the package of the row just inserted.
        BroadcastActions.getInstance(activity).handleIntent(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.sudoku")));
        // After the reload the list holds both inserted rows.
        TestSupport.waitFor("the lists to reload", () -> count(activity.adapter.getDownloadItems()) == 2);
    }
}
