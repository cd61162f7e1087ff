package com.du.gamefree.statistics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Click counts, kept locally like app.GameStatistics: one counter per key in the
 * "click_num_statistics" preferences.
 */
public class ClickNumStatistics {

	public static void countRecommendTabClick(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("click_num_statistics", 0);
		prefs.edit().putInt("tab_recommendation", prefs.getInt("tab_recommendation", 0) + 1).commit();
	}

	public static void countCategoryTabClick(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("click_num_statistics", 0);
		prefs.edit().putInt("tab_category", prefs.getInt("tab_category", 0) + 1).commit();
	}

	public static void countManagementTabClick(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("click_num_statistics", 0);
		prefs.edit().putInt("tab_management", prefs.getInt("tab_management", 0) + 1).commit();
	}

	public static void recordClick(Context context, String categoryName) {
		SharedPreferences prefs = context.getSharedPreferences("click_num_statistics", 0);
		prefs.edit().putInt("category_" + categoryName, prefs.getInt("category_" + categoryName, 0) + 1).commit();
	}

	public static void countComingSoonClick(Context context, String gameName) {
		SharedPreferences prefs = context.getSharedPreferences("click_num_statistics", 0);
		prefs.edit().putInt("comingsoon_" + gameName, prefs.getInt("comingsoon_" + gameName, 0) + 1).commit();
	}
}
