/*
 * Holds one public, mutable static prefix string, set to the root of this code's package name.
 */
package com.du.gamefree.download.config;

public class Config {
	
	public static String prefix = "com.du.gamefree";
}
