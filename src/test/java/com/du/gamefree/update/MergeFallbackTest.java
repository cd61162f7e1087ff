/*
 * Installs skyracer 1.0 but records sudoku-2.0.apk as its APK, so the patch from 1.0 to 1.1 has
 * the wrong base to apply to. After the update row's download button is clicked, the test waits
 * for the update's PackageMode to reach status 64. It then expects the file saved for FULL_URL to
 * equal skyracer-1.1.apk byte for byte.
 */
package com.du.gamefree.update;

import static com.du.gamefree.updateservice.CheckGameUpdateServiceTest.FULL_URL;
import static com.du.gamefree.updateservice.CheckGameUpdateServiceTest.adapterOf;
import static com.du.gamefree.updateservice.CheckGameUpdateServiceTest.checkAndOpenManager;
import static com.du.gamefree.updateservice.CheckGameUpdateServiceTest.installOldSkyracer;
import static com.du.gamefree.updateservice.CheckGameUpdateServiceTest.modeOfUpdate;
import static com.du.gamefree.updateservice.CheckGameUpdateServiceTest.storeFile;
import static org.junit.Assert.assertArrayEquals;

import com.du.gamefree.R;
import com.du.gamefree.TestSupport;
import com.du.gamefree.download.DownloadUtil;
import com.du.gamefree.store.StoreServer;
import com.du.gamefree.ui.manager.ManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** A patch that does not merge with the installed APK: the full new APK is downloaded instead. */
@RunWith(RobolectricTestRunner.class)
public class MergeFallbackTest {

    @Test
    public void failedMergeFallsBackToTheFullApk() throws Exception {
        StoreServer.start();
        // the installed APK is not the one the patch was made from
        installOldSkyracer(storeFile("sudoku-2.0.apk"));
        ManagerActivity manager = checkAndOpenManager();

        // getChildView with no convert view or parent builds the row straight from the adapter, so
        // no layout is needed. Group 1, child 0 is the single listed update.
        adapterOf(manager).getChildView(1, 0, true, null, null).findViewById(R.id.download).performClick();
        TestSupport.waitFor("the full download", () -> modeOfUpdate().status == 64);
        // The saved path of the FULL_URL download is compared, which also fails if the full APK
        // was never fetched, since getDownloadInfo would then be null.
        assertArrayEquals(Files.readAllBytes(storeFile("skyracer-1.1.apk").toPath()),
                Files.readAllBytes(new File(DownloadUtil.getDownloadInfo(manager, FULL_URL).getSavePath()).toPath()));
    }
}
