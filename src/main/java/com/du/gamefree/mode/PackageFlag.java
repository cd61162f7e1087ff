/*
 * Pairs a package name with a checked flag, both public fields.
 */
package com.du.gamefree.mode;

public class PackageFlag {
    public String packageName;
    public boolean checked;
}
