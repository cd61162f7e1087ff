/*
 * Declares an empty public class with no fields or methods.
 */
package com.du.gamefree.app;

public class AppPlaceholder {
}
