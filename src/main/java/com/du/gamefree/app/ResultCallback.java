package com.du.gamefree.app;

import com.du.gamefree.bean.PackageInfoBase;
import com.du.gamefree.tools.RequestCallback;

/**
 * Errors are ignored. A response must be a GameDetailResponse, and its game name is passed as the
 * download's title.
 */
class ResultCallback implements RequestCallback {

	ResultCallback(){
		
	}
	@Override
	public void onError(int type, int httpCode, int errorType, String msg) {
	}

	@Override
	public void onResponse(PackageInfoBase response) {
		GameDetailResponse detail = (GameDetailResponse) response;
		GameTingApplication.getInstance().startAsyncTask(detail.downloadUrl,detail.pkgName,detail.gameName);
	}

}
