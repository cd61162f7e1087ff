/*
 * Holds the identity shared by the package beans: package name, display name, version code and a
 * state. All are set and read through plain setters and getters with no checks.
 */
package com.du.gamefree.bean;

import com.du.gamefree.protocol.ResponseParser;
import com.du.gamefree.tools.Logger;

public class PackageInfoBase {
	/**
	 * One static logger, shared by this class and every subclass.
	 */
	protected static Logger LOG = Logger.getLogger(ResponseParser.class.getName());
	protected String packageName;
	protected String name;
	protected int versionCode;
	/**
	 * Starts at -1, so -1 means setState has not been called with another value; versionCode has
	 * no getter here.
	 */
	protected int state = -1;

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getState() {
		return this.state;
	}

	public String getPackageName() {
		return this.packageName;
	}

	public String getName() {
		return this.name;
	}
}
