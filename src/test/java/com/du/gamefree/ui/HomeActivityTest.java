/*
 * Covers the home screen against the local store: the splash hand-off to HomeActivity, each tab's
 * content, paging of the recommended list, opening a game's or a coming-soon game's detail page,
 * the double-back exit, and loaders answering with no screen attached. Tabs are opened through
 * tab(), which reads the intent stored in the current TabSpec and builds that page's activity
 * itself, since the shadow TabHost starts nothing. layout() measures the window at 480x800 so
 * lists and strips create their children, and rowOf and scrollToFooter rely on it. The static
 * helpers are shared: InstallManagerTest uses loadingOverlayVisibility. The store is started and
 * every loader reset before each test.
 */
package com.du.gamefree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.du.gamefree.R;
import com.du.gamefree.TestSupport;
import com.du.gamefree.adapter.ItemViewHolder;
import com.du.gamefree.adapter.PackageListAdapter;
import com.du.gamefree.app.AppDataManager;
import com.du.gamefree.app.GameInfo;
import com.du.gamefree.app.GameTingApplication;
import com.du.gamefree.mode.PackageMode;
import com.du.gamefree.store.StoreServer;
import com.du.gamefree.tools.StringUtils;
import com.du.gamefree.ui.catelist.CategoryDetailLoader;
import com.du.gamefree.ui.category.CategoryLoader;
import com.du.gamefree.ui.gamedetail.GameDetailActivity;
import com.du.gamefree.ui.gamedetail.GameDetailManager;
import com.du.gamefree.ui.recommendation.RecommendationLoader;
import com.du.gamefree.view.NetImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.lang.reflect.Field;
import java.time.Duration;

