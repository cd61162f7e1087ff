/*
 * Six outcomes a request or download can report, including cancel.
 */
package com.du.gamefree.net;

public enum NetStatus {
	NetSuccess, NetFailure, NetDownloadling, NetDownloadSuccess, NetDownloadFailure, NetCancel;
}
