/*
 * Drives the home activity's check-update menu item against the store server started before each
 * test, then inspects the dialog, toast or started intent that results. The first test expects an
 * update dialog showing version 2.0 whose commit button opens the APK link. The second sets the
 * installed version name to the store's and expects the latest-version toast and no update dialog.
 * The third points http.proxyPort at a one-shot local socket that holds back a newer-version
 * answer until the loading dialog is cancelled, and expects the cancelled request never to show
 * it. Each test gets a fresh HomeActivity from setUp.
 */
package com.du.gamefree.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.du.gamefree.R;
import com.du.gamefree.TestSupport;
import com.du.gamefree.store.StoreServer;
import com.du.gamefree.ui.HomeActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home menu's "check update": the store app's own newer version (tag 400). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private HomeActivity home;

    @Before
    public void setUp() {
        // Started before the activity is built, so the store is answering before any menu click
        // can send a request.
        StoreServer.start();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * True only for a dialog holding the version label: a loading dialog and a null latest dialog
     * both read as false, which lets callers poll with it.
     */
    private static boolean isUpdateDialog(Dialog dialog) {
        return dialog != null && dialog.findViewById(R.id.label_update_version) != null;
    }

    @Test
    public void offersTheNewerStoreVersion() throws Exception {
        shadowOf(home).clickMenuItem(R.id.check_update);
        // The answer arrives asynchronously, so the test polls until the newest dialog is the
        // update dialog instead of asserting at once.
        TestSupport.waitFor("the update dialog", () -> isUpdateDialog(ShadowDialog.getLatestDialog()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2.0", ((TextView) dialog.findViewById(R.id.label_update_version)).getText().toString());

        dialog.findViewById(R.id.btn_check_update_commit).performClick();
        // The commit button starts a VIEW intent on the home activity; its data is the APK link
        // the store reported for version 2.0.
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://gamehall.example/files/gamefree-2.0.apk", view.getDataString());
    }

    @Test
    public void saysLatestWhenVersionsMatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Makes the installed version name equal the store's 2.0; without it the versions differ
        // and the update dialog of the first test appears instead.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0";
        shadowOf(home).clickMenuItem(R.id.check_update);
        String latest = home.getString(R.string.latest_version_tip);
        // The app's toast uses a custom view, so its text is read from label_error_message rather
        // than from the shadow toast's text.
        TestSupport.waitFor("the latest-version toast", () -> {
            Toast toast = ShadowToast.getLatestToast();
            return toast != null && latest.equals(((TextView) toast.getView().findViewById(R.id.label_error_message)).getText().toString());
        });
        assertFalse(isUpdateDialog(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void cancellingTheCheckCancelsItsRequest() throws Exception {
        // a proxy that answers "newer version" only after the dialog is cancelled
        ServerSocket proxy = new ServerSocket(0);
        // Counted down in the finally block only after the loading dialog is cancelled; the proxy
        // thread blocks on it before writing its reply.
        CountDownLatch cancelled = new CountDownLatch(1);
        Thread answer = new Thread(() -> {
            try (Socket socket = proxy.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                int length = 0;
                // Reads request headers up to the blank line, keeping the last Content-Length
                // value; substring(15) skips the 15 characters of "content-length:".
                for (String line; !(line = in.readLine()).isEmpty();) {
                    length = line.toLowerCase().startsWith("content-length:") ? Integer.parseInt(line.substring(15).trim()) : length;
                }
                // Consumes the request body before waiting, so the client has finished sending
                // when the reply is held back.
                in.read(new char[length]);
                cancelled.await();
                // A newer-version reply with apkversion 9.0: if the cancelled request still
                // delivered it, an update dialog would become the latest dialog and the final
                // assertSame would fail.
                String body = "{\"tag\":\"400\",\"errorcode\":0,\"errormsg\":\"\",\"updatetype\":1,\"apkurl\":\"x\","
                        + "\"apkversion\":\"9.0\",\"apksize\":\"1\",\"description\":\"d\"}";
                // Content-Length uses body.length(), the char count, which equals the byte count
                // only because the body is ASCII.
                socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length()
                        + "\r\nConnection: close\r\n\r\n" + body).getBytes("UTF-8"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        answer.start();
        // The current proxy port is saved so the finally block can put it back for later tests.
        String storePort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
        Dialog loading;
        try {
            shadowOf(home).clickMenuItem(R.id.check_update);
            loading = ShadowDialog.getLatestDialog();
            // Cancelling the loading dialog is what must cancel the pending request; idling the
            // main looper runs whatever the cancel posted.
            loading.cancel();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setProperty("http.proxyPort", storePort);
            // Released only after the cancel, so the proxy answers a request the app has already
            // given up.
            cancelled.countDown();
        }
        answer.join(5000);
        proxy.close();
        // For one second the main looper is idled every 20 ms, giving any late callback from the
        // answered request the chance to show a dialog before the check.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The loading dialog must still be the newest one, so nothing appeared after the cancel.
        assertSame(loading, ShadowDialog.getLatestDialog());
    }
}
