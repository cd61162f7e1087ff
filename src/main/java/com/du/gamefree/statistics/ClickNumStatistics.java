/*
 * Local click counters for the three tabs, for each category and for each coming-soon game. All of
 * them go through GeneralStatistics.count into the click_num_statistics file, under a fixed or
 * prefixed key.
 */
package com.du.gamefree.statistics;

import android.content.Context;

/**
 * Click counts, kept locally like app.GameStatistics: one counter per key in the
 * "click_num_statistics" preferences.
 */
public class ClickNumStatistics {

	public static void countRecommendTabClick(Context context) {
		GeneralStatistics.count(context, "click_num_statistics", "tab_recommendation");
	}

	public static void countCategoryTabClick(Context context) {
		GeneralStatistics.count(context, "click_num_statistics", "tab_category");
	}

	public static void countManagementTabClick(Context context) {
		GeneralStatistics.count(context, "click_num_statistics", "tab_management");
	}

	public static void recordClick(Context context, String categoryName) {
		// The key is built by plain concatenation, so a category name of RPG is counted under
		// category_RPG and a null name under category_null.
		GeneralStatistics.count(context, "click_num_statistics", "category_" + categoryName);
	}

	public static void countComingSoonClick(Context context, String gameName) {
		GeneralStatistics.count(context, "click_num_statistics", "comingsoon_" + gameName);
	}
}
