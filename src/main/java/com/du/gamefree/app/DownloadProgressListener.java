/*
 * Turns each download progress callback into a PackageMode and hands it to
 * AppDataManager.updatePackageMode. Package name, display name, category, version and game flag
 * come from the PackageMark that AppDataManager holds for the download URL. The id, paths and byte
 * counts come from the callback.
 */
package com.du.gamefree.app;

import com.du.gamefree.download.DownloadHelper.DownloadProgressCallback;
import com.du.gamefree.mode.PackageMark;
import com.du.gamefree.mode.PackageMode;

/**
 * callback for tracking downloading progress
 */
class DownloadProgressListener implements DownloadProgressCallback {

	private PackageMode buildMode(long id, String totalSize, String description, String savedFilePath,
            String url, long currentbytes, long totalbytes) {
		
		// The mark's fields are read without a null check, so a mark must exist for every URL
		// reported here.
		PackageMark mark = AppDataManager.getPackageMark(url);
		
		String packageName = mark.packageName;
		String name = mark.name;
		String category = mark.category;
		int versionCode = mark.versionCode;
		boolean gameFlag = mark.gameFlag;
		
		PackageMode mode = new PackageMode(packageName, totalSize, name, category,
				versionCode, id, description, savedFilePath, 8, null, currentbytes, totalbytes, gameFlag);
		// The totalSize string went to the constructor, while the totalSize field ends up holding
		// the long byte count.
		mode.currentSize = currentbytes;
		mode.totalSize = totalbytes;
		return mode;
	}
	@Override
	public void onDownloading(long downloadId, String totalSize, String description,
            String savedFilePath, String url, long currentbytes, long totalbytes) {
		AppDataManager.updatePackageMode(buildMode(downloadId, totalSize, description, savedFilePath, url, currentbytes, totalbytes));
	}
}
