/*
 * Works the download store from DownloadTaskManager.getStore() against the app's main database.
 * Records are written through one object and read back through others, such as a new
 * DownloadStoreImpl after the database is reopened, AppDataStore, DownloadDao and AppCache, which
 * shows they share the same tables. Removals are split into marking a download deleted, which
 * hides it, and removing an entry, which deletes it. Merge rows are keyed by game id, so a second
 * merge for the same game replaces the first. The store is one shared object, so every test starts
 * by clearing it.
 */
package com.du.gamefree.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.du.gamefree.TestSupport;
import com.du.gamefree.app.AppCache;
import com.du.gamefree.app.AppDataStore;
import com.du.gamefree.mode.AppEntry;
import com.du.gamefree.mode.MergeItem;
import com.du.gamefree.tools.install.InstallMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app's own records: downloads and merges in the main database. */
@RunWith(RobolectricTestRunner.class)
public class DownloadStoreImplTest {

    /**
     * Builds a download record in which the package name fixes the URL and md5, and the download
     * date is 5000 plus the download id, so id 7 gives 5007 as read back later.
     */
    private static AppEntry entry(String pkg, long downloadId) {
        return new AppEntry(pkg, "Jumper", "3.0", 3, 1000L, "x", true, "jumper", "sig", 2048L, downloadId,
                "http://gamehall.example/files/" + pkg + ".apk", "http://gamehall.example/i.png", 5000L + downloadId,
                "1004", true, "md5-" + pkg);
    }

    /**
     * Scans a raw list of AppEntry objects for one with the given download id.
     */
    private static boolean listed(List entries, long downloadId) {
        for (Object o : entries) {
            if (((AppEntry) o).getDownloadId() == downloadId) {
                return true;
            }
        }
        return false;
    }

    @Before
    public void clearStore() {
        // Every test shares the singleton store, so its rows are wiped first and counts such as
        // countDownloads start from zero.
        DownloadTaskManager.getStore().clearAll();
    }

    @Test
    public void downloadRecordSurvivesReopeningTheDatabase() {
        DownloadStore store = DownloadTaskManager.getStore();
        // the database of the store, which the first test's application opened
        Context context = ((DownloadStoreImpl) store).appContext;
        // insertDownload returns a positive value once the row is stored.
        assertTrue(store.insertDownload(entry("com.example.jumper", 7L)) > 0);
        // Install status and error reason 11 are written after the insert, so the reread shows
        // updates reach the database too.
        store.updateInstallStatus("com.example.jumper", 7L, InstallMode.INSTALL_ERROR, 11);

        // Closing the helper and clearing its static instance makes the next store open the
        // database afresh, so every value read below comes from disk, not a cached object.
        DatabaseHelper.getInstance(context).close();
        DatabaseHelper.instance = null;

        AppEntry read = new DownloadStoreImpl(context).findDownloadById(7L, false);
        assertNotNull(read);
        assertEquals("com.example.jumper", read.getPackageName());
        assertEquals("Jumper", read.getName());
        assertEquals("3.0", read.getVersionName());
        assertEquals(3, read.getVersionCode());
        assertEquals(2048L, read.getFileSize());
        assertEquals("http://gamehall.example/files/com.example.jumper.apk", read.getDownloadUrl());
        assertEquals("1004", read.getGameId());
        assertEquals(5007L, read.getDownloadDate());
        assertTrue(read.isNeedLogin());
        assertTrue(read.isDiffUpdate());
        assertEquals("md5-com.example.jumper", read.getFileMd5());
        assertEquals(InstallMode.INSTALL_ERROR, read.getInstallStatus());
        assertEquals(11, read.getErrorReason());
        // DownloadDao finds the same row by file md5.
        assertEquals("com.example.jumper", DownloadDao.findByMd5(context, "md5-com.example.jumper", false).getPackageName());
    }

