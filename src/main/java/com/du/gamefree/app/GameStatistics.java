/*
 * Saves the current time in milliseconds under a game id in shared preferences.
 */
package com.du.gamefree.app;

import android.content.Context;

public class GameStatistics {
	
	public static void recordGameStart(Context context, String gameId) {
		context.getSharedPreferences("start_game_statistics", 0).edit().putLong(gameId, System.currentTimeMillis()).commit();
	}
}
