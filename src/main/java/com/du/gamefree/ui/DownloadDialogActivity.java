/*
 * Shows a two-button dialog whose text depends on the integer alert_type extra; a missing extra
 * closes the activity before any layout is set. For type 1 the left button starts AppInitThread
 * and returns RESULT_OK with a copy of the launch intent. For type 3 it opens the system uninstall
 * screen for the package named in the arg1 extra. The right button always just closes.
 */
package com.du.gamefree.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.du.gamefree.R;

public class DownloadDialogActivity extends StatActivity implements
		View.OnClickListener {

	/**
	 * -1 marks a missing alert_type extra; only 1 and 3 get text and a left-button action.
	 */
	private int alertType = -1;

	private TextView bodyText;

	private TextView leftButton;
	private TextView rightButton;

	private TextView titleText;

	private static void uninstallPackage(Activity activity, String packageName) {
		Uri packageURI = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent();
		uninstallIntent.setAction(Intent.ACTION_DELETE);
		uninstallIntent.setData(packageURI);
		activity.startActivity(uninstallIntent);
	}

	/**
	 * Returns false when the extra is absent or is itself -1, which onCreate takes as nothing to
	 * show.
	 */
	private boolean readAlertType() {
		Intent thisIntent = getIntent();
		alertType = thisIntent.getIntExtra("alert_type", -1);
		return alertType != -1;
	}

	private void bindViews() {
		bodyText = (TextView) findViewById(R.id.progress_message_body);
		titleText = (TextView) findViewById(R.id.progress_message_title);
		leftButton = (TextView) findViewById(R.id.dialog_button_left);
		rightButton = (TextView) findViewById(R.id.dialog_button_right);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	private void showAlertContent() {
		if (alertType == 1) {
			this.bodyText.setText(R.string.no_network_dialog_hint);
			this.leftButton.setText(R.string.no_network_dialog_confirm);
			this.titleText.setText(R.string.no_network_dialog_title);
			this.rightButton.setText(R.string.cancel);
		} else if (alertType == 3) {
			this.bodyText.setText("您已经安装了旧版本游戏，但是签名不一致,需要先卸载旧版本  ");
			this.leftButton.setText("确定");
			this.rightButton.setText("取消");
		}
	}

	private void startInitAndFinish() {
		new AppInitThread(this).start();

		Intent thisIntent = getIntent();
		// new Intent(thisIntent) hands the launch intent's action, data and extras back to the
		// caller as the result.
		setResult(Activity.RESULT_OK, new Intent(thisIntent));
		finish();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_button_left: {
			if (alertType == 1) {
				startInitAndFinish();
			} else if (alertType == 3) {
				String packageName = getIntent().getStringExtra("arg1");
				uninstallPackage(this, packageName);
				finish();
			}
			break;
		}

		case R.id.dialog_button_right: {
			// Finishing without setResult leaves the caller with the default RESULT_CANCELED.
			finish();
			break;
		}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!readAlertType()) {
			this.finish();
		} else {
			this.setContentView(R.layout.custom_delete_confirm_dialog_layout);
			this.bindViews();
			this.showAlertContent();
		}

	}

	protected void onDestroy() {
		super.onDestroy();
	}
}