    @Test
    public void removedEntriesAreGone() {
        Context context = RuntimeEnvironment.getApplication();
        DownloadStore store = DownloadTaskManager.getStore();
        store.insertDownload(entry("com.example.a", 21L));
        store.insertDownload(entry("com.example.b", 22L));
        AppDataStore data = AppDataStore.getInstance(context);
        // A row inserted through the store is listed by AppDataStore, so both read the same table.
        assertTrue(listed(data.listEntries(), 21L));
        assertEquals(2, store.countDownloads());

        // as RemoveDownloadsThread removes a download
        DownloadTaskManager.getInstance().markDeleted(true, new long[] { 21L });
        // After markDeleted, the lookup with false and the download list both leave id 21 out.
        assertNull(data.findByDownloadId(21L, false));
        assertEquals(false, listed(data.getDownloadList(true), 21L));
        // With true the row is still found, so markDeleted flags the record rather than deleting
        // it.
        assertNotNull(store.findDownloadById(21L, true));

        // as AppMonitorReceiver removes the entry of an installed package
        data.removeEntry("com.example.b");
        assertNull(data.queryApp("com.example.b", false));
        // The count falls to zero although row 21 still exists, so countDownloads leaves out rows
        // marked deleted.
        assertEquals(0, store.countDownloads());
    }

    @Test
    public void mergeRowWithTheSameGameReplacesTheOldOne() {
        DownloadStore store = DownloadTaskManager.getStore();
        DownloadTaskManager manager = DownloadTaskManager.getInstance();
        // The first two items share game 1004 and package com.example.jumper; the third belongs to
        // game 1005.
        manager.addItem(new MergeItem(31L, "http://gamehall.example/p1.patch", "/sdcard/a.apk", 3, "3.0", "1004",
                "com.example.jumper", 0, -1, 128));
        manager.addItem(new MergeItem(32L, "http://gamehall.example/p2.patch", "/sdcard/b.apk", 4, "4.0", "1004",
                "com.example.jumper", 2, 7, 256));
        manager.addItem(new MergeItem(33L, "http://gamehall.example/p3.patch", "/sdcard/c.apk", 1, "1.0", "1005",
                "com.example.other", 0, -1, 128));

        // Two rows remain: the second 1004 item replaced the first, and 1005 keeps its own row.
        assertEquals(2, store.listMerges().size());
        // The package lookup returns the replacement with all of its fields: download 32, version
        // 4, two failures with reason 7, status 256.
        MergeItem item = manager.findItem("com.example.jumper");
        assertEquals(32L, item.downloadId);
        assertEquals(4, item.versionCode);
        assertEquals(2, item.failedCount);
        assertEquals(7, item.failedReason);
        assertEquals(256, item.status);

        item.status = 512;
        // updateMerge returns the number of rows changed, here 1, and getMerge by game id reads
        // the new status back.
        assertEquals(1, store.updateMerge(item));
        assertEquals(512, store.getMerge("1004").status);
        // nothing to write: no row changes
        item.status = 64;
        item.failedCount = 0;
        // With status 64 and failedCount 0, updateMerge and MergeDao.updateFailure each return 0
        // rows.
        assertEquals(0, store.updateMerge(item));
        assertEquals(0, MergeDao.updateFailure(RuntimeEnvironment.getApplication(), item));
        // removeMerge deletes the one row, after which findItem no longer finds the package.
        assertEquals(1, store.removeMerge(item));
        assertNull(manager.findItem("com.example.jumper"));
    }

    @Test
    public void appCacheLoadsTheStoredDownloads() throws Exception {
        DownloadTaskManager.getStore().insertDownload(entry("com.example.cached", 41L));
        Context context = RuntimeEnvironment.getApplication();
        AppCache cache = AppCache.getInstance();
        // The cache must report ready before refreshDownloads is called, so the test polls isReady
        // rather than assuming the load has finished.
        TestSupport.waitFor("the cache to be ready", cache::isReady);
        cache.refreshDownloads(context);
        assertTrue(listed(cache.getDownloadList(), 41L));
        // The one inserted download is counted as pending.
        assertEquals(1, cache.countPending(context));
    }
}
