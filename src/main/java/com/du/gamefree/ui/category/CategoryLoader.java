/*
 * Lazily creates one shared loader that sends the game type request and forwards its result to
 * whichever handler is registered. The pending request id blocks a second request until the
 * callback answers and resets it to -1. With no handler registered, the result is dropped.
 */
package com.du.gamefree.ui.category;

import android.os.Handler;
import android.os.Message;

import com.du.gamefree.app.CategoryListResponse;
import com.du.gamefree.tools.FreeGameManager;
import com.du.gamefree.tools.RequestCallback;

/**
 * 返回游戏分类的静态数据类
 */
public class CategoryLoader {
    /**
     * 静态数据对象
     */
    private static CategoryLoader instance = null;
    /**
     * 请求数据回调对象
     */
    private RequestCallback callback;
    /**
     * 同步handler对象
     */
    private Handler handler = null;

    private CategoryLoader() {
        super();
        callback = new CategoryCallback(this);
    }

    public static void resetInstance() {

        // The next getInstance call builds a fresh loader with no handler and no pending request.
        CategoryLoader.instance = null;

    }

    /**
     * Posts a 20992 message to the registered handler, with the state in arg1, the reason in arg2
     * and in obj the response data on success, else the error message.
     */
    final void postResult(int state, int reason, String message, CategoryListResponse data) {
        synchronized (this) {
            if (null != this.handler) {
                Message msg = this.handler.obtainMessage(20992);
                msg.arg1 = state;
                msg.arg2 = reason;
                // On success obj carries the response, otherwise the error text; for example,
                // state 0 sends the data and state 3 sends the message.
                msg.obj = 0 == state ? data : message;
                this.handler.sendMessage(msg);
            }
        }
    }

    public static CategoryLoader getInstance() {
        if (null == CategoryLoader.instance) {
            CategoryLoader.instance = new CategoryLoader();
        }

        return CategoryLoader.instance;
    }


    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    /**
     * 请求分类页数据 分类接口
     */
    /**
     * 当前请求编号，小于0表示没有进行中的请求
     */
    int pendingRequest = -1;

    public int loadCategories() {
        // A negative id means idle; while a request is pending, the caller gets back the id of
        // that request.
        if (pendingRequest < 0) {
            /**
             * 调用FreeGameManager中的接口
             */
            pendingRequest = FreeGameManager.getInstance().requestGameTypes(callback);
        }
        return pendingRequest;
    }

}
