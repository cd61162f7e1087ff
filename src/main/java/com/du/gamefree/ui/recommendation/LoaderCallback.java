/*
 * Receives the network result of a page request and hands it to the loader, which forwards it to
 * the registered handler. Clearing requestId afterwards is what lets requestPage send the next
 * request.
 */
package com.du.gamefree.ui.recommendation;

import com.du.gamefree.app.GameListResponse;
import com.du.gamefree.bean.PackageInfoBase;
import com.du.gamefree.tools.DebugLog;
import com.du.gamefree.tools.RequestCallback;

class LoaderCallback implements RequestCallback {
    final RecommendationLoader loader;

    LoaderCallback(RecommendationLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(int type, int requestId, int errorCode, String errorMsg) {
        DebugLog.getInstance().debug("RecommendUitl", "onRequestSError...");
        loader.postResult(errorCode, type, errorMsg, null);
        loader.requestId = -1;
    }

    @Override
    public void onResponse(PackageInfoBase data) {
        DebugLog.getInstance().debug("RecommendUitl", "onRequestSuccess...");
        // The response name is parsed as the request type. The page advances only here on success,
        // so after an error, retry asks for the same page again.
        loader.postResult(data.getState(), Integer.valueOf(data.getName()).intValue(), null, (GameListResponse) data);
        loader.page++;
        loader.requestId = -1;
    }
}
