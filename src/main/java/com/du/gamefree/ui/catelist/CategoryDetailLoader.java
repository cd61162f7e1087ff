/*
 * Lazily creates one shared loader that requests a category's games one page at a time and
 * forwards each result to the registered handler as message 21008. The page field holds the next
 * page to ask for, and the callback advances it on success. requestId blocks overlapping requests
 * until the callback resets it.
 */
package com.du.gamefree.ui.catelist;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.du.gamefree.app.GamePageResponse;
import com.du.gamefree.tools.DebugLog;
import com.du.gamefree.tools.FreeGameManager;
import com.du.gamefree.tools.RequestCallback;

/**
 * 据类页面游戏详情信息加载类
 */
public class CategoryDetailLoader {
    /**
     * 详情信息加载类静态实例
     */
    private static CategoryDetailLoader instance = null;
    /**
     * 信息请求回调对象
     */
    private RequestCallback callback;
    /**
     * UI Thread handler
     */
    private Handler handler = null;
    /**
     * 下一次请求的页码
     */
    int page = 1;
    /**
     * 当前请求编号，小于0表示没有进行中的请求
     */
    int requestId = -1;

    private CategoryDetailLoader() {
        super();

        this.callback = new CategoryDetailCallback(this);
    }

    final void postResult(int state, int reason, String message, GamePageResponse data) {
        synchronized (this) {
            if (null != this.handler) {
                Message msg = this.handler.obtainMessage(21008);
                msg.arg1 = state;
                msg.arg2 = reason;
                // obj always carries the response, so on error it is null and no message text is
                // forwarded.
                msg.obj = data;
                this.handler.sendMessage(msg);
            }
        }
    }

    /**
     * Does nothing when no instance exists; otherwise the next getInstance builds a loader with
     * page 1, no handler and no pending request.
     */
    public static void reset() {
        if (null != CategoryDetailLoader.instance) {
            CategoryDetailLoader.instance.resetPage();
            CategoryDetailLoader.instance = null;
        }
    }

    public static CategoryDetailLoader getInstance() {
        if (null == CategoryDetailLoader.instance) {
            CategoryDetailLoader.instance = new CategoryDetailLoader();
        }

        return CategoryDetailLoader.instance;
    }

    public int loadPage(String categoryId) {
        // A request goes out only when none is pending and page is positive; otherwise the pending
        // id, or -1, is returned.
        if (this.requestId < 0 && this.page > 0) {
            DebugLog.getInstance().debug("CateDetailUtil", "page: " + page);
            /**
             * 调用FreeGameManager中的接口返回信息
             */
            this.requestId = FreeGameManager.getInstance().requestCategoryGames(categoryId, this.page,
                    this.callback);
        }

        return this.requestId;
    }


    public void resetPage() {
        this.page = 1;
    }


    /**
     * Resets paging before launching so the new category starts at page 1. One page counter is
     * shared by all categories, so a page still pending for a category left earlier is dropped.
     */
    public void openCategory(Context context, String categoryId, String categoryName) {
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        intent.putExtra("cateid", categoryId);
        intent.putExtra("catename", categoryName);
        resetPage();
        // The pending request is cancelled and the id cleared, so the new screen's first loadPage
        // is not blocked by it.
        FreeGameManager.getInstance().cancelRequest(this.requestId);
        this.requestId = -1;
        context.startActivity(intent);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

}
