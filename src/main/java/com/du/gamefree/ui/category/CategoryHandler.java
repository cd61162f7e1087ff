/*
 * Applies results posted by the category loader to the category screen. A success fills the list
 * and hides the loading view; a failure shows the message as a toast and shows the error view.
 */
package com.du.gamefree.ui.category;

import android.os.Handler;
import android.os.Message;

import com.du.gamefree.app.CategoryListResponse;
import com.du.gamefree.ui.ToastHelper;

/**
 * 分类处理显示类
 */
class CategoryHandler extends Handler {

    final CategoryActivity categoryActivity;

    CategoryHandler(final CategoryActivity activity) {
        super();

        categoryActivity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        // Only message code 20992, the code the category loader posts, is handled. arg1 holds the
        // state and arg2 the reason, and only reason 520 is acted on.
        if (msg.what == 20992) {
            int state = msg.arg1;
            switch (msg.arg2) {
                case 520:
                    if (0 == state) {
                        categoryActivity.categoryData = (CategoryListResponse) msg.obj;

                        // An empty or missing category list leaves the current items in place, but
                        // loading is still hidden below.
                        if (null != categoryActivity.categoryData && null != categoryActivity.categoryData.getCategories() &&
                                categoryActivity.categoryData.getCategories().size() > 0) {
                                /**
                                 * 刷新分类列表显示的数据
                                 */
                            categoryActivity.categoryList.setItems(categoryActivity.categoryData.getCategories());
                        }

                        categoryActivity.hideLoading();
                    } else {
                        if (null != msg.obj) {
                            ToastHelper.showToast(categoryActivity, msg.obj.toString());
                        }

                        categoryActivity.showLoadingError(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
