/*
 * Shows the recommendation tab: a game list with a coming-soon header above it and a loading
 * footer below. onCreate builds the views, points the shared RecommendationLoader at this
 * activity's ResultHandler and requests a page. ResultHandler then fills the adapter, builds the
 * coming-soon tiles once and sets the footer state. Scrolling while the footer is visible asks for
 * the next page, and package status callbacks refresh visible rows. onDestroy undoes the
 * registrations made in onCreate.
 */
package com.du.gamefree.ui.recommendation;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.du.gamefree.R;
import com.du.gamefree.adapter.PackageListAdapter;
import com.du.gamefree.app.AppDataManager;
import com.du.gamefree.app.GameBrief;
import com.du.gamefree.app.GameListResponse;
import com.du.gamefree.app.PackageCallback;
import com.du.gamefree.tools.ViewUtils;
import com.du.gamefree.ui.customization.GameInfoListView;
import com.du.gamefree.ui.customization.HomeTabContentActivity;
import com.du.gamefree.ui.customization.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐Activity入口
 */

public class RecommendationActivity extends HomeTabContentActivity {

    /**
     * Holds the first successful response and is null until then. Its total decides when paging
     * stops, and its coming-soon list feeds the header.
     */
    volatile GameListResponse recommendData = null;
    /**
     * Non-null once tiles exist, which keeps populateComingSoon from adding them a second time.
     */
    private ArrayList comingSoonViews = null;
    private LinearLayout comingSoonContainer = null;
    private View comingSoonHeader = null;

    GameInfoListView listView = null;
    View loadingView = null;
    /**
     * Null until onCreate; PackageStatusListener checks it before use.
     */
    PackageListAdapter adapter = null;

    /**
     * Each listener and the handler keep a reference to this activity and reach its
     * package-private fields directly.
     */
    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    private PackageCallback packageListener = new PackageStatusListener(this);
    Handler handler = new ResultHandler(this);
    private View.OnClickListener comingSoonClickListener = new ComingSoonClickListener(this);
    private AbsListView.OnScrollListener scrollListener = new ScrollListener(this);

    /**
     * Builds the coming-soon tiles once, from recommendData, into the header container. If the
     * list is null or empty, the whole header is removed from the list instead.
     */
    void populateComingSoon() {
        if (comingSoonViews == null && recommendData != null) {
            List list = recommendData.getComingSoonList();
            // All four corners are rounded with a radius of 4 dp, converted to pixels for this
            // screen.
            boolean[] cornerFlags = new boolean[] { true, true, true, true };
            float radius = ViewUtils.dpToPx(this, 4.0f);
            if (list != null && list.size() > 0) {
                comingSoonViews = new ArrayList<View>();
                for (int i=0; i<list.size(); i++) {
                    GameBrief brief = (GameBrief) list.get(i);
                    View v = getLayoutInflater().inflate(R.layout.view_item_coming_soon, null);
                    RoundCornerImageView image = (RoundCornerImageView) v.findViewById(R.id.image);
                    TextView text = (TextView) v.findViewById(R.id.title);
                    image.setRadius(radius);
                    image.setCornerFlags(cornerFlags);
                    image.setImageUrl(brief.imageUrl);
                    text.setText(brief.gameName);
                    // This index is the tag that ComingSoonClickListener reads back.
                    v.setTag(i);
                    v.setClickable(true);
                    v.setOnClickListener(comingSoonClickListener);
                    comingSoonViews.add(v);

                    comingSoonContainer.addView(v);
                }
            } else {
                // Removal is attempted only while the list has a header.
                if (listView.getHeaderViewsCount() > 0) {
                    listView.removeHeaderView(comingSoonHeader);
                }
            }
        }
    }

    /**
     * Builds the footer whose text the three show methods below switch between.
     */
    private View createLoadingView() {
        // Assigned before showPullToLoad, because the footer state methods do nothing while loadingView
        // is null.
        loadingView = View.inflate(this, R.layout.loading_layout, null);
        showPullToLoad();
        return loadingView;
    }

    /**
     * Hides the error view and requests again. Because the page advances only on success, this
     * repeats the failed page.
     */
    @Override
    public void onRetry() {
        showLoadingError(false);
        RecommendationLoader.getInstance().requestPage();
    }

    /**
     * requestPage ignores calls while a request is pending, so repeated scroll events send at most
     * one request.
     */
    public void loadNextPage() {
        RecommendationLoader.getInstance().requestPage();
    }

    /**
     * The three footer methods change the same text view and progress bar, and only this one shows
     * the spinner. All of them do nothing before the footer exists.
     */
    public void showLoadingMore() {
        if (loadingView != null) {
            TextView loadingTextView = (TextView) loadingView.findViewById(R.id.loading_text);
            View loadingAnim = loadingView.findViewById(R.id.loading_progressbar);
            loadingTextView.setText(R.string.pull_to_refresh_refreshing_label);
            loadingAnim.setVisibility(View.VISIBLE);
        }
    }

    public void showPullToLoad() {
        if (loadingView != null) {
            TextView loadingTextView = (TextView) loadingView.findViewById(R.id.loading_text);
            View loadingAnim = loadingView.findViewById(R.id.loading_progressbar);
            loadingAnim.setVisibility(View.GONE);
            loadingTextView.setText(R.string.pull_to_refresh_from_bottom_pull_label);
        }
    }

    public void showNoMoreData() {
        if (loadingView != null) {
            TextView loadingTextView = (TextView) loadingView.findViewById(R.id.loading_text);
            View loadingAnim = loadingView.findViewById(R.id.loading_progressbar);
            loadingAnim.setVisibility(View.GONE);
            loadingTextView.setText(R.string.pull_to_refresh_no_more_data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommendation);

        comingSoonHeader = getLayoutInflater().inflate(R.layout.view_coming_soon, null);
        comingSoonContainer = (LinearLayout) comingSoonHeader.findViewById(R.id.view_coming_soon);

        listView = (GameInfoListView) findViewById(R.id.list);

        // The footer is added only when it has not been created yet.
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(scrollListener);
        if (null == loadingView) {
            listView.addFooterView(createLoadingView());
        }

         // The footer and header are both added before setAdapter, which older Android versions
         // require.
         listView.addHeaderView(comingSoonHeader);
        adapter = new PackageListAdapter(this);
        listView.setAdapter(adapter);

        // The loader is a shared singleton, so the handler is set before requesting; a later
        // activity replaces it, and onDestroy clears it.
        RecommendationLoader.getInstance().setHandler(handler);
        // Cleared so the first response of this activity becomes recommendData.
        recommendData = null;
        showLoading();
        RecommendationLoader.getInstance().requestPage();
        setTitle(R.string.recommendation);
        // Each registration here is undone in onDestroy.
        AppDataManager.addPackageCallback(packageListener);
        IntentFilter filter = new IntentFilter("com.du.gamefree.manager.refresh.content");
        registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // The loader keeps its page count after this activity is gone; only
        // RecommendationLoader.reset starts again from page 1.
        super.onDestroy();
        AppDataManager.removePackageCallback(packageListener);
        unregisterReceiver(refreshReceiver);
        // With no handler, postResult drops results that arrive after destruction.
        RecommendationLoader.getInstance().setHandler(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
