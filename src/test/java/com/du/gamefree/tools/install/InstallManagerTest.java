/*
 * Exercises installing downloaded games end to end: a download from the detail page, the installer
 * intent, and the package-added and package-removed broadcasts that update the download record,
 * the notification, the saved APK and the button label. Other tests call AppDataManager.install
 * directly for a missing file, an unparsable file and an installed copy with another signature,
 * and run SilentInstallService on a finished download, where success shows as a file named after
 * the APK with ".installed" appended. Device packages live in Robolectric's ShadowPackageManager,
 * filled by installOnDevice, and broadcasts are handed straight to AppMonitorReceiver by
 * systemReports. The shell executor's reading of large stdout and stderr output is checked on its
 * own.
 */
package com.du.gamefree.tools.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;

import com.du.gamefree.R;
import com.du.gamefree.TestSupport;
import com.du.gamefree.app.AppDataManager;
import com.du.gamefree.app.AppDataStore;
import com.du.gamefree.broadcast.AppMonitorReceiver;
import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput;
import com.du.gamefree.download.DownloadUtil;
import com.du.gamefree.store.StoreServer;
import com.du.gamefree.ui.DownloadDialogActivity;
import com.du.gamefree.ui.HomeActivityTest;
import com.du.gamefree.ui.gamedetail.GameDetailActivity;
import com.du.gamefree.ui.gamedetail.GameDetailManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Installing a downloaded game (system installer, or silently through the stand-in "pm" that
 * surefire puts first on the PATH), recording it when the system reports it added or removed,
 * and launching it; a warning when the sdcard goes.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallManagerTest {

    /**
     * The game the detail page downloads; its hashCode is also the id the install notification is
     * looked up by.
     */
    private static final String PKG = "com.example.games.skyracer";

    private Application app;
    private ShadowPackageManager packages;

    @Before
    public void setUp() {
        StoreServer.start();
        // Reset so that no state held by this process-wide manager carries over from an earlier
        // test.
        GameDetailManager.reset();
        app = RuntimeEnvironment.getApplication();
        packages = shadowOf(app.getPackageManager());
    }

    /**
     * Registers the package with the shadow package manager and gives it a MAIN/LAUNCHER activity
     * named pkg + ".Main", so the app can both read the installed version and resolve a launch
     * intent for it. A null signature leaves signatures null rather than an empty array.
     */
    private void installOnDevice(String pkg, String versionName, int versionCode, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = versionName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.signatures = signature == null ? null : new Signature[] {signature};
        packages.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    /** Delivers a system broadcast to the manifest's AppMonitorReceiver (Robolectric drops its data scheme). */
    private void systemReports(String action, Uri data) {
        // Calls onReceive directly on every registered AppMonitorReceiver with a fresh intent, so
        // no intent-filter matching takes place and the call runs on the test thread.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof AppMonitorReceiver) {
                wrapper.broadcastReceiver.onReceive(app, new Intent(action, data));
            }
        }
    }

    private void systemReports(String action, String pkg) {
        // Builds the package:<pkg> data URI that the system's package broadcasts carry.
        systemReports(action, Uri.fromParts("package", pkg, null));
    }

    /** The text of the app's (custom view) toast. */
    private static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown, so an expected text compared with it fails an
        // assertion instead of throwing.
        return toast == null ? null
                : ((android.widget.TextView) toast.getView().findViewById(R.id.label_error_message)).getText().toString();
    }

    /**
     * Copies a file from the "files" folder under the store.dir system property into the app's
     * external files dir under a new name, replacing an earlier copy, so each test installs from
     * its own path.
     */
    private File storeApk(String name, String as) throws Exception {
        File apk = new File(app.getExternalFilesDir(null), as);
        Files.copy(new File(System.getProperty("store.dir"), "files/" + name).toPath(), apk.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        return apk;
    }

    @Test
    public void downloadedGameInstallsLaunchesAndIsRemoved() throws Exception {
        Intent intent = new Intent(app, GameDetailActivity.class).putExtra("gameid", "1001").putExtra("pkgname", PKG);
        Activity detail = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        TestSupport.waitFor("the detail", () -> HomeActivityTest.loadingOverlayVisibility(detail) == android.view.View.GONE);
        Button button = (Button) detail.findViewById(R.id.game_download);
        button.performClick();
        TestSupport.waitFor("the install label", () -> detail.getString(R.string.install_space).equals(button.getText().toString()));
        // The finished download is looked up by its URL to learn where the APK was saved and its
        // download id, both used by the later checks.
        DownloadItemOutput done = DownloadUtil.getDownloadInfo(detail, "http://gamehall.example/files/skyracer-1.1.apk");
        File apk = new File(done.getSavePath());
        // Drains the started-activity queue so the next getNextStartedActivity returns the
        // installer intent and not something the page started earlier.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the page started before
        }

        // install: the system installer gets the APK
        button.performClick();
        // Runs whatever the click posted to the main looper before the installer intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apk), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());

        // the system reports it added: recorded installed, notified, APK tidied, button "launch"
        installOnDevice(PKG, "1.1", 2, null);
        // The package is put on the device before the broadcast, so anything reading the package
        // manager while handling it finds version 1.1.
        systemReports(Intent.ACTION_PACKAGE_ADDED, PKG);
        TestSupport.waitFor("the launch label", () -> detail.getString(R.string.launch_space).equals(button.getText().toString()));
        TestSupport.waitFor("the installed record", () -> AppDataStore.getInstance(app)
                .findByDownloadId(done.getDownloadId(), false).getInstallStatus() == InstallMode.INSTALLED);
        // The notification id is PKG.hashCode().
        TestSupport.waitFor("the notification", () -> shadowOf((NotificationManager) app.getSystemService(
                android.content.Context.NOTIFICATION_SERVICE)).getNotification(PKG.hashCode()) != null);
        // The APK counts as tidied once it no longer exists at its save path.
        TestSupport.waitFor("the APK removed", () -> !apk.exists());

        // With the label now "launch", the same button starts the launcher activity
        // installOnDevice registered, so the component's package is PKG.
        button.performClick();
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(PKG, launched.getComponent().getPackageName());

        // the system reports it removed: back to "download"
        packages.removePackage(PKG);
        // Removed from the package manager first, as on a device, before the receiver hears of it.
        systemReports(Intent.ACTION_PACKAGE_REMOVED, PKG);
        TestSupport.waitFor("the download label", () -> detail.getString(R.string.download_space).equals(button.getText().toString()));
        TestSupport.waitFor("the uninstalled record", () -> AppDataStore.getInstance(app)
                .findByDownloadId(done.getDownloadId(), false).getInstallStatus() == InstallMode.UNINSTALLED);
    }

    @Test
    public void installChecksTheFileAndTheInstalledSignature() throws Exception {
        // A bare Activity is enough as the context for install; no app screen is needed.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // A path that was never written: install shows the file_deleted toast instead of starting
        // anything.
        AppDataManager.install(activity, "1002", "com.example.games.sudoku", new File(app.getFilesDir(), "gone.apk").getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.file_deleted), toastText());

        File broken = new File(app.getFilesDir(), "broken.apk");
        // Three bytes cannot be parsed as an APK, giving the parse_file_error toast.
        Files.write(broken.toPath(), new byte[] {1, 2, 3});
        AppDataManager.install(activity, "1002", "com.example.games.sudoku", broken.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.parse_file_error), toastText());

        // an old version with another signature: offers to uninstall it instead of installing
        installOnDevice("com.example.games.sudoku", "1.0", 10, new Signature("0badc0de"));
        AppDataManager.install(activity, "1002", "com.example.games.sudoku", storeApk("sudoku-2.0.apk", "sudoku.apk").getPath());
        shadowOf(Looper.getMainLooper()).idle();
        // Instead of the installer, DownloadDialogActivity is started with alert_type 3 and arg1
        // naming the conflicting package.
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(3, dialog.getIntExtra("alert_type", -1));
        assertEquals("com.example.games.sudoku", dialog.getStringExtra("arg1"));
    }

    @Test
    public void finishedDownloadInstallsSilentlyThroughPm() throws Exception {
        // Downloads jumper with no second argument; once the download finishes a
        // SilentInstallService start is recorded, which the test polls for.
        AppDataManager.startDownload(jumper(), null);
        TestSupport.waitFor("the silent install", () -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(SilentInstallService.class.getName(), start.getComponent().getClassName());
        DownloadItemOutput done = DownloadUtil.getDownloadInfo(app, "http://gamehall.example/files/jumper-3.0.apk");

        // Robolectric only records the start, so the service is built from the recorded intent and
        // its command run by hand.
        ServiceController<SilentInstallService> service = Robolectric.buildService(SilentInstallService.class, start).create();
        service.startCommand(0, 1);
        // Success shows as the ".installed" file beside the saved APK; the test waits because it
        // appears asynchronously.
        TestSupport.waitFor("pm install -r <apk>", () -> new File(done.getSavePath() + ".installed").exists());
        TestSupport.waitFor("the service stopped", () -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();

        // pm refuses another signature: reported by a toast
        InstallPacket packet = new InstallPacket();
        // A packet built by hand with autoInstall set, pointing at a copy of the sudoku APK under
        // another name.
        packet.packageName = "com.example.games.sudoku";
        packet.apkPath = storeApk("sudoku-2.0.apk", "othersign.apk").getPath();
        packet.autoInstall = true;
        Robolectric.buildService(SilentInstallService.class,
                new Intent(app, SilentInstallService.class).putExtra(SilentInstallService.EXTRA_PACKET, packet))
                .create().startCommand(0, 1);
        TestSupport.waitFor("the signature toast", () -> "签名不同，无法自动安装!".equals(toastText()));
        // A refused install must leave no ".installed" file.
        assertFalse(new File(packet.apkPath + ".installed").exists());
    }

    @Test
    public void longOutputOnBothStreamsIsReadWhileTheShellRuns() throws Exception {
        // Writes 200000 "e" characters to stderr and then 200000 "o" characters to stdout; if one
        // stream were read only after the other, a full pipe buffer would block the shell and the
        // call would never return.
        String cmd = "head -c 200000 /dev/zero | tr '\\0' e >&2; head -c 200000 /dev/zero | tr '\\0' o";
        // Run on another thread with a 60-second limit, so a hang fails the test with a timeout
        // instead of stalling the build.
        CommandResult result = java.util.concurrent.Executors.newSingleThreadExecutor()
                .submit(() -> ShellExecutor.runCommand(cmd, false, true)).get(60, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, result.exitCode);
        assertEquals(200000, result.successMsg.length());
        assertEquals(200000, result.errorMsg.length());
    }

    @Test
    public void mediaRemovalShowsTheSdcardToast() {
        // forget the same toast from the start-up check (Robolectric's storage starts out unmounted)
        ShadowToast.reset();
        systemReports(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard"));
        assertEquals(app.getString(R.string.sdcard_unmounted), toastText());
    }

    /**
     * Builds the AppDetail for jumper; its download URL must be the one the test looks up after
     * the silent install.
     */
    private static com.du.gamefree.mode.AppDetail jumper() {
        com.du.gamefree.mode.AppDetail detail = new com.du.gamefree.mode.AppDetail();
        detail.setPackageName("com.example.games.jumper");
        detail.setDownloadUrl("http://gamehall.example/files/jumper-3.0.apk");
        detail.setName("Jumper");
        detail.setGameId("1004");
        detail.setVersionName("3.0");
        detail.setVersionInt(3);
        return detail;
    }
}
