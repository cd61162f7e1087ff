/*
 * Runs AppDataManager end to end against StoreServer. Each test starts a download, waits on the
 * status that queryPackages reports, and compares the saved file byte for byte with the copy under
 * the store.dir property. Every PackageMode given to the registered callbacks is added to
 * published, so tests can also check the reports in order. The tests wait on these statuses: 8
 * while bytes arrive, 16 paused, 32 failed, 64 finished, and 0 after removal.
 */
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

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/** Downloading games from the store stand-in: to "install", paused and resumed, removed. */
@RunWith(RobolectricTestRunner.class)
public class AppDataManagerTest {

    private static final String JUMPER_URL = "http://gamehall.example/files/jumper-3.0.apk";

    private final List<PackageMode> published = new CopyOnWriteArrayList<>();
    /**
     * A method reference to the list's add, kept in a field so tearDown removes the same object
     * that setUp registered.
     */
    private final PackageCallback recorder = published::add;

    @Before
    public void setUp() {
        StoreServer.start();
        GameDetailManager.reset();
        // Registered before each test and removed after it, so published only sees the current
        // test's reports.
        AppDataManager.addPackageCallback(recorder);
    }

    @After
    public void tearDown() {
        AppDataManager.removePackageCallback(recorder);
    }

    private static byte[] storeFile(String name) throws Exception {
        // Reads the reference copy from the files folder under the store.dir system property.
        return Files.readAllBytes(new File(System.getProperty("store.dir"), "files/" + name).toPath());
    }

    private static int status(String pkg, int versionCode, String url, String gameId) {
        // Builds the key, queries with it and reads its status. If the entry is missing, this
        // throws NullPointerException, which ends any waitFor using it.
        PackageKey key = new PackageKey(pkg, null, versionCode, url, gameId);
        return AppDataManager.queryPackages(key).get(key).status;
    }

    /** The game as the manager row hands it over. */
    private static AppDetail jumper() {
        // Sets the fields a download needs: package, URL, game id 1004 and version 3, matching the
        // status lookups below.
        AppDetail detail = new AppDetail();
        detail.setPackageName("com.example.games.jumper");
        detail.setDownloadUrl(JUMPER_URL);
        detail.setName("Jumper");
        detail.setGameId("1004");
        detail.setVersionName("3.0");
        detail.setVersionInt(3);
        return detail;
    }

    @Test
    public void detailButtonDownloadsTheGameToInstall() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra("gameid", "1001").putExtra("pkgname", "com.example.games.skyracer");
        // Opens the detail screen for game 1001 and waits for its loading overlay to go away
        // before the button is read.
        Activity detail = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        TestSupport.waitFor("the detail", () -> HomeActivityTest.loadingOverlayVisibility(detail) == android.view.View.GONE);
        Button button = (Button) detail.findViewById(R.id.game_download);
        assertEquals(detail.getString(R.string.download_space), button.getText().toString());

        // One click runs the whole download; the label changing to the install text is the sign
        // that it finished.
        button.performClick();
        TestSupport.waitFor("the install label", () -> detail.getString(R.string.install_space).equals(button.getText().toString()));