/** The home screen: splash, the three tabs, paging of the recommended list, a game's (or coming-soon game's) detail page, exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void startStore() {
        StoreServer.start();
        // The loaders are process-wide singletons; start each test as a fresh start of the app would.
        RecommendationLoader.reset();
        CategoryLoader.resetInstance();
        CategoryDetailLoader.reset();
        GameDetailManager.reset();
    }

    @Test
    public void splashOpensHomeAndInitBroadcastsDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Application start-up sends INIT_DONE_ACTION when its init tasks end; the splash is built
        // only after that, so its timing is not mixed with init.
        TestSupport.waitFor("the init-done broadcast", () -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> GameTingApplication.INIT_DONE_ACTION.equals(i.getAction())));

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 690 ms nothing has started; 20 ms more reaches 710 ms and HomeActivity has
        // started, pinning the splash delay between those two values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(690));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWaitsForAnInitTaskStillRunning() throws Exception {
        TestSupport.waitFor("the init tasks", GameTingApplication::isInitDone);
        // pendingTasks is private and static, so reflection sets it to 1 to make one init task
        // look still running after the real ones have finished.
        Field pending = GameTingApplication.class.getDeclaredField("pendingTasks");
        pending.setAccessible(true);
        pending.setInt(null, 1);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds is well past the 710 ms delay, showing the splash waits for the task and not
        // for time alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // Finishing the last task lets the splash go on; after 710 ms more HomeActivity has
        // started, the same delay as when init was already done.
        GameTingApplication.getInstance().onTaskFinished();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(710));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void answersWithNoScreenFreeTheLoaders() throws Exception {
        CategoryLoader categories = CategoryLoader.getInstance();
        // The test waits until a later call returns a value different from the first, showing the
        // first request was answered with no screen registered.
        int first = categories.loadCategories();
        TestSupport.waitFor("the categories", () -> categories.loadCategories() != first);
        GameDetailManager details = GameDetailManager.getInstance();
        // The same check for a game's detail request with a null listener.
        int asked = details.startRequest("1001", null);
        TestSupport.waitFor("the game", () -> details.startRequest("1001", null) != asked);
    }

    @Test
    public void tabsShowStoreDataAndCountClicks() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tab 0 is the recommended page.
        Activity recommended = tab(home, 0);
        PackageListAdapter games = waitForGames(recommended);
        GameInfo first = games.getItems().get(0);
        // A row tagged with an ItemViewHolder is one the adapter bound for a game, not a header or
        // footer.
        View row = rowOf(list(recommended), first);
        assertTrue(row.getTag() instanceof ItemViewHolder);
        assertEquals("星空赛车", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(home.getString(R.string.download_space), ((TextView) row.findViewById(R.id.status)).getText().toString());

        Activity category = tab(home, 1);
        ListView categories = list(category);
        TestSupport.waitFor("the categories", () -> categories.getAdapter().getCount() > 0);
        // Once the list has items, the loading overlay must be gone.
        assertEquals(View.GONE, loadingOverlayVisibility(category));
        // Layout gives the category list its children, so text() can collect the visible names.
        layout(category);
        assertTrue(text(categories).contains("角色扮演"));

        Activity manager = tab(home, 2);
        assertEquals("com.du.gamefree.ui.manager.ManagerActivity", manager.getClass().getName());
        TestSupport.waitFor("the manager lists", () -> loadingOverlayVisibility(manager) == View.GONE);
        // Each of the two tabs switched to counts exactly one click in the click_num_statistics
        // preferences.
        assertEquals(1, home.getSharedPreferences("click_num_statistics", 0).getInt("tab_category", 0));
        assertEquals(1, home.getSharedPreferences("click_num_statistics", 0).getInt("tab_management", 0));
    }

    @Test
    public void rowTakesItsPackagesStatusFromAnotherUrl() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GameInfo game = waitForGames(tab(home, 0)).getItems().get(0);
        PackageMode merged = new PackageMode();
        merged.gameId = game.gameId;
        // new String gives an object equal in text but not identical, so the row only matches if
        // package names are compared by value.
        merged.packageName = new String(game.packageName);
        // A patch URL differing from the game's own download URL; the row must still take this
        // package's status.
        merged.downloadUrl = "http://gamehall.example/files/skyracer-1.0-1.1.patch";
        AppDataManager.updatePackage(merged, true, 0);
        // Identity check: the row's GameInfo must end up holding the very PackageMode passed to
        // updatePackage.
        TestSupport.waitFor("the row's new status", () -> game.packageMode == merged);
    }

    @Test
    public void recommendedListLoadsPageTwoAtTheFooter() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Activity recommended = tab(home, 0);
        PackageListAdapter games = waitForGames(recommended);
        // The size of page one, which is also the index page two's first item will take.
        int firstPage = games.getCount();
        String firstName = games.getItems().get(0).gameName;

        // Selects the footer and reports the scroll as idle, which is what makes the list ask for
        // the next page.
        scrollToFooter(list(recommended));
        TestSupport.waitFor("page two", () -> games.getCount() > firstPage);
        // Pages are appended: page one stays in front of page two.
        assertEquals(firstName, games.getItems().get(0).gameName);
        assertFalse(firstName.equals(games.getItems().get(firstPage).gameName));
    }

    @Test
    public void gameOpensItsDetailPageWithPictures() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Activity recommended = tab(home, 0);
        PackageListAdapter games = waitForGames(recommended);
        GameInfo game = games.getItems().get(0);
        ListView list = list(recommended);
        View row = rowOf(list, game);
        // The list's own position for the row is passed, since headers shift positions away from
        // adapter indexes.
        list.performItemClick(row, list.getPositionForView(row), 0);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(game.gameId, intent.getStringExtra("gameid"));
        // The started intent is only recorded, so the detail activity is built from it here.
        Activity detail = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        TestSupport.waitFor("the detail", () -> loadingOverlayVisibility(detail) == View.GONE);

        assertEquals(game.gameName, ((TextView) detail.findViewById(R.id.game_title)).getText().toString());
        // The size text must equal StringUtils.formatFileSize of the list's gameSize, so detail
        // and list agree.
        assertEquals(StringUtils.formatFileSize(game.gameSize), ((TextView) detail.findViewById(R.id.game_size)).getText().toString());
        ViewGroup pictures = (ViewGroup) detail.findViewById(R.id.view_image_display);
        assertTrue(pictures.getChildCount() > 0);
        NetImageView picture = (NetImageView) pictures.getChildAt(0).findViewById(R.id.image);
        // Pictures load asynchronously, so the test waits for the first drawable.
        TestSupport.waitFor("a picture to load", () -> picture.getDrawable() != null);
    }

    @Test
    public void comingSoonGameOpensItsDetailPage() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Activity recommended = tab(home, 0);
        waitForGames(recommended);
        // Laid out before the coming-soon strip is read, as rowOf does for list rows.
        layout(recommended);
        ViewGroup strip = (ViewGroup) recommended.findViewById(R.id.view_coming_soon);
        View game = strip.getChildAt(0);
        assertEquals("龙之谷", ((TextView) game.findViewById(R.id.title)).getText().toString());
        game.performClick();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1013", intent.getStringExtra("gameid"));
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Activity recommended = tab(home, 0);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press on the tab page is consumed without finishing home; the second,
        // within two seconds, finishes the parent HomeActivity.
        assertTrue(recommended.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(home.isFinishing());
        recommended.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    /** Robolectric's TabHost only records the tabs: the test starts the page the chosen tab holds. */
    @SuppressWarnings("unchecked")
    static Activity tab(HomeActivity home, int index) throws Exception {
        // Selecting the tab only records it; the shadow TabSpec then gives the intent the tab was
        // created with, and the class its component names is built and set up as the page.
        home.getTabHost().setCurrentTab(index);
        Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(((ShadowTabHost) Shadow.extract(home.getTabHost())).getCurrentTabSpec())).getContentAsIntent();
        Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    public static int loadingOverlayVisibility(Activity activity) {
        // The overlay is the parent of loading_error_layout, so its visibility, not the child's,
        // tells whether loading still covers the page.
        return ((View) activity.findViewById(R.id.loading_error_layout).getParent()).getVisibility();
    }

    public static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.list);
    }

    public static PackageListAdapter games(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The list has a header or footer view, so its adapter is a HeaderViewListAdapter wrapping
        // the PackageListAdapter; a list with neither would fail this cast.
        return (PackageListAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    public static PackageListAdapter waitForGames(Activity activity) throws Exception {
        PackageListAdapter games = games(list(activity));
        // Polls until the first page of games has arrived.
        TestSupport.waitFor("the games", () -> games.getCount() > 0);
        return games;
    }

    /** Lays out the window of the given (top) activity, as a frame on the device would. */
    public static void layout(Activity top) {
        View root = top.getWindow().getDecorView();
        // Fixed 480x800 EXACTLY specs give the views a size, so the ListView creates its row
        // children; before this it has none.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    public static View rowOf(ListView list, GameInfo game) {
        layout((Activity) list.getContext());
        // Only the rows on screen after layout are searched, so the game must fall within the
        // first rows that fit in 800 pixels.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.getTag() instanceof ItemViewHolder
                    && game.gameName.equals(((TextView) child.findViewById(R.id.title)).getText().toString())) {
                return child;
            }
        }
        // Fails the test when the game is not among the visible rows.
        throw new AssertionError("no row shows " + game.gameName);
    }

    /** The user scrolls the list down to its footer and lets go. */
    public static void scrollToFooter(ListView list) {
        // getCount includes header and footer views, so count minus one selects the footer.
        list.setSelection(list.getCount() - 1);
        layout((Activity) list.getContext());
        // The scroll listener is called directly with SCROLL_STATE_IDLE, the moment a user lets go
        // of the list.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Collects the text of every TextView depth-first, one per line; views that are neither
     * TextView nor ViewGroup add nothing.
     */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
