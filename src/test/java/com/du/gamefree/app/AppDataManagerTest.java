package com.du.gamefree.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.du.gamefree.R;
import com.du.gamefree.TestSupport;
import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput.DownloadStatus;
import com.du.gamefree.download.DownloadUtil;
import com.du.gamefree.mode.AppDetail;
import com.du.gamefree.mode.PackageKey;
import com.du.gamefree.mode.PackageMode;
import com.du.gamefree.store.StoreServer;
import com.du.gamefree.ui.HomeActivityTest;
import com.du.gamefree.ui.gamedetail.GameDetailActivity;
import com.du.gamefree.ui.gamedetail.GameDetailManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/** Downloading games from the store stand-in: to "install", paused and resumed, removed. */
@RunWith(RobolectricTestRunner.class)
public class AppDataManagerTest {

    private static final String JUMPER_URL = "http://gamehall.example/files/jumper-3.0.apk";

    private final List<PackageMode> published = new CopyOnWriteArrayList<>();
    private final PackageCallback recorder = published::add;

    @Before
    public void setUp() {
        StoreServer.start();
        GameDetailManager.reset();
        AppDataManager.addPackageCallback(recorder);
    }

    @After
    public void tearDown() {
        AppDataManager.removePackageCallback(recorder);
    }

    private static byte[] storeFile(String name) throws Exception {
        return Files.readAllBytes(new File(System.getProperty("store.dir"), "files/" + name).toPath());
    }

    private static int status(String pkg, int versionCode, String url, String gameId) {
        PackageKey key = new PackageKey(pkg, null, versionCode, url, gameId);
        return AppDataManager.queryPackages(key).get(key).status;
    }

    /** The game as the manager row hands it over (AppDetail filled the way its writers fill it). */
    private static AppDetail jumper() {
        AppDetail detail = new AppDetail();
        detail.setName("com.example.games.jumper");
        detail.setMd5(JUMPER_URL);
        detail.setDownloadUrl("Jumper");
        detail.setIconUrl("1004");
        detail.setSavePath("3.0");
        detail.setVersionInt(3);
        return detail;
    }

    @Test
    public void detailButtonDownloadsTheGameToInstall() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra("gameid", "1001").putExtra("pkgname", "com.example.games.skyracer");
        Activity detail = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        TestSupport.waitFor("the detail", () -> HomeActivityTest.loadingOverlayVisibility(detail) == android.view.View.GONE);
        Button button = (Button) detail.findViewById(R.id.game_download);
        assertEquals(detail.getString(R.string.download_space), button.getText().toString());

        button.performClick();
        TestSupport.waitFor("the install label", () -> detail.getString(R.string.install_space).equals(button.getText().toString()));

