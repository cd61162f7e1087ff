/*
 * Shows the game category list as a home tab. On creation it registers its handler with the shared
 * category loader and starts a load, and the handler fills the list when the result arrives. On
 * destruction the handler is unregistered.
 */
package com.du.gamefree.ui.category;

import android.os.Bundle;
import android.os.Handler;

import com.du.gamefree.R;
import com.du.gamefree.app.CategoryListResponse;
import com.du.gamefree.ui.customization.GameCategoryListView;
import com.du.gamefree.ui.customization.HomeTabContentActivity;

/**
 * 游戏分类展示类，显示所有类型游戏
 */
public class CategoryActivity extends HomeTabContentActivity {
    /**
     * 游戏分类列表对象
     */
    GameCategoryListView categoryList = null;
    /**
     * 游戏分类信息对象
     */
    CategoryListResponse categoryData = null;
    /**
     * 分类数据加载结果处理类
     */
    private Handler handler = new CategoryHandler(this);

    @Override
    public void onRetry() {
        // Hides the error view before asking again; if a request is still pending, the loader
        // makes no new one.
        showLoadingError(false);
        CategoryLoader.getInstance().loadCategories();
    }
    /**
     * 准备需要显示的游戏分类页面信息，当点击游戏分类按钮时判断游戏分类信息
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category);

        setTitle(R.string.category);

        categoryList = (GameCategoryListView) findViewById(R.id.list);
        categoryList.refreshAdapter();

        showLoading();
        //同步CategoryLoader加载数据
        CategoryLoader.getInstance().setHandler(handler);
        CategoryLoader.getInstance().loadCategories();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Clearing the handler makes the loader drop a result that arrives later instead of
        // sending it to a destroyed activity.
        CategoryLoader.getInstance().setHandler(null);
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
