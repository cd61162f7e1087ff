/*
 * Stops a download midway in a state that looks as if the process died while downloading, then
 * restarts the engine and checks that the same record finishes. A PackageCallback watches
 * progress. On the first report with bytes written, it pauses the transfer and writes the status
 * back to running. The test waits for the worker to park, then checks the part file. It then calls
 * AppDataManager.initialize() and waits until the package reports done, when the saved file must
 * equal the server's file.
 */
package com.du.gamefree.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.du.gamefree.TestSupport;
import com.du.gamefree.app.AppDataManager;
import com.du.gamefree.app.PackageCallback;
import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput.DownloadStatus;
import com.du.gamefree.mode.AppDetail;
import com.du.gamefree.mode.PackageKey;
import com.du.gamefree.store.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** A download left unfinished when the process ended is taken up again at the next start. */
@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {

    /**
     * Served from files/fruitcut-2.5.apk under store.dir, the file the download is compared with
     * at the end.
     */
    private static final String URL = "http://gamehall.example/files/fruitcut-2.5.apk";

    @Test
    public void downloadLeftRunningIsFinishedAfterARestart() throws Exception {
        StoreServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // the process ends midway: its worker stops, the record still says running
        Thread[] worker = new Thread[1];
        PackageCallback kill = mode -> {
            // Acts only once, on the first report with status 8 and some bytes written, while no
            // thread has been recorded yet.
            if (mode.status == 8 && mode.currentSize > 0 && worker[0] == null) {
                worker[0] = Thread.currentThread();
                // Pausing stops the transfer, then the status is set back to running, so the
                // record shows a download that never ended.
                DownloadUtil.pauseDownload(app, mode.downloadId);
                DownloadUtil.setStatus(app, mode.downloadId, DownloadStatus.STATUS_RUNNING, 0);
            }
        };
        AppDataManager.addPackageCallback(kill);
        AppDetail detail = new AppDetail();
        detail.setPackageName("com.example.games.fruitcut");
        detail.setDownloadUrl(URL);
        detail.setName("切水果");
        detail.setGameId("1010");
        detail.setVersionName("2.5");
        detail.setVersionInt(9);
        AppDataManager.startDownload(detail, null);
        // The wait ends when the thread that ran the callback is in WAITING state, which the test
        // takes to mean the first transfer has stopped.
        TestSupport.waitFor("the end of the first process", () -> worker[0] != null
                && worker[0].getState() == Thread.State.WAITING);
        // Removed before the restart; the worker[0] check alone also keeps it from acting twice.
        AppDataManager.removePackageCallback(kill);

        DownloadItemOutput left = DownloadUtil.getDownloadInfo(app, URL);
        byte[] expected = Files.readAllBytes(new File(System.getProperty("store.dir"), "files/fruitcut-2.5.apk").toPath());
        assertEquals(DownloadStatus.STATUS_RUNNING, left.getStatus());
        // The part file is shorter than the full file, so the restart has bytes left to fetch.
        assertTrue(new File(left.getSavePath()).length() < expected.length);

        // the next start of the app starts the engine again
        AppDataManager.initialize();
        PackageKey key = new PackageKey("com.example.games.fruitcut", null, 9, URL, "1010");
        // Status 64 from the package query ends the wait; the download record must then read
        // successful and the saved bytes must match the server's file.
        TestSupport.waitFor("the finished download", () -> AppDataManager.queryPackages(key).get(key).status == 64);
        assertEquals(DownloadStatus.STATUS_SUCCESSFUL, DownloadUtil.getDownloadInfo(app, left.getDownloadId()).getStatus());
        assertArrayEquals(expected, Files.readAllBytes(new File(left.getSavePath()).toPath()));
    }
}
