/*
 * Tests the update check for installed games from start to finish, and provides static helpers
 * that ManagerActivityTest and MergeFallbackTest import. installOldSkyracer registers an installed
 * package with Robolectric's package manager. checkAndOpenManager then creates HomeActivity, takes
 * the service start it requested, runs CheckGameUpdateService by hand and waits for exactly one
 * stored updatable entry before opening ManagerActivity. adapterOf and modeOfUpdate read the
 * manager's adapter and the update's stored state. The test expects only the patch to be
 * downloaded and merged into a file equal to skyracer-1.1.apk.
 */
package com.du.gamefree.updateservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.du.gamefree.R;
import com.du.gamefree.TestSupport;
import com.du.gamefree.adapter.DownloadListAdapter;
import com.du.gamefree.app.AppDataManager;
import com.du.gamefree.app.AppDataStore;
import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput.DownloadStatus;
import com.du.gamefree.download.DownloadUtil;
import com.du.gamefree.mode.PackageKey;
import com.du.gamefree.mode.PackageMode;
import com.du.gamefree.store.StoreServer;
import com.du.gamefree.ui.HomeActivity;
import com.du.gamefree.ui.manager.ManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** Updates of installed games: the updates group and the patch merged into the new APK. */
@RunWith(RobolectricTestRunner.class)
public class CheckGameUpdateServiceTest {

    private static final String PKG = "com.example.games.skyracer";
    /**
     * FULL_URL is public because MergeFallbackTest reads the full download by this URL.
     */
    public static final String FULL_URL = "http://gamehall.example/files/skyracer-1.1.apk";
    private static final String PATCH_URL = "http://gamehall.example/files/skyracer-1.0-1.1.patch";

    @Before
    public void setUp() {
        StoreServer.start();
    }

    public static File storeFile(String name) {
        // store.dir has to name the folder the server serves. Without it the parent is null and
        // the path is the relative files/<name>, while StoreServer falls back to stubs/store.
        return new File(System.getProperty("store.dir"), "files/" + name);
    }

    /** Installs skyracer 1.0 (the stand-in has 1.1, with a patch from 1.0) from the given APK file. */
    public static void installOldSkyracer(File apk) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.versionName = "1.0";
        // versionCode 1 is the installed version the check compares against the catalogue. The
        // store answer offers a patch only when the patch's fromvercode equals the installed
        // vercode it is sent.
        info.versionCode = 1;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        // sourceDir is the APK the patch is applied to, which is why MergeFallbackTest can pass a
        // different APK here to make the merge fail.
        info.applicationInfo.sourceDir = apk.getPath();
        // The row title check reads this label.
        info.applicationInfo.nonLocalizedLabel = "星空赛车";
        // Installing replaces nothing else, so each test that calls this ends with one installed
        // skyracer of version 1.0.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Starts the check the way the home screen does and opens the manager tab once it is stored. */
    public static ManagerActivity checkAndOpenManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only create() is run. The test needs nothing beyond the service start recorded for
        // HomeActivity.
        Robolectric.buildActivity(HomeActivity.class).create();
        // The application shadow returns the oldest service start not yet taken, and it must be
        // CheckGameUpdateService's.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CheckGameUpdateService.class.getName(), started.getComponent().getClassName());
        // The service is run with the intent HomeActivity built, with flags 0 and start id 1.
        Robolectric.buildService(CheckGameUpdateService.class, started).create().startCommand(0, 1);
        // The wait ends only at exactly one updatable entry, so a leftover second entry would make
        // this time out.
        TestSupport.waitFor("the stored updates", () -> AppDataStore.getInstance(app).getUpdatableList(true).size() == 1);

        ManagerActivity manager = Robolectric.buildActivity(ManagerActivity.class).setup().get();
        // Both the adapter and its update list must be non-null before callers read rows.
        TestSupport.waitFor("the manager lists", () -> adapterOf(manager) != null
                && adapterOf(manager).getUpdateItems() != null);
        return manager;
    }

    public static DownloadListAdapter adapterOf(ManagerActivity manager) throws Exception {
        // Read by reflection so that callers outside ManagerActivity's package can reach the
        // field. ManagerActivityTest, which is in that package, reads manager.adapter directly.
        Field field = ManagerActivity.class.getDeclaredField("adapter");
        field.setAccessible(true);
        return (DownloadListAdapter) field.get(manager);
    }

    public static PackageMode modeOfUpdate() {
        // The key has to match the one the update is stored under: the package, FULL_URL and game
        // id 1001. Any other key gives null from get, and callers then fail at .status.
        PackageKey key = new PackageKey(PKG, null, 2, FULL_URL, "1001");
        return AppDataManager.queryPackages(key).get(key);
    }

    @Test
    public void olderInstalledGameIsListedAndItsPatchMergesIntoTheNewApk() throws Exception {
        installOldSkyracer(storeFile("skyracer-1.0.apk"));
        ManagerActivity manager = checkAndOpenManager();

        assertEquals(1, adapterOf(manager).getUpdateItems().size());
        // A row is built fresh with no convert view or parent. It is the first child of group 1.
        View row = adapterOf(manager).getChildView(1, 0, true, null, null);
        assertEquals("星空赛车", ((TextView) row.findViewById(R.id.title)).getText().toString());
        TextView button = (TextView) row.findViewById(R.id.download);
        assertEquals(manager.getString(R.string.update_space), button.getText().toString());
        // Before any click, the update's stored status is 8192.
        assertEquals(8192, modeOfUpdate().status);

        button.performClick();
        // 524288 is the status waited for once the merge has written apkPath.
        TestSupport.waitFor("the merged APK", () -> modeOfUpdate().status == 524288);
        assertArrayEquals(Files.readAllBytes(storeFile("skyracer-1.1.apk").toPath()),
                Files.readAllBytes(new File(modeOfUpdate().apkPath).toPath()));
        // only the patch was fetched
        assertEquals(DownloadStatus.STATUS_SUCCESSFUL, DownloadUtil.getDownloadInfo(manager, PATCH_URL).getStatus());
        // No FULL_URL download exists, which shows the full APK was never requested.
        assertNull(DownloadUtil.getDownloadInfo(manager, FULL_URL));
    }
}
