package com.du.gamefree.bean;

/**
 * A plain holder with public fields and no checks. Any field may be null or zero.
 */
public class LocalPackageInfo extends PackageInfoBase {
    public String url;
    public String md5;
    public String sign;
    public String path;
    public int count;
}
