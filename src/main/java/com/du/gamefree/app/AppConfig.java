package com.du.gamefree.app;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide configuration values.
 */
public class AppConfig {

	/**
	 * Package name to the number of times its update was offered (Integer).
	 */
	public static Map updateCounts = new HashMap();
}
