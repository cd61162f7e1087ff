package com.du.gamefree.ui.category;

import com.du.gamefree.app.CategoryListResponse;
import com.du.gamefree.bean.PackageInfoBase;
import com.du.gamefree.tools.DebugLog;
import com.du.gamefree.tools.RequestCallback;

/**
 * Routes request results to CategoryLoader, then clears its pending id so the next loadCategories
 * call can start a new request.
 */
class CategoryCallback implements RequestCallback {
    final CategoryLoader owner;

    CategoryCallback(final CategoryLoader loader) {
        super();

        owner = loader;
    }

    @Override
    public void onError(int type, int requestId, int error, String message) {
        DebugLog.getInstance().debug("RecommendUitl", "onRequestSError...");

        owner.postResult(error, type, message, null);
        owner.pendingRequest = -1;
    }

    @Override
    public void onResponse(PackageInfoBase data) {
        DebugLog.getInstance().debug("RecommendUitl", "onRequestSuccess...");

        // The response name is parsed as the integer reason. A non-numeric name throws
        // NumberFormatException. The server's errormsg is kept as the package name.
        owner.postResult(data.getState(), Integer.valueOf(data.getName()),
                         data.getPackageName(), (CategoryListResponse) data);
        owner.pendingRequest = -1;
    }
}
