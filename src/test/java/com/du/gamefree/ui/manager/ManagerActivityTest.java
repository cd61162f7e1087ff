/*
 * Tests the manager tab's update-all button and the detail entry of a download row's popup, with
 * the store server started before each test. row() lays the activity out and turns an
 * ExpandableListView packed position into both a flat position and the on-screen child view. The
 * update-all test installs skyracer 1.0 through CheckGameUpdateServiceTest's helpers. A
 * PackageCallback pauses the patch download the first time status 8 is seen, then a second
 * update-all is expected to resume that same download to a merged APK equal to skyracer-1.1.apk.
 */
package com.du.gamefree.ui.manager;

import static com.du.gamefree.updateservice.CheckGameUpdateServiceTest.checkAndOpenManager;
import static com.du.gamefree.updateservice.CheckGameUpdateServiceTest.installOldSkyracer;
import static com.du.gamefree.updateservice.CheckGameUpdateServiceTest.modeOfUpdate;
import static com.du.gamefree.updateservice.CheckGameUpdateServiceTest.storeFile;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.du.gamefree.R;
import com.du.gamefree.TestSupport;
import com.du.gamefree.app.AppDataManager;
import com.du.gamefree.app.PackageCallback;
import com.du.gamefree.cache.DownloadTaskManager;
import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput.DownloadStatus;
import com.du.gamefree.download.DownloadUtil;
import com.du.gamefree.mode.AppEntry;
import com.du.gamefree.store.StoreServer;
import com.du.gamefree.ui.HomeActivityTest;
import com.du.gamefree.ui.gamedetail.GameDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The manager tab's "update all" and its row popup's "detail". */
@RunWith(RobolectricTestRunner.class)
public class ManagerActivityTest {

    /**
     * This URL is the key under which DownloadUtil reports the patch download. It holds the same
     * value as the private constant in CheckGameUpdateServiceTest.
     */
    private static final String PATCH_URL = "http://gamehall.example/files/skyracer-1.0-1.1.patch";

    @Before
    public void setUp() {
        // start() is idempotent within a JVM, so calling it before every test costs nothing once
        // the server is up.
        StoreServer.start();
    }

    /** The laid-out row at the packed position and its flat position. */
    private static View row(ManagerActivity manager, long packed, int[] flat) {
        // Laying out first gives the list real children, so the flat position can be mapped to a
        // view.
        HomeActivityTest.layout(manager);
        // flat is an out parameter: callers need the flat position for performItemClick, while the
        // method returns the view.
        flat[0] = manager.listView.getFlatListPosition(packed);
        // getChildAt indexes visible children only, so the first visible position is subtracted.
        // For example, flat position 5 with first visible 2 is child index 3.
        return manager.listView.getChildAt(flat[0] - manager.listView.getFirstVisiblePosition());
    }

    private static void updateAll(ManagerActivity manager) {
        // Group 1 is the group whose child 0 the other update tests read as the update row. The
        // act_option view on its group header is pressed as "update all".
        row(manager, ExpandableListView.getPackedPositionForGroup(1), new int[1]).findViewById(R.id.act_option).performClick();
    }

    @Test
    public void updateAllStartsThenResumesEveryUpdate() throws Exception {
        installOldSkyracer(storeFile("skyracer-1.0.apk"));
        ManagerActivity manager = checkAndOpenManager();
        // The id is kept in a one-element array so the lambda can set it. The value -1 means no
        // download has been paused yet.
        long[] pausedId = {-1};
        PackageCallback pauser = mode -> {
            // The pausedId check makes the callback pause only the first download seen at status
            // 8. Later callbacks for the resumed download pass through untouched.
            if (mode.status == 8 && pausedId[0] < 0) {
                pausedId[0] = mode.downloadId;
                DownloadUtil.pauseDownload(manager, mode.downloadId);
            }
        };
        // The callback is registered before update-all, so it can see the first status change of
        // the new download.
        AppDataManager.addPackageCallback(pauser);
        updateAll(manager);
        // getDownloadInfo returns null until the download is registered, so the null check must
        // come before reading the status.
        TestSupport.waitFor("the paused update", () -> DownloadUtil.getDownloadInfo(manager, PATCH_URL) != null
                && DownloadUtil.getDownloadInfo(manager, PATCH_URL).getStatus() == DownloadStatus.STATUS_PAUSED);
        // The callback is removed before the second update-all, so the resumed download is not
        // paused again.
        AppDataManager.removePackageCallback(pauser);

        updateAll(manager);
        TestSupport.waitFor("the merged APK", () -> modeOfUpdate().status == 524288);
        DownloadItemOutput patch = DownloadUtil.getDownloadInfo(manager, PATCH_URL);
        // The finished patch keeps the id recorded at the pause, which shows the second update-all
        // resumed the download rather than starting a new one.
        assertEquals(pausedId[0], patch.getDownloadId());
        assertEquals(DownloadStatus.STATUS_SUCCESSFUL, patch.getStatus());
        assertArrayEquals(Files.readAllBytes(storeFile("skyracer-1.1.apk").toPath()),
                Files.readAllBytes(new File(modeOfUpdate().apkPath).toPath()));
    }

    @Test
    public void rowPopupDetailOpensTheGamesDetailPage() throws Exception {
        // A download row for game id 1002 is written straight into the store, so the manager lists
        // it without any store request.
        DownloadTaskManager.getStore().insertDownload(new AppEntry("com.example.games.sudoku", "数独大师", "2.0", 20, 0L,
                null, false, null, null, 2992L, 51L, "http://gamehall.example/files/sudoku-2.0.apk", null,
                System.currentTimeMillis(), "1002", false, null));
        ManagerActivity manager = Robolectric.buildActivity(ManagerActivity.class).setup().get();
        // Both the adapter and its download list must exist before the rows can be searched.
        TestSupport.waitFor("the download row", () -> manager.adapter != null && manager.adapter.getDownloadItems() != null);
        List items = manager.adapter.getDownloadItems();
        int child = 0;
        // The loop finds the child index of the inserted game within group 0's download items. It
        // has no bound, so the row must be present.
        while (!"1002".equals(((AppEntry) items.get(child)).getGameId())) {
            child++;
        }
        int[] flat = new int[1];
        // The download rows are children of group 0, at the index found above.
        View row = row(manager, ExpandableListView.getPackedPositionForChild(0, child), flat);
        // Clicking the row opens the popup that manager.popupWindow holds, and its detail entry is
        // clicked next.
        manager.listView.performItemClick(row, flat[0], 0);
        manager.popupWindow.getContentView().findViewById(R.id.manager_download_popupwindow_detail).performClick();

        Intent intent = shadowOf(manager).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail intent must carry the row's game id and package name as the "gameid" and
        // "pkgname" extras.
        assertEquals("1002", intent.getStringExtra("gameid"));
        assertEquals("com.example.games.sudoku", intent.getStringExtra("pkgname"));
    }
}
