/*
 * Tracks one network job for a package: its NetStatus, the PackageInfoBase it concerns, current
 * and total byte counts, a progress value, and an error code and message. Every member is a plain
 * getter or setter, so nothing keeps progress in step with the byte counts or clears the error
 * fields when the status changes. Callers must update each one.
 */
package com.du.gamefree.net;

import com.du.gamefree.bean.PackageInfoBase;

public class DownloadTask {
    private NetStatus status;
    private PackageInfoBase info;
    private long currentSize;
    private long totalSize;
    private String errorMessage;
    private int progress;
    /**
     * Stays 0 until setErrorCode is called, so 0 cannot be told apart from an unset code.
     */
    private int errorCode;

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public void setStatus(NetStatus status) {
        this.status = status;
    }

    public void setInfo(PackageInfoBase info) {
        this.info = info;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public PackageInfoBase getInfo() {
        return this.info;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public NetStatus getStatus() {
        return this.status;
    }

    public long getCurrentSize() {
        return this.currentSize;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }
}
