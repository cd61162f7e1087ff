/*
 * Receives the outcome of a game-detail request and passes it to GameDetailManager.sendResult,
 * which relays it to the registered handler. Both outcomes set the manager's requestId back to -1,
 * so its next startRequest issues a new request.
 */
package com.du.gamefree.ui.gamedetail;

import com.du.gamefree.app.GameDetailResponse;
import com.du.gamefree.bean.PackageInfoBase;
import com.du.gamefree.tools.RequestCallback;

class DetailCallback implements RequestCallback {

    final GameDetailManager manager;

    DetailCallback(GameDetailManager detailManager) {
        manager = detailManager;
    }


    @Override
    public void onError(int requestType, int requestId, int state,
            String message) {
        manager.sendResult(state, requestType, message,
                null);
        manager.requestId = -1;
    }


    @Override
    public void onResponse(PackageInfoBase response) {
        GameDetailResponse detailResponse = (GameDetailResponse) response;
        // The request type is parsed from the response's name, so a non-numeric name throws
        // NumberFormatException here.
        manager.sendResult(response.getState(),
                Integer.valueOf(response.getName()).intValue(),
                null, detailResponse);
        manager.requestId = -1;
    }


}
