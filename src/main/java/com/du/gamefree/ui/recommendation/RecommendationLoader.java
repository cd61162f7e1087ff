/*
 * A process-wide singleton that fetches game pages one at a time and passes each result to
 * whichever Handler was last registered. requestPage sends a request only when none is pending.
 * LoaderCallback then posts the result, advances page on success and clears requestId. Setting the
 * handler to null makes postResult discard results.
 */
package com.du.gamefree.ui.recommendation;

import android.os.Handler;
import android.os.Message;

import com.du.gamefree.app.GameListResponse;
import com.du.gamefree.tools.DebugLog;
import com.du.gamefree.tools.FreeGameManager;
import com.du.gamefree.tools.RequestCallback;

public class RecommendationLoader {
    /**
     * Created lazily by getInstance and discarded by reset.
     */
    private static RecommendationLoader instance = null;

    private Handler handler = null;

    /**
     * Next page to ask for, starting at 1. requestPage sends nothing unless it is positive.
     */
    int page = 1;
    /**
     * -1 means no request is pending; otherwise it holds the id returned by requestGames.
     */
    int requestId = -1;
    private RequestCallback callback = new LoaderCallback(this);

    private RecommendationLoader() {
        // Empty
    }

    /**
     * Packs the state into arg1, the request type into arg2 and the response into obj, which is
     * null on error. Nothing is sent while no handler is set.
     */
    final void postResult(int state, int requestType, String msg, GameListResponse response) {
        if (handler != null) {
            synchronized (handler) {
                // 20496: recommendation page result message
                Message m = handler.obtainMessage(20496);
                m.arg1 = state;
                m.arg2 = requestType;
                m.obj = response;
                handler.sendMessage(m);
            }
        }
    }

    public static void reset() {
        if (instance != null) {
            instance.resetPage();
            instance = null;
        }
    }

    public static RecommendationLoader getInstance() {
        if (instance == null) {
            instance = new RecommendationLoader();
        }
        return instance;
    }

    public void resetPage() {
        this.page = 1;
    }

    public void setHandler(Handler h) {
        this.handler = h;
    }

    /**
     * Returns the pending request id, or -1 if nothing was sent. For example, a second call while
     * page 1 is still loading returns the same id without starting another request.
     */
    public int requestPage() {
        if (this.requestId < 0 && page > 0) {
            DebugLog.getInstance().debug("RecommendUtil", "page: " + page);
            this.requestId = FreeGameManager.getInstance().requestGames(this.page,
                    this.callback);
        }
        return this.requestId;
    }
}
