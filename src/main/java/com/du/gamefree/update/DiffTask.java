/*
 * Rebuilds a full APK from the installed copy of a package and a downloaded binary patch, using
 * jbsdiff's Patch. runDiff must be called before diffResult is read. It reuses the given DiffInfo
 * as the result and first marks it unchanged; it marks it changed only when the patched file
 * parses as an archive whose versionCode equals the expected one.
 */
package com.du.gamefree.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.du.gamefree.mode.DiffInfo;
import com.du.gamefree.mode.PackageMode;

import io.sigpipe.jbsdiff.Patch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 增量更新: 用下载的补丁(mode.savePath)和已安装的APK合成新的APK.
 * diffResult.changed 表示是否合成成功, mergedVersionCode 是合成的APK的版本号, mode.apkPath 是新APK的路径.
 */
class DiffTask {
    private static final String TAG = "DiffTask";

    private final Context context;
    private final DiffInfo diffInfo;
    DiffInfo diffResult;

    DiffTask(Context context, DiffInfo diffInfo) {
        this.context = context;
        this.diffInfo = diffInfo;
    }

    private static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        // The array is sized from the file length. The loop repeats reads because one read may
        // return fewer bytes, and it stops at end of stream.
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int offset = 0;
            int len;
            while (offset < data.length && (len = in.read(data, offset, data.length - offset)) != -1) {
                offset += len;
            }
        } finally {
            in.close();
        }
        return data;
    }

    void runDiff() {
        PackageMode mode = diffInfo.mode;
        diffResult = diffInfo;
        diffResult.changed = false;
        try {
            // 已安装的旧APK
            String oldApk = context.getPackageManager().getApplicationInfo(diffInfo.packageName, 0).sourceDir;
            // The merged file sits beside the patch, e.g. a patch saved as x.patch produces
            // x.patch.apk.
            String newApk = mode.savePath + ".apk";
            OutputStream out = new FileOutputStream(newApk);
            try {
                Patch.patch(readFile(oldApk), readFile(mode.savePath), out);
            } finally {
                out.close();
            }
            // apkPath is set as soon as the patch is written, even if the version check below then
            // fails.
            mode.apkPath = newApk;
            // 合成的APK须是要更新到的版本
            PackageInfo merged = context.getPackageManager().getPackageArchiveInfo(newApk, 0);
            diffResult.mergedVersionCode = merged == null ? 0 : merged.versionCode;
            diffResult.changed = diffResult.mergedVersionCode == mode.versionCode;
        } catch (Exception e) {
            Log.e(TAG, "runDiff error " + mode, e);
        }
    }
}
