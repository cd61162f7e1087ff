/*
 * Checks for a newer app build by sending the upgrade request through FreeGameManager and acting
 * on the reply. A non-silent check shows a loading dialog and result toasts; a silent check shows
 * neither and may be throttled. When an update exists, a dialog shows its version, size and
 * description, and its confirm button opens the package URL through ACTION_VIEW. The checking flag
 * blocks overlapping checks. It is cleared on cancel, on error, on a no-update reply or on a
 * button click.
 */
package com.du.gamefree.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.du.gamefree.R;
import com.du.gamefree.app.AppSettings;
import com.du.gamefree.bean.LocalPackageInfo;
import com.du.gamefree.bean.PackageInfoBase;
import com.du.gamefree.ui.ToastHelper;
import com.du.gamefree.ui.customization.LoadingDialog;

import java.text.DecimalFormat;

public class UpdateChecker implements DialogInterface.OnCancelListener, View.OnClickListener, RequestCallback {

    private LoadingDialog loadingDialog;
    private Dialog updateDialog;
    private int requestId;
    private boolean silent;
    private Context context;
    /**
     * Stays true from the request until the user dismisses the update dialog, so a dialog on
     * screen also blocks new checks.
     */
    private boolean checking = false;
    private LocalPackageInfo updateInfo;

    public UpdateChecker(Context context, boolean silent) {
        this.context = context;
        this.silent = silent;
    }

    public void checkUpdate(boolean isFirstStart) {
        if (checking) {
            return;
        }

        if (silent) {
            long stamp = System.currentTimeMillis();

            // silent checks run at most once every 48 hours
            if (stamp - AppSettings.getInstance().getLastCheckUpdateTime() < 1000 * 60 * 60 * 48 && isFirstStart) {
                return;
            }

            // The throttle applies only when isFirstStart is true; otherwise a silent check always
            // runs. The time is stored before the request is sent, so a failed request still
            // restarts the 48-hour window.
            AppSettings.getInstance().setLastCheckUpdateTime(stamp);
            AppSettings.getInstance().save();
        }
        checking = true;

        if (!silent) {
            loadingDialog = LoadingDialog.create(context);
            loadingDialog.setMessage("检查更新...");
            loadingDialog.setOnCancelListener(this);
            loadingDialog.show();
        }

        requestId = FreeGameManager.getInstance().requestConfig(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        checking = false;
        // requestId is positive only while a request is pending, because onResponse resets it to
        // 0. Cancelling the update dialog therefore only clears checking.
        if (requestId > 0) {
            FreeGameManager.getInstance().cancelRequest(requestId);
        }
    }

    @Override
    public void onClick(View v) {

        checking = false;
        switch (v.getId()) {
            case R.id.btn_check_update_cancel:
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                updateDialog = null;
                break;
            case R.id.btn_check_update_commit:
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }

                updateDialog = null;
                try {
                    Intent downProIntent = new Intent();
                    downProIntent.setAction(Intent.ACTION_VIEW);
                    downProIntent.setData(Uri.parse(updateInfo.apkUrl));
                    context.startActivity(downProIntent);
                } catch (Exception e) {
                    // Any failure to start a viewer, such as no app handling the URL, ends in a
                    // toast instead of a crash.
                    ToastHelper.showLoginErrorToast(context, 1000);
                }
                break;
        }

    }

    @Override
    public void onError(int type, int requestId, int errCode, String errMsg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        checking = false;
        if (!silent) {
            ToastHelper.showLoginErrorToast(context, errCode);
        }
    }

    @Override
    public void onResponse(PackageInfoBase packageInfo) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }

        requestId = 0;
        // The upgrade reply must be a LocalPackageInfo; any other subtype makes this cast throw.
        updateInfo = (LocalPackageInfo) packageInfo;

        // 没有更新包
        if (updateInfo.updateType == 0) {
            checking = false;
            if (!silent) {
                ToastHelper.showResultToast(context, 20007);
            }

            AppSettings.getInstance().setHasNewVersion(false);
            AppSettings.getInstance().setAppVersion(ByteUtils.getAppVersion(context));
        } else {
            AppSettings.getInstance().setHasNewVersion(true);

            View v = LayoutInflater.from(context).inflate(
                    R.layout.mine_check_update_result_dialog, null);

            v.findViewById(R.id.btn_check_update_cancel).setOnClickListener(
                    this);
            v.findViewById(R.id.btn_check_update_commit).setOnClickListener(
                    this);

            TextView label_update_version = ((TextView) v
                    .findViewById(R.id.label_update_version));
            label_update_version.setText(updateInfo.apkVersion);

            // apkSize is read as bytes: 1572864 gives 1.5 after two divisions by 1024 and shows
            // "1.5M". A non-numeric size shows "0M".
            int updatePackSize = StringUtils.parseIntSafe(updateInfo.apkSize);

            DecimalFormat df = new DecimalFormat("#.##");
            ((TextView) v.findViewById(R.id.label_update_size))
                    .setText(df.format(((double) updatePackSize / 1024d) / 1024d)
                            + "M");

            TextView label_update_des = (TextView) v
                    .findViewById(R.id.label_update_des);
            label_update_des.setMovementMethod(ScrollingMovementMethod.getInstance());
            label_update_des.setText(updateInfo.description);

            updateDialog = new Dialog(context, R.style.dialog);
            // Leaves a 13 dp margin on each side. At density 3 on a 1080 px screen, 13 dp is 39
            // px, so the dialog is 1002 px wide.
            int width = context.getResources().getDisplayMetrics().widthPixels
                    - AppInfo.dpToPx(context, 13) * 2;

            updateDialog.addContentView(v, new ViewGroup.LayoutParams(width,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            updateDialog.setCancelable(true);
            // Cancelling this dialog reaches onCancel, which clears checking just as the buttons
            // do.
            updateDialog.setOnCancelListener(this);
            updateDialog.show();
        }

    }

}
