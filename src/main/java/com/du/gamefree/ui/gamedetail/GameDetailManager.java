/*
 * Keeps one outstanding game-detail request and routes its result to the handler set by the detail
 * page. getInstance lazily creates the shared instance and reset discards it. startRequest issues
 * a request through FreeGameManager; DetailCallback then calls sendResult and clears requestId.
 * sendResult wraps the result in a message whose what is 24576.
 */
package com.du.gamefree.ui.gamedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.du.gamefree.app.GameDetailResponse;
import com.du.gamefree.tools.FreeGameManager;
import com.du.gamefree.tools.RequestCallback;

public class GameDetailManager {
	
	private static GameDetailManager instance = null;

	private Handler handler = null;

	/**
	 * -1 means no request is pending; startRequest issues one only while this is negative.
	 */
	int requestId = -1;

	private RequestCallback callback = new DetailCallback(this);

	public static void reset() {
		instance = null;
	}

	private GameDetailManager() {
	}

	void sendResult(int state, int requestType, String msg, GameDetailResponse response) {
		synchronized (this) {
			if (handler != null) {
				Message message = handler.obtainMessage(24576);
				message.arg1 = state;
				message.arg2 = requestType;
				// msg is not put into the message; only the state, request type and response reach
				// the handler.
				message.obj = response;
				handler.sendMessage(message);
			}
		}
	}

	public static GameDetailManager getInstance() {
		if (instance == null) {
			instance = new GameDetailManager();
		}
		return instance;
	}

	public int startRequest(String gameId, String pkgName) {
		if (requestId < 0) {
			if (gameId == null && pkgName == null) {
				// With both ids null nothing is requested, and the current requestId, -1 here, is
				// returned.
				return requestId;
			}

			requestId = FreeGameManager.getInstance().requestGameInfo(
					gameId == null ? "" : gameId,
					pkgName == null ? "" : pkgName, callback);
		}

		return requestId;
	}

	/**
	 * 打开 game detail页面; a request still pending for a game left earlier is dropped, so this
	 * one's is started.
	 */
	public void launch(Context context, String gameId, String pkgName,
			String gameName) {
		FreeGameManager.getInstance().cancelRequest(requestId);
		requestId = -1;
		Intent intent = new Intent(context, GameDetailActivity.class);
		intent.putExtra("from", true);
		intent.putExtra("gameid", gameId);
		intent.putExtra("pkgname", pkgName);
		context.startActivity(intent);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
