/*
 * Four install states with fixed integer codes that are persisted, so the codes must stay stable.
 * fromValue maps a stored code back by linear search; for example, 3 gives INSTALL_ERROR and 7
 * gives UNINSTALLED.
 */
package com.du.gamefree.tools.install;

/**
 * Install state of a download entry. Its value is stored in download_list.install_status.
 */
public enum InstallMode {
	UNINSTALLED(0), INSTALLED(1), INSTALLING(2), INSTALL_ERROR(3);

	private final int value;

	InstallMode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Unknown values read as UNINSTALLED.
	 */
	public static InstallMode fromValue(int value) {
		for (InstallMode mode : values()) {
			if (mode.value == value) {
				return mode;
			}
		}
		return UNINSTALLED;
	}
}
