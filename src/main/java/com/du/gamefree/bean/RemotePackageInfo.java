/*
 * Package base plus download fields: URL, local path, an int byte size, and md5 and signature
 * strings.
 */
package com.du.gamefree.bean;

public class RemotePackageInfo extends PackageInfoBase {
	public String url;
	public String path;
	public int size;
	public String md5;
	public String sign;
}
