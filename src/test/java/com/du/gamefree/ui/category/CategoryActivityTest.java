/*
 * Runs the category tab and the category detail page under Robolectric against the local
 * StoreServer. Each test resets the loader singleton it uses before building activities, so a
 * loader left over from an earlier test in the same JVM does not carry into the next one. Rows,
 * list helpers and footer scrolling come from HomeActivityTest. TestSupport.waitFor polls each
 * condition until the load that runs in the background shows up in the views.
 */
package com.du.gamefree.ui.category;

import static com.du.gamefree.ui.HomeActivityTest.games;
import static com.du.gamefree.ui.HomeActivityTest.layout;
import static com.du.gamefree.ui.HomeActivityTest.list;
import static com.du.gamefree.ui.HomeActivityTest.loadingOverlayVisibility;
import static com.du.gamefree.ui.HomeActivityTest.scrollToFooter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.du.gamefree.R;
import com.du.gamefree.TestSupport;
import com.du.gamefree.adapter.PackageListAdapter;
import com.du.gamefree.app.CategoryInfo;
import com.du.gamefree.store.StoreServer;
import com.du.gamefree.ui.catelist.CategoryDetailActivity;
import com.du.gamefree.ui.catelist.CategoryDetailLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The category tab: its error overlay and retry, a category's games page by page. */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Test
    public void stoppedStoreShowsTheErrorOverlayAndRetryFillsIt() throws Exception {
        // start() returns the server kept for the JVM, or creates one. stop() closes it and clears
        // that slot, so nothing listens while the first category request is made.
        StoreServer.start().stop();
        // The loader is reset after the server stops, so the activity's first load has to go out
        // over the network and fail, rather than use data loaded earlier.
        CategoryLoader.resetInstance();
        Activity category = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        View error = category.findViewById(R.id.loading_error_layout);
        TestSupport.waitFor("the error overlay", () -> error.getVisibility() == View.VISIBLE);
        // ShadowToast keeps the last toast shown. The error text is read from the label inside
        // that toast's custom view.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.label_error_message);
        assertTrue(toast.getText().toString().contains("ConnectException"));

        // Because stop() cleared the running server, this start() builds a fresh one on the same
        // port. The retry below can then succeed.
        StoreServer.start();
        // Clicking the error overlay is the retry: it must fill the list and leave the loading
        // overlay GONE.
        error.performClick();
        ListView categories = list(category);
        TestSupport.waitFor("the categories", () -> categories.getAdapter().getCount() > 0);
        assertEquals(View.GONE, loadingOverlayVisibility(category));
    }

    @Test
    public void categoryOpensAndLoadsPageTwoAtTheFooter() throws Exception {
        StoreServer.start();
        CategoryLoader.resetInstance();
        Activity category = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        ListView categories = list(category);
        TestSupport.waitFor("the categories", () -> categories.getAdapter().getCount() > 0);
        // The stand-in's category "2" holds more games than one page.
        int position = 0;
        // The loop has no bound of its own. It relies on the catalogue having a category with id
        // "2"; otherwise getItem runs past the adapter's end.
        while (!"2".equals(((CategoryInfo) categories.getAdapter().getItem(position)).categoryId)) {
            position++;
        }
        CategoryInfo info = (CategoryInfo) categories.getAdapter().getItem(position);
        // Layout comes before the click because getChildAt only returns rows that have been laid
        // out. The call also assumes the row at position is on screen with the first visible
        // position at 0.
        layout(category);
        categories.performItemClick(categories.getChildAt(position), position, 0);
        // Each click on a category adds one to a counter in the "click_num_statistics"
        // preferences, under "category_" plus the category name. One click leaves it at 1.
        assertEquals(1, category.getSharedPreferences("click_num_statistics", 0).getInt("category_" + info.categoryName, 0));

        // The application shadow records started activities, and the detail activity is then built
        // by hand from that intent so it receives the same extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CategoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
        assertEquals(info.categoryName, ((TextView) detail.findViewById(R.id.title)).getText().toString());
        PackageListAdapter games = games(list(detail));
        TestSupport.waitFor("the first page", () -> games.getCount() > 0);
        // The size of the first page is kept, so a second page shows as a strictly larger count.
        int firstPage = games.getCount();

        // Scrolling the detail list to its footer is what is expected to request the next page.
        scrollToFooter(list(detail));
        TestSupport.waitFor("page two", () -> games.getCount() > firstPage);
    }

    @Test
    public void categoryLeftLoadingGivesTheNextOneItsOwnGames() throws Exception {
        StoreServer.start();
        // This test resets CategoryDetailLoader, not CategoryLoader, because only the detail
        // loader is used here.
        CategoryDetailLoader.reset();
        // A load of category "1" is started and not awaited, so it may still be running when
        // category "3" is opened. The games shown must still be category 3's own.
        CategoryDetailLoader.getInstance().loadPage("1");
        // A bare Activity that is never set up is enough here. It only serves as the context
        // openCategory starts the detail activity from.
        Activity category = Robolectric.buildActivity(Activity.class).get();
        CategoryDetailLoader.getInstance().openCategory(category, "3", "B");
        Intent intent = shadowOf(category).getNextStartedActivity();
        PackageListAdapter games = games(list(Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get()));
        TestSupport.waitFor("the games", () -> games.getCount() > 0);
        // The first game of category "3" is expected to be the one named 星空赛车, not a game from
        // category "1".
        assertEquals("星空赛车", games.getItems().get(0).gameName);
    }
}
