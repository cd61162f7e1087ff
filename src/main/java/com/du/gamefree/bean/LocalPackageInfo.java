/*
 * Adds public APK fields to the package base: size and version as strings, description, URL and an
 * integer update type.
 */
package com.du.gamefree.bean;

public class LocalPackageInfo extends PackageInfoBase {
    public String apkSize;
    public String apkVersion;
    public String description;
    public String apkUrl;
    public int updateType;
}
