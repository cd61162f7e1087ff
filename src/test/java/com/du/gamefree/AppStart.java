/*
 * Drives a full launch under Robolectric with native graphics. It starts StoreServer and builds
 * SplashActivity, then builds HomeActivity from the intent the splash starts. Once the first tab
 * shows enough text, it lays the window out at a fixed size and draws it into a bitmap. Five
 * custom shadows let the tab host, tab activity and activity group run their real framework code,
 * and they switch off the SDK-sandbox check that tab starts would hit.
 */
package com.du.gamefree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.du.gamefree.store.StoreServer;
import com.du.gamefree.ui.HomeActivity;
import com.du.gamefree.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the store stand-in, then does the launcher's part (splash, then the home screen it opens),
 * prints the texts on screen and writes a screenshot to target/home.png. Run with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppStart.RealTabHost.class, AppStart.RealTabSpec.class, AppStart.RealTabActivity.class,
        AppStart.RealActivityGroup.class, AppStart.NoSdkSandbox.class})
public class AppStart {

    /** Robolectric's tab shadows only record the tabs; these empty shadows let the framework's own code host them. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // Empty shadows like this one replace no framework method, so the real code runs.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    /** The tab pages start through ActivityThread.startActivityNow, whose SDK-sandbox check needs a system context. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        /**
         * Replaces the static check so that every tab intent counts as a normal activity start.
         */
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(android.content.Context context, Intent intent) {
            return false;
        }
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }


    @Test
    public void start() throws Exception {
        StoreServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-slot array so the lambda can hand back the intent it found.
        final Intent[] next = new Intent[1];
        TestSupport.waitFor("the splash to open the home screen", () -> {
            next[0] = shadowOf(splash).getNextStartedActivity();
            return next[0] != null;
        });
        // Built with the splash's intent, so HomeActivity sees whatever extras the splash passed.
        Activity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
        View root = home.getWindow().getDecorView();
        // Needs some visible text and more than eight non-empty text views anywhere in the tree,
        // hidden or not.
        TestSupport.waitFor("the first tab to load", () -> texts(root, new StringBuilder()).length() > 0
                && countTexts(root) > 8);
        // Measured and laid out at exactly 480 by 800, so the printed texts and the bitmap both
        // reflect that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("Home screen texts:\n" + texts(root, new StringBuilder()));
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File out = new File("target/home.png");
        // Creates the target folder if it is missing, so the stream can open.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    // Counts the non-empty TextViews in the whole tree, visible or not.
    private static int countTexts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().length() > 0 ? 1 : 0;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                count += countTexts(group.getChildAt(i));
            }
        }
        return count;
    }

    // Walks the tree depth-first in child order. A view that is not VISIBLE hides its whole
    // subtree, and each text goes on its own line, indented by two spaces.
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
        return out;
    }
}
