/*
 * Shows the games of one category as a paged list, with a footer row that reports the loading
 * state. The category id and name come from the launching intent. The shared detail loader gets
 * this screen's handler and loads page by page, and the scroll listener asks for the next page
 * when the footer comes into view. Clicks on a game open its detail page, and package updates from
 * the app data manager are redrawn in the visible rows until the screen is destroyed.
 */
package com.du.gamefree.ui.catelist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.du.gamefree.R;
import com.du.gamefree.adapter.PackageListAdapter;
import com.du.gamefree.app.AppDataManager;
import com.du.gamefree.app.GamePageResponse;
import com.du.gamefree.app.PackageCallback;
import com.du.gamefree.ui.customization.CommonPopupActivity;
import com.du.gamefree.ui.customization.GameInfoListView;

public class CategoryDetailActivity extends CommonPopupActivity {

    /**
     * 每类游戏信息对象
     */
    GamePageResponse categoryInfo = null;
    /**
     * 列表显示类对象
     */
    GameInfoListView listView = null;

    /**
     * 游戏依据分类游戏类型信息
     */
    /**
     * 游戏分类GameId
     */
    private String categoryId = null;
    /**
     * 游戏分类名字
     */
    private String categoryName = null;
    /**
     * 点击game跳游戏详情页监听器
     */
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    /**
     * 游戏包内容监听类
     */
    private PackageCallback packageListener = new PackageUpdateListener(this);

    /**
     * 加载更多的视图
     */
    View loadingView = null;
    /**
     * 据类游戏内容适配器
     */
    PackageListAdapter adapter = null;
    /**
     * 添加点击返回监听器
     */
    private View.OnClickListener backClickListener = new BackClickListener(this);
    /**
     * 获取数据需要更新显示的内容的Handler类
     */
    Handler handler = new DetailHandler(this);
    /**
     * 显示更多游戏时的ScrollListener类
     */
    private AbsListView.OnScrollListener scrollListener = new ScrollListener(this);


    /**
     * 创建loading layout
     */
    private View createLoadingView() {

        // The footer is inflated without a parent so the list can attach it as a footer view; it
        // starts in the pull-to-load state.
        loadingView = View.inflate(this, R.layout.loading_layout, null);

        showPullToLoad();

        return loadingView;
    }
    /**
     * 重新加载分类页面
     */
    @Override
    public void onRetry() {
        // Hides the error view and asks for the same page again. The page number only advances on
        // a successful response, and the loader sends nothing while a request is pending.
        showLoadingError(false);
        CategoryDetailLoader.getInstance().loadPage(categoryId);
    }
    /**
     * 显示正在进原度条的布局
     */
    public void showLoadingMore() {

        // These three methods set the footer's states: loading more shows the progress bar, while
        // pull-to-load and no-more-data hide it. Each does nothing before the footer exists.
        if (null != loadingView) {
            TextView textView = (TextView) loadingView.findViewById(R.id.loading_text);
            View vProgressBar = loadingView.findViewById(R.id.loading_progressbar);
            textView.setText(R.string.pull_to_refresh_refreshing_label);
            vProgressBar.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 显示更多的游戏
     */
    public void showPullToLoad() {
        if (null != loadingView) {
            TextView textView = (TextView) loadingView.findViewById(R.id.loading_text);
            View vProgressBar = loadingView.findViewById(R.id.loading_progressbar);
            vProgressBar.setVisibility(View.GONE);
            textView.setText(R.string.pull_to_refresh_from_bottom_pull_label);
        }
    }


    public void showNoMoreData() {
        if (null != loadingView) {
            TextView textView = (TextView) loadingView.findViewById(R.id.loading_text);
            View vProgressBar = loadingView.findViewById(R.id.loading_progressbar);
            vProgressBar.setVisibility(View.GONE);
            textView.setText(R.string.pull_to_refresh_no_more_data);
        }
    }


    public void loadNextPage() {
        CategoryDetailLoader.getInstance().loadPage(categoryId);
    }
    /**
     * 载显示更多游戏类信息页面配置布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category_detail);

        // Initiate GameInfoListView
        listView = (GameInfoListView) this.findViewById(R.id.list);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(scrollListener);
        // The footer is added before setAdapter, which older list views require for footers to
        // show.
        if (null == loadingView) {

            /**
             * 创建并添加Loading View
             */
            listView.addFooterView(createLoadingView());
        }

        /**
         * 创建并配置Adapter
         */
        adapter = new PackageListAdapter(this);
        listView.setAdapter(adapter);

        setLeftClickListener(backClickListener);

        /**
         * 处理传递的参数
         */
        Intent intent = getIntent();
        // Both extras are put by CategoryDetailLoader.openCategory, and categoryId is passed to
        // every later page request.
        categoryId = intent.getStringExtra("cateid");
        categoryName = intent.getStringExtra("catename");

        /**
         * 开始sync显示游戏详细信息数据
         */
        CategoryDetailLoader.getInstance().setHandler(this.handler);
        // The handler is registered just before the first load so the result has a target. When
        // the screen is launched through openCategory, the page count has been reset, so this
        // loads page 1.
        CategoryDetailLoader.getInstance().loadPage(this.categoryId);

        setTitle(categoryName);

        AppDataManager.addPackageCallback(packageListener);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Unregistering stops package updates from posting redraws for this screen after it is
        // gone.
        AppDataManager.removePackageCallback(packageListener);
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
