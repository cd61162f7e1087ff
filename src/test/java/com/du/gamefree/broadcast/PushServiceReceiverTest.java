/*
 * Drives the push receiver through broadcasts, as the push SDK would send them, and follows each
 * push to its visible effects. A message broadcast posts a notification with a custom layout. Its
 * image is fetched from the store server into a fixed cache file. Its content intent opens
 * HomeActivity, which forwards once to the game's detail page. A cancel broadcast removes it. A
 * bind broadcast stores channel and user ids that every later protocol request carries.
 */
package com.du.gamefree.broadcast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.du.gamefree.R;
import com.du.gamefree.TestSupport;
import com.du.gamefree.protocol.ProtocolManager;
import com.du.gamefree.store.StoreServer;
import com.du.gamefree.ui.HomeActivity;
import com.du.gamefree.ui.gamedetail.GameDetailActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/** A push delivered as the push SDK's broadcast: its notification, the page it opens, its cancelling, the bind ids. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceReceiverTest {

    /**
     * Application context used to send the broadcasts and to reach the NotificationManager.
     */
    private Application app;

    @Before
    public void setUp() {
        // Started before each test because the push's image URL is fetched from the store server;
        // the saved image is later compared with the file under store.dir.
        StoreServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void pushPostsNotificationThatOpensTheGameOnceAndIsCancelled() throws Exception {
        String message = "{\"title\":\"星空赛车 1.1\",\"description\":\"新版本上线\","
                + "\"imgurl\":\"http://gamehall.example/files/icon-1.png\",\"pushtype\":1,\"gameid\":\"1001\"}";
        // The JSON goes in the message_string extra of the message action; its gameid later comes
        // back as the extra of the opened detail page.
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message_string", message));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted off the test thread, so the test polls until exactly one
        // exists.
        TestSupport.waitFor("the notification", () -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(notification.when > 1000000000000L);
        // contentView is a RemoteViews; applying it inflates the layout into a FrameLayout so the
        // title, text and image can be read as ordinary views.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("星空赛车 1.1", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("新版本上线", ((TextView) view.findViewById(R.id.notification_text)).getText().toString());
        BitmapDrawable image = (BitmapDrawable) ((ImageView) view.findViewById(R.id.notification_image)).getDrawable();
        // Robolectric records the path a bitmap was decoded from, which shows the image was loaded
        // from the fixed cache file rather than straight from the URL.
        String shown = shadowOf(image.getBitmap()).getCreatedFromPath();
        assertEquals("/sdcard/cache/pushtemp.jpg", shown);
        File icon = new File(System.getProperty("store.dir"), "files/icon-1.png");
        // Byte-for-byte equality with the store's icon-1.png shows the cache file holds the
        // downloaded icon.
        assertArrayEquals(Files.readAllBytes(icon.toPath()), Files.readAllBytes(new File(shown).toPath()));

        // The intent saved in the PendingIntent targets HomeActivity; its notifyid extra is reused
        // below to cancel the same notification.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // setup() runs create, start and resume, so HomeActivity handles the push intent and
        // starts the detail page.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", opened.getStringExtra("gameid"));

        // the same push_time again opens nothing
        home.pause().newIntent(intent).resume();
        // newIntent hands the identical intent to the running activity; HomeActivity starts
        // nothing for a push it already handled.
        assertNull(shadowOf(home.get()).getNextStartedActivity());

        // the app's cancel broadcast removes it
        app.sendBroadcast(new Intent("du.gamefree.intent.action.CANCLE_NOTIFICATION")
                .putExtra("notification_id", intent.getIntExtra("notifyid", -1)));
        // The notification_id extra takes the notifyid from the content intent, so the cancel
        // names the id the notification was posted under.
        TestSupport.waitFor("the notification removed", () -> shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void taskRunWithoutParametersStillShowsItsNotification() throws Exception {
        // The task is built directly, with null for its first and last values and no image URL; a
        // notification must still appear under id 7.
        new ShowNotificationTask(new PushServiceReceiver(), null, "无图", 7, "无图", "默认图标", null).execute();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.waitFor("the notification", () -> shadowOf(manager).getNotification(7) != null);
    }

    @Test
    public void bindIdsGoWithEveryRequest() throws Exception {
        String content = "{\"response_params\":{\"channel_id\":\"3874\",\"user_id\":\"u-77\"}}";
        // A method_bind result with error_msg 0 and the content as UTF-8 bytes; the receiver reads
        // channel_id and user_id from response_params.
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.RECEIVE").putExtra("method", "method_bind")
                .putExtra("error_msg", 0).putExtra("content", content.getBytes("UTF-8")));
        TestSupport.waitFor("the broadcast", () -> true);

        // Any request built after the bind carries the ids as push_channelid and push_userid; the
        // category list request serves as one example.
        JSONObject request = new JSONObject(ProtocolManager.getRequestBuilder().buildCategoryListRequest());
        assertEquals("3874", request.getString("push_channelid"));
        assertEquals("u-77", request.getString("push_userid"));
    }
}