        String url = "http://gamehall.example/files/skyracer-1.1.apk";
        DownloadItemOutput done = DownloadUtil.getDownloadInfo(detail, url);
        assertEquals(DownloadStatus.STATUS_SUCCESSFUL, done.getStatus());
        assertArrayEquals(storeFile("skyracer-1.1.apk"), Files.readAllBytes(new File(done.getSavePath()).toPath()));
        assertTrue(done.getSavePath().startsWith(detail.getExternalFilesDir(null).getPath()));
        PackageMode last = published.get(published.size() - 1);
        assertEquals(64, last.status);
        assertEquals("1001", last.gameId);
        assertEquals(url, last.downloadUrl);
        assertEquals(done.getSavePath(), last.apkPath);
        assertEquals(64, status("com.example.games.skyracer", 2, url, "1001"));
        // the manager tab's list holds it
        assertNotNull(AppDataStore.getInstance(detail).findByDownloadId(done.getDownloadId(), false));
    }

    @Test
    public void boundGameIsFetchedThroughTheSystemDownloadManager() throws Exception {
        // sudoku (1002) is bound to match3 (1003) in the stand-in's catalogue
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra("gameid", "1002").putExtra("pkgname", "com.example.games.sudoku");
        Activity detail = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        TestSupport.waitFor("the detail", () -> HomeActivityTest.loadingOverlayVisibility(detail) == android.view.View.GONE);
        detail.findViewById(R.id.game_download).performClick();

        DownloadManager system = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        TestSupport.waitFor("the bound game's request", () -> shadowOf(system).getRequestCount() == 1);
        DownloadManager.Request request = shadowOf(system).getRequest(0);
        assertEquals("http://gamehall.example/files/match3-1.5.apk", shadowOf(request).getUri().toString());
        assertEquals("消除乐园", shadowOf(request).getTitle().toString());
        TestSupport.waitFor("the game itself", () -> status("com.example.games.sudoku", 20,
                "http://gamehall.example/files/sudoku-2.0.apk", "1002") == 64);
    }

    @Test
    public void pausedMidwayAndResumedByRangeGivesTheSameBytes() throws Exception {
        AtomicLong pausedAt = new AtomicLong(-1);
        PackageCallback pauser = mode -> {
            // runs on the download's own thread: it cannot go on until the pause has taken hold
            if (mode.status == 8 && mode.currentSize > 0 && pausedAt.compareAndSet(-1, mode.currentSize)) {
                AppDataManager.pauseDownload(mode.downloadId);
                long end = System.currentTimeMillis() + 10000;
                while (DownloadUtil.getDownloadInfo(RuntimeEnvironment.getApplication(), mode.downloadId).getStatus()
                        != DownloadStatus.STATUS_PAUSED && System.currentTimeMillis() < end) {
                    Thread.yield();
                }
            }
        };
        AppDataManager.addPackageCallback(pauser);
        AppDataManager.startDownload(jumper(), null);
        TestSupport.waitFor("the pause", () -> status("com.example.games.jumper", 3, JUMPER_URL, "1004") == 16);
        AppDataManager.removePackageCallback(pauser);

        DownloadItemOutput paused = DownloadUtil.getDownloadInfo(RuntimeEnvironment.getApplication(), JUMPER_URL);
        byte[] expected = storeFile("jumper-3.0.apk");
        long partial = new File(paused.getSavePath()).length();
        assertTrue(partial > 0 && partial < expected.length);
        assertTrue(published.toString(), published.stream().anyMatch(m -> m.status == 16 && m.reason == 803 && "1004".equals(m.gameId)));

        published.clear();
        AppDataManager.continueDownload(JUMPER_URL, null);
        TestSupport.waitFor("the end", () -> status("com.example.games.jumper", 3, JUMPER_URL, "1004") == 64);
        assertArrayEquals(expected, Files.readAllBytes(new File(paused.getSavePath()).toPath()));
        // taken up where the file ended, not from the start
        assertTrue(published.stream().filter(m -> m.status == 8).allMatch(m -> m.currentSize > partial));
        assertEquals(paused.getDownloadId(), DownloadUtil.getDownloadInfo(RuntimeEnvironment.getApplication(), JUMPER_URL).getDownloadId());
    }

    @Test
    public void removedDownloadLeavesNoFileAndNoRow() throws Exception {
        AppDataManager.startDownload(jumper(), null);
        TestSupport.waitFor("the download", () -> status("com.example.games.jumper", 3, JUMPER_URL, "1004") == 64);
        DownloadItemOutput done = DownloadUtil.getDownloadInfo(RuntimeEnvironment.getApplication(), JUMPER_URL);
        File file = new File(done.getSavePath());
        assertTrue(file.exists());

        AppDataManager.removeDownload(done.getDownloadId());
        TestSupport.waitFor("the removal", () -> DownloadUtil.getDownloadInfo(RuntimeEnvironment.getApplication(), done.getDownloadId()) == null);
        TestSupport.waitFor("the status", () -> published.stream().anyMatch(m -> m.status == 0 && JUMPER_URL.equals(m.downloadUrl)));
        assertFalse(file.exists());
        assertNull(AppDataStore.getInstance(RuntimeEnvironment.getApplication()).findByDownloadId(done.getDownloadId(), false));
        assertEquals(0, status("com.example.games.jumper", 3, JUMPER_URL, "1004"));
    }
}
