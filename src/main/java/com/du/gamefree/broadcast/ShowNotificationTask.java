/*
 * Builds and posts a custom notification whose image is downloaded from a URL. doInBackground
 * calls loadImage on the background thread, which downloads the image to a fixed file and yields
 * its path or null. onPostExecute then hands that path to showNotification on the UI thread, which
 * falls back to the bundled ic_notifier icon when there is no usable image. All other notification
 * content is fixed at construction, so the task only adds the image.
 */
package com.du.gamefree.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.du.gamefree.R;
import com.du.gamefree.app.GameTingApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步显示通知
 */
class ShowNotificationTask extends AsyncTask {
    final PushServiceReceiver receiver;
    private final String url;
    private final String tickerText;
    private final int notificationId;
    private final String title;
    private final String text;
    private final PendingIntent pendingIntent;

    ShowNotificationTask(final PushServiceReceiver receiver, final String url,
            final String tickerText, final int notificationId,
            final String title, final String text, final PendingIntent pendingIntent) {
        super();
        this.receiver = receiver;
        this.url = url;
        this.tickerText = tickerText;
        this.notificationId = notificationId;
        this.title = title;
        this.text = text;
        this.pendingIntent = pendingIntent;
    }

    /**
     * Returns the local file path when the server answers 200 and the body has been copied,
     * otherwise null; every failure, such as a malformed URL or a connect timeout, is caught and
     * turns into null.
     */
    private String downloadImage(String url) {
        String imgPath = null;
        try {
            File file = new File("/sdcard/cache");
            if (!file.exists()) {
                file.mkdirs();
            }

            // The same file name is reused, so each download replaces the previous image.
            imgPath = "/sdcard/cache" + File.separator + "pushtemp.jpg";
            // downloading ,the new image will overwrite the old one
            URL connectUrl = new URL(url);

            HttpURLConnection conn = (HttpURLConnection) connectUrl.openConnection();
            // Gives up connecting after 5000 ms.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // Any status other than 200 leaves the file untouched and reports null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Try-with-resources closes both streams even if the copy fails midway.
                try (InputStream inputStream = conn.getInputStream();
                        FileOutputStream fos = new FileOutputStream(imgPath)) {
                    byte buf[] = new byte[1024];
                    int len;
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while ((len = inputStream.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                }
            } else {
                imgPath = null;

            }
        } catch (Exception e) {
            e.printStackTrace();
            imgPath = null;
        }
        return imgPath;
    }

    /**
     * 下载图片
     */
    protected String loadImage(Void... args) {
        return downloadImage(url);
    }

    /**
     * 显示通知
     * 
     * @param imgPath
     */
    protected void showNotification(String imgPath) {
        // Any failure while building or posting is printed, and the notification is then simply
        // not shown.
        try {
            Notification notification = new Notification(R.drawable.ic_notifier, tickerText,
                    System.currentTimeMillis());
            // Lets the notification dismiss itself when the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            RemoteViews contentView = new RemoteViews(GameTingApplication.getInstance()
                    .getPackageName(), R.layout.notification_with_custom_icon);
            contentView.setTextViewText(R.id.notification_title, title);
            contentView.setTextViewText(R.id.notification_text, text);
            // A null path and a file that fails to decode both fall back to the default icon.
            if (imgPath != null) {
                Bitmap bmp = BitmapFactory.decodeFile(imgPath);
                if (bmp != null) {
                    contentView.setImageViewBitmap(R.id.notification_image, bmp);
                } else {
                    contentView.setImageViewResource(R.id.notification_image,
                            R.drawable.ic_notifier);
                }
            } else {
                contentView.setImageViewResource(R.id.notification_image, R.drawable.ic_notifier);
            }

            notification.contentView = contentView;
            notification.contentIntent = pendingIntent;
            NotificationManager notificationManager = (NotificationManager) GameTingApplication
                    .getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting with an id already in use replaces that notification instead of adding a
            // second one.
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Object doInBackground(Object... params) {

        return loadImage();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is the path from loadImage, or null when the download failed.
        showNotification((String) result);
    }
}
