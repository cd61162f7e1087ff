/*
 * Receives a request's outcome from FreeGameManager: either an error or a parsed PackageInfoBase.
 */
package com.du.gamefree.tools;

import com.du.gamefree.bean.PackageInfoBase;

public interface RequestCallback {
    public void onError(int type, int requestId, int errorCode, String errorMsg);

    public void onResponse(PackageInfoBase packageInfo);
}
