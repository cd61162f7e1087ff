/*
 * Shows short toasts with a custom layout, mapping result codes and login or register error codes
 * to string resources. Both code methods end in showToast. showToast builds one Toast and its view
 * the first time, and afterwards only rewrites the R.id.label_error_message text before showing
 * it. All messages therefore share that single toast.
 */
package com.du.gamefree.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.du.gamefree.R;
import com.du.gamefree.tools.Logger;

/**
 * Holds only static members and one cached Toast shared by every caller.
 */
public class ToastHelper {
	/**
	 * Built with the application context of the first caller and kept in this static field for
	 * later calls.
	 */
	private static Toast toast;

	/**
	 * Only the codes 20001 to 20007 show a toast; any other code, 20008 included, does nothing
	 * here.
	 */
	public static void showResultToast(Context context, int resultType) {
		// Codes are matched exactly, and each listed code reads its string from the caller's
		// resources at call time.
		switch (resultType) {
		case 20003:
			showToast(context, context.getResources().getString(R.string.change_pwd_succeed_tip));
			break;
		case 20006:
			showToast(context, context.getResources().getString(R.string.delete_pkg_tip));
			break;
		case 20004:
			showToast(context, context.getResources().getString(R.string.feedback_succeed_tip));
			break;
		case 20007:
			showToast(context, context.getResources().getString(R.string.latest_version_tip));
			break;
		case 20005:
			showToast(context, context.getResources().getString(R.string.clear_pic_cache_tip));
			break;
		case 20002:
			showToast(context, context.getResources().getString(R.string.bind_phone_succeed_tip));
			break;
		case 20001:
			showToast(context, context.getResources().getString(R.string.change_nickname_succeed_tip));
			break;
		}
	}

	public static void showToast(Context context, String message) {
		// Built once with the application context, so the cached toast keeps no reference to the
		// first caller's activity.
		if (null == toast) {
			toast = new Toast(context.getApplicationContext());
			// Every toast uses the short duration, since it is set only here.
			toast.setDuration(Toast.LENGTH_SHORT);
			View toastView = View.inflate(context.getApplicationContext(), R.layout.toast_login_register_error, null);
			toast.setView(toastView);
		}

		// Each call replaces the label text of the one shared view, so a new message overwrites
		// the previous one.
		View toastView = toast.getView();
		((TextView) toastView.findViewById(R.id.label_error_message)).setText(message);

		// show() runs for every message, repeated identical ones included.
		toast.show();
	}

	/**
	 * Logs every code, then maps it. Several codes share a message: 504 and 1001 both give
	 * network_error_tip, and 1022 and 10019 both give invalid_username_tip2.
	 */
	public static void showLoginErrorToast(Context context, int errorCode) {
		Logger.getLogger("LoginRegisterToast").log("errorCode: " + errorCode);
		switch (errorCode) {
		case 504:
		case 1001:
			showToast(context, context.getResources().getString(R.string.network_error_tip));
			break;
		case 1000:
			showToast(context, context.getResources().getString(R.string.request_failed_tip));
			break;
		case 1002:
			showToast(context, context.getResources().getString(R.string.json_parser_error_tip));
			break;
		case 1003:
			showToast(context, context.getResources().getString(R.string.badpwd_tip));
			break;
		case 1004:
			showToast(context, context.getResources().getString(R.string.need_login_tip));
			break;
		case 1022:
		case 10019:
			showToast(context, context.getResources().getString(R.string.invalid_username_tip2));
			break;
		case 1010:
			showToast(context, context.getResources().getString(R.string.exist_username_tip));
			break;
		case 1011:
			showToast(context, context.getResources().getString(R.string.user_not_exist_tip));
			break;
		case 1012:
			showToast(context, context.getResources().getString(R.string.have_bind_tip));
			break;
		case 1013:
			showToast(context, context.getResources().getString(R.string.verifycode_error_tip));
			break;
		case 1024:
			showToast(context, context.getResources().getString(R.string.sensitive_error_tip));
			break;
		case 1016:
			showToast(context, context.getResources().getString(R.string.valid_verifycode_tip));
			break;
		case 1014:
			showToast(context, context.getResources().getString(R.string.exist_nickname_tip));
			break;
		case 1027:
			showToast(context, context.getResources().getString(R.string.once_in_seven_days_tip));
			break;
		case 10008:
			showToast(context, context.getResources().getString(R.string.invalide_username_phonenum_tip));
			break;
		case 10009:
			showToast(context, context.getResources().getString(R.string.invalid_username_tip));
			break;
		case 10010:
			showToast(context, context.getResources().getString(R.string.invalide_username_pwd_tip));
			break;
		case 10003:
			showToast(context, context.getResources().getString(R.string.old_pwd_empty_tip));
			break;
		case 10004:
			showToast(context, context.getResources().getString(R.string.new_pwd_empty_tip));
			break;
		case 10005:
			showToast(context, context.getResources().getString(R.string.invalid_pwd_tip));
			break;
		case 10001:
			showToast(context, context.getResources().getString(R.string.no_more_data_tip));
			break;
		case 10002:
			showToast(context, context.getResources().getString(R.string.nickname_not_change_tip));
			break;
		case 10006:
			showToast(context, context.getResources().getString(R.string.invalid_feedback_content_tip));
			break;
		case 10007:
			showToast(context, context.getResources().getString(R.string.invalid_contact_tip));
			break;
		case 10017:
			showToast(context, context.getResources().getString(R.string.username_cannot_be_phonenum_tip));
			break;
		case 10011:
			showToast(context, context.getResources().getString(R.string.login_expired_tip));
			break;
		case 10018:
			showToast(context, context.getResources().getString(R.string.new_pwd_cannot_be_old_pwd_tip));
			break;
		case 10016:
			showToast(context, context.getResources().getString(R.string.get_verifycode_failed_tip));
			break;
		case 10015:
			showToast(context, context.getResources().getString(R.string.nickname_bad_format_tip));
			break;
		case 10014:
			showToast(context, context.getResources().getString(R.string.nickname_inuse_tip));
			break;
		case 10013:
			showToast(context, context.getResources().getString(R.string.exist_phonenum_tip));
			break;
		case 10012:
			showToast(context, context.getResources().getString(R.string.get_root_failed_tip));
			break;
		case 10020:
			showToast(context, context.getResources().getString(R.string.invalid_oldpwd_tip));
			break;
		case 20008:
			showToast(context, context.getResources().getString(R.string.fast_register_failed));
			break;
		// 默认错误
		default:
			// Unlisted codes fall back to request_failed_tip, the same text as 1000.
			showToast(context, context.getResources().getString(R.string.request_failed_tip));
			break;
		}
	}

}
