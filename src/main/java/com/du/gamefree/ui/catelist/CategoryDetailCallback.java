/*
 * Receives the result of a category page request and hands it to the detail loader, then sets the
 * loader's request id to -1 so the next page can be requested.
 */
package com.du.gamefree.ui.catelist;

import com.du.gamefree.app.GamePageResponse;
import com.du.gamefree.bean.PackageInfoBase;
import com.du.gamefree.tools.DebugLog;
import com.du.gamefree.tools.RequestCallback;

class CategoryDetailCallback implements RequestCallback {
    final CategoryDetailLoader loader;

    CategoryDetailCallback(final CategoryDetailLoader loader) {
        super();

        this.loader = loader;
    }
    /**
     * 请求错误时回调结果
     */
    @Override
    public void onError(int type, int number, int error, String message) {
        DebugLog.getInstance().debug("CateDetailUtil", "onRequestSError...");

        // On error, the error code goes out as the state and the request type as the reason, with
        // no data.
        this.loader.postResult(error, type, message, null);
        this.loader.requestId = -1;
    }

    /**
     * 获取分类页数据成功时回调
     */
    @Override
    public void onResponse(PackageInfoBase data) {
        DebugLog.getInstance().debug("CateDetailUtil", "onRequestSuccess...");

        this.loader.postResult(data.getState(), Integer.valueOf(data.getName()),
                               null, (GamePageResponse) data);
        // The page only advances on success, so after a failure the same page is asked for again;
        // after pages 1 and 2 succeed, it is 3.
        this.loader.page++;
        this.loader.requestId = -1;
    }

}