        String url = "http://gamehall.example/files/skyracer-1.1.apk";
        DownloadItemOutput done = DownloadUtil.getDownloadInfo(detail, url);
        assertEquals(DownloadStatus.STATUS_SUCCESSFUL, done.getStatus());
        // The file must match the store's copy and sit under the app's external files folder.
        assertArrayEquals(storeFile("skyracer-1.1.apk"), Files.readAllBytes(new File(done.getSavePath()).toPath()));
        assertTrue(done.getSavePath().startsWith(detail.getExternalFilesDir(null).getPath()));
        // The last report must be the finished one, with the game id, the URL and the saved path.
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
        // The test expects exactly one request on the system DownloadManager, for the bound game,
        // before it checks that request's URI and title.
        TestSupport.waitFor("the bound game's request", () -> shadowOf(system).getRequestCount() == 1);
        DownloadManager.Request request = shadowOf(system).getRequest(0);
        assertEquals("http://gamehall.example/files/match3-1.5.apk", shadowOf(request).getUri().toString());
        assertEquals("消除乐园", shadowOf(request).getTitle().toString());
        // a slash in the query: the file is still named after the path
        GameTingApplication.enqueueDownload("http://gamehall.example/files/match3-1.5.apk?from=/home", null, null, system);
        assertEquals("match3-1.5.apk", shadowOf(shadowOf(system).getRequest(1)).getDescription().toString());
        // The selected game itself still downloads through AppDataManager and must reach 64.
        TestSupport.waitFor("the game itself", () -> status("com.example.games.sudoku", 20,
                "http://gamehall.example/files/sudoku-2.0.apk", "1002") == 64);
    }

    /**
     * Takes the stand-in's port for the file's download: answers with the whole length, sends the first 8 KB and
     * closes the connection once release counts down. Other requests are dropped.
     */
    private static Thread cutOffStore(String name, CountDownLatch release) throws Exception {
        // Read before the port is taken over, so the full length can be advertised.
        byte[] file = storeFile(name);
        // Started and then stopped, so the port named by store.port is free to bind.
        StoreServer.start().stop();
        ServerSocket server = new ServerSocket();
        // Reuse lets the bind succeed while an earlier connection on the port is still closing.
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", Integer.getInteger("store.port")));
        Thread thread = new Thread(() -> {
            try (ServerSocket listening = server) {
                while (true) {
                    try (Socket client = listening.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
                        String request = in.readLine();
                        // Reads the request line, then skips header lines up to the blank line
                        // that ends them.
                        for (String line = request; line != null && !line.isEmpty(); line = in.readLine()) {
                            // the headers
                        }
                        // Any other request has its connection closed with no reply, and the loop
                        // accepts the next one.
                        if (request != null && request.contains(name)) {
                            OutputStream out = client.getOutputStream();
                            out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + file.length + "\r\n\r\n").getBytes("ISO-8859-1"));
                            // Only 8192 bytes of the advertised length are sent, so the client
                            // gets a short body.
                            out.write(file, 0, 8192);
                            out.flush();
                            // With a count of 0 the latch is already open and the socket closes at
                            // once; with a count of 1 it stays open until the test counts down.
                            release.await();
                            // Returning leaves both try blocks, which closes the client socket and
                            // then the server socket, so the port is free again.
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        thread.start();
        return thread;
    }

    @Test
    public void downloadCutOffMidwayFailsAndResumesToTheSameBytes() throws Exception {
        // An open latch: the server closes right after the first 8 KB.
        Thread store = cutOffStore("jumper-3.0.apk", new CountDownLatch(0));
        AppDataManager.startDownload(jumper(), null);
        TestSupport.waitFor("the failure", () -> status("com.example.games.jumper", 3, JUMPER_URL, "1004") == 32);
        DownloadItemOutput cut = DownloadUtil.getDownloadInfo(RuntimeEnvironment.getApplication(), JUMPER_URL);
        assertEquals(DownloadStatus.STATUS_FAILED, cut.getStatus());
        // The partial file stays on disk holding exactly the bytes that arrived.
        assertEquals(8192, new File(cut.getSavePath()).length());

        // Waits for the cut-off thread to close its sockets before StoreServer takes the port
        // again.
        store.join();
        StoreServer.start();
        AppDataManager.restartDownload(JUMPER_URL, null);
        TestSupport.waitFor("the end", () -> status("com.example.games.jumper", 3, JUMPER_URL, "1004") == 64);
        // After restartDownload, the same save path holds the complete file.
        assertArrayEquals(storeFile("jumper-3.0.apk"), Files.readAllBytes(new File(cut.getSavePath()).toPath()));
    }

    @Test
    public void failingListenerDoesNotEndTheDownload() throws Exception {
        // as a detail page's listener does before its game has loaded
        PackageCallback failing = mode -> {
            throw new NullPointerException();
        };
        AppDataManager.addPackageCallback(failing);
        try {
            AppDataManager.startDownload(jumper(), null);
            TestSupport.waitFor("the end", () -> status("com.example.games.jumper", 3, JUMPER_URL, "1004") == 64);
        } finally {
            AppDataManager.removePackageCallback(failing);
        }
        DownloadItemOutput done = DownloadUtil.getDownloadInfo(RuntimeEnvironment.getApplication(), JUMPER_URL);
        assertArrayEquals(storeFile("jumper-3.0.apk"), Files.readAllBytes(new File(done.getSavePath()).toPath()));
    }

    @Test
    public void pausedMidwayAndResumedByRangeGivesTheSameBytes() throws Exception {
        // Held at 1, so the connection stays open with 8 KB sent until the test lets it go.
        CountDownLatch release = new CountDownLatch(1);
        Thread heldStore = cutOffStore("jumper-3.0.apk", release);
        AtomicReference<PackageMode> inFlight = new AtomicReference<>();
        Thread[] worker = new Thread[1];
        // Acts once: on the first report with status 8 and some bytes that does not come from the
        // download thread, it pauses from inside that report.
        PackageCallback pauser = mode -> {
            // the user pauses while the engine's report is on its way to the recorder, told after this one
            if (mode.status == 8 && mode.currentSize > 0 && !(Thread.currentThread() instanceof DownloadAppThread)
                    && inFlight.compareAndSet(null, mode)) {
                worker[0] = Thread.currentThread();
                AppDataManager.pauseDownload(mode.downloadId);
                // until the pause has gone through, or waits for this report to end
                while (published.stream().noneMatch(m -> m.status == 16) && Thread.getAllStackTraces().keySet().stream()
                        .noneMatch(t -> t instanceof PauseDownloadThread && t.getState() == Thread.State.BLOCKED)) {
                    Thread.yield();
                }
            }
        };
        // Registered again after the pauser, so the pauser sees each report first.
        AppDataManager.removePackageCallback(recorder);
        AppDataManager.addPackageCallback(pauser);
        AppDataManager.addPackageCallback(recorder);
        AppDataManager.startDownload(jumper(), null);
        // Waits for the paused status, for the report the pauser held to reach published, and for
        // a paused report.
        TestSupport.waitFor("the pause", () -> status("com.example.games.jumper", 3, JUMPER_URL, "1004") == 16
                && published.stream().anyMatch(m -> m == inFlight.get()) && published.stream().anyMatch(m -> m.status == 16));
        AppDataManager.removePackageCallback(pauser);
        // no report after the pause: the manager row and the detail page show it paused
        assertEquals(16, published.get(published.size() - 1).status);
        // Only now does the held server close its sockets and end.
        release.countDown();
        heldStore.join();
        // The thread that ran the pauser must be idle before StoreServer takes the port back.
        TestSupport.waitFor("the worker's end", () -> worker[0].getState() == Thread.State.WAITING);
        StoreServer.start();

        DownloadItemOutput paused = DownloadUtil.getDownloadInfo(RuntimeEnvironment.getApplication(), JUMPER_URL);
        byte[] expected = storeFile("jumper-3.0.apk");
        long partial = new File(paused.getSavePath()).length();
        // The pause left a partial file: more than nothing, less than the whole.
        assertTrue(partial > 0 && partial < expected.length);
        assertTrue(published.toString(), published.stream().anyMatch(m -> m.status == 16 && m.reason == 803 && "1004".equals(m.gameId)));

        // Cleared so that the checks below see only the resumed download's reports.
        published.clear();
        AppDataManager.continueDownload(JUMPER_URL, null);
        TestSupport.waitFor("the end", () -> status("com.example.games.jumper", 3, JUMPER_URL, "1004") == 64);
        assertArrayEquals(expected, Files.readAllBytes(new File(paused.getSavePath()).toPath()));
        // taken up where the file ended, not from the start
        assertTrue(published.stream().filter(m -> m.status == 8).allMatch(m -> m.currentSize > partial));
        // Resuming keeps the same download id instead of creating a new record.
        assertEquals(paused.getDownloadId(), DownloadUtil.getDownloadInfo(RuntimeEnvironment.getApplication(), JUMPER_URL).getDownloadId());
    }

    @Test
    public void removedDownloadLeavesNoFileAndNoRow() throws Exception {
        AppDataManager.startDownload(jumper(), null);
        TestSupport.waitFor("the download", () -> status("com.example.games.jumper", 3, JUMPER_URL, "1004") == 64);
        DownloadItemOutput done = DownloadUtil.getDownloadInfo(RuntimeEnvironment.getApplication(), JUMPER_URL);
        File file = new File(done.getSavePath());
        assertTrue(file.exists());

        // Removal finishes asynchronously, so the test waits for the record to disappear and for a
        // 0 report before checking the file.
        AppDataManager.removeDownload(done.getDownloadId());
        TestSupport.waitFor("the removal", () -> DownloadUtil.getDownloadInfo(RuntimeEnvironment.getApplication(), done.getDownloadId()) == null);
        TestSupport.waitFor("the status", () -> published.stream().anyMatch(m -> m.status == 0 && JUMPER_URL.equals(m.downloadUrl)));
        assertFalse(file.exists());
        // Neither the manager list nor the status query still holds the download.
        assertNull(AppDataStore.getInstance(RuntimeEnvironment.getApplication()).findByDownloadId(done.getDownloadId(), false));
        assertEquals(0, status("com.example.games.jumper", 3, JUMPER_URL, "1004"));
    }
}
