/*
 * Shows the download manager screen, an expandable list whose group 0 holds downloads and group 1
 * updatable apps, filled by LoadDataTask and refreshed through MessageHandler. Tapping a download
 * row opens a popup placed below or above it, with actions to cancel a download, confirm a delete
 * through a dialog, or open game details. Package events from AppDataManager are posted to the
 * handler, where PackageUpdateRunnable rebinds the matching visible row.
 */
package com.du.gamefree.ui.manager;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.du.gamefree.R;
import com.du.gamefree.adapter.DownloadListAdapter;
import com.du.gamefree.app.AppDataManager;
import com.du.gamefree.app.PackageCallback;
import com.du.gamefree.broadcast.BroadcastHelper;
import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput.DownloadStatus;
import com.du.gamefree.download.DownloadService;
import com.du.gamefree.mode.AppEntry;
import com.du.gamefree.mode.UpdatableAppInfo;
import com.du.gamefree.tools.NetworkUtil;
import com.du.gamefree.ui.customization.HomeTabContentActivity;
import com.du.gamefree.view.PopupWindowCompat;
import com.du.gamefree.work.TaskExecutor;

import java.util.ArrayList;

public class ManagerActivity extends HomeTabContentActivity {
	/**
	 * Sent by LoadDataTask once the new lists are in the adapter; MessageHandler then refreshes
	 * the list, hides loading and expands every group.
	 */
	static final int MSG_UPDATE_LOADED_VIEW = 65281;
	static final int MSG_REFRESH_VIEW = 1;
	static final int MSG_REMOVE_PACKAGE_ITEM = 2;

	private Dialog dialog;
	ManagerDataListView listView = null;
	DownloadListAdapter adapter = null;
	private PackageIntentReceiver packageReceiver = null;
	ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(this);
	
	Handler handler = new MessageHandler(this);
	PopupWindow popupWindow;
	View.OnClickListener clickListener = new PopupClickListener(this);

	// used only as a lock for item updates
	int []    itemLock = new int[0];
	private PackageCallback packageListener = new PackageModeListener(this);

	final void showDownloadPopup(View view, final int groupPosition, final int childPosition, DownloadStatus status, int source, boolean isUpdate) {
		// The popup opens below the row, or above it when the row's bottom lies past the middle of
		// an ancestor view.
		boolean nearBottom = isNearBottom(view);
		View popview = null;
		if (!nearBottom) {
			popview = View.inflate(this, R.layout.manager_download_popupwindow, null);
		} else {
			popview = View.inflate(this, R.layout.manager_download_popupwindow_up, null);
		}
		// Encodes the positions in the popup's tag, for example group 0 and child 3 gives "0and3",
		// which PopupClickListener splits back apart.
		String tag = groupPosition + "and" + childPosition;
		popview.setTag(tag);
		TextView cancle = (TextView) popview.findViewById(R.id.manager_download_popupwindow_cancle);
		TextView delete = (TextView) popview.findViewById(R.id.manager_download_popupwindow_delete);
		boolean isDeleteAction = false;
		// Entries from any of the listed sources, or any finished download, get a delete action
		// instead of cancel, and only the visible one of the two gets the listener.
		switch (source) {
		case 512:
		case 256:
		case 128:
		case 1024:
		case 2048:
		case 64:
		case 262144:
		case 524288:
			isDeleteAction = true;
			break;
		}
		isDeleteAction = isDeleteAction ? isDeleteAction :(status == DownloadStatus.STATUS_SUCCESSFUL);
		cancle.setVisibility(isDeleteAction ? View.GONE : View.VISIBLE);
		delete.setVisibility(isDeleteAction ? View.VISIBLE : View.GONE);
		if (!isDeleteAction) {
			cancle.setOnClickListener(clickListener);
		} else {
			delete.setOnClickListener(clickListener);
		}
		View detailView = popview.findViewById(R.id.manager_download_popupwindow_detail);

		detailView.setOnClickListener(clickListener);
		popupWindow = new PopupWindowCompat(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
		int[]   xy = new int[2];
		view.getLocationOnScreen(xy);
		DisplayMetrics metric = getResources().getDisplayMetrics();
		int yoff =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metric);
		int xoff = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metric);

		if (!nearBottom) {
			popupWindow.setAnimationStyle(R.style.popup_down_animation);
			popupWindow.showAsDropDown(view, xoff, yoff);
		} else {
			popupWindow.setAnimationStyle(R.style.popup_up_animation);
			int[] screenSize = NetworkUtil.getScreenSize(this);
			// With Gravity.BOTTOM the y offset counts up from the bottom edge, so subtracting the
			// row's top from screenSize[1] places the popup just above the row.
			popupWindow.showAtLocation(view, Gravity.BOTTOM| Gravity.LEFT , xoff+xy[0], screenSize[1]- xy[1]+yoff);
		}
	}



	void removeDownloadAsync(AppEntry entry) {
		TaskExecutor.execute(new RemoveDownloadRunnable(this,entry));
	}
	private boolean isNearBottom(View view) {
		if (view == null) return false;

		// Compares against the view five parents up, whose vertical midpoint is the threshold.
		View ancestor = (View) view.getParent().getParent().getParent().getParent().getParent();

		if (ancestor == null) {
			return false;
		}
		int[] ancestorXy = new int[2];
		ancestor.getLocationOnScreen(ancestorXy);
		int ancestorHeight = ancestor.getHeight();
		ancestorHeight /=2;
		ancestorXy[1] +=ancestorHeight;

		int[] xy = new int[2];
		view.getLocationOnScreen(xy);
		int viewBottom = xy[1];
		viewBottom += view.getHeight();
		// Example: an ancestor at y 100 with height 800 has its midpoint at 500, so a row at 450
		// that is 80 tall ends at 530 and counts as near the bottom.
		if (viewBottom > ancestorXy[1] ){
			return true;
		} else {
			return false;
		}
	}
	void showDeleteDialog(AppEntry entry) {
		// Each call builds a new dialog and replaces the field, so dismissDialog only reaches the
		// latest one.
		dialog = new Dialog(this, R.style.dialog_style_zoom);
		dialog.setCancelable(true);
		View view = View.inflate(this, R.layout.custom_delete_confirm_dialog_layout, null);
		TextView confirmButton = (TextView) view.findViewById(R.id.dialog_button_left);
		confirmButton.setTag(entry);
		TextView cancelButton = (TextView) view.findViewById(R.id.dialog_button_right);
		View.OnClickListener clickListener = new DialogClickListener(this);
		confirmButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);

		dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		dialog.show();
	}
	private void startDownloadService() {

		Intent intent = new Intent();  
		intent.setClass(this, DownloadService.class);
		this.startService(intent); 
	}

	final void dismissDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	final void sendRefreshMessage() {
		Message msg = new Message();
		msg.what = MSG_REFRESH_VIEW;
		handler.sendMessage(msg);
	}
	public void loadData(Handler handler, int resultMessage) {
		// Each call starts a new LoadDataTask, and the handler and message are passed through so
		// the caller chooses who hears that loading finished.
		LoadDataTask task = new LoadDataTask(this, handler, resultMessage);
		task.execute();
	}

	protected void onPackageChange(boolean added) {
		initLayout();
	}

	protected void onDownloadChange(boolean downloading) {
		initLayout();
	}

	protected void initLayout() {
		loadData(handler, MSG_UPDATE_LOADED_VIEW);
	}	

	public void expandAllGroups() {
		// Needs adapter to be set, which LoadDataTask does before posting the message that leads
		// here.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On request code 100, queues a download for every item in the update group, converting
		// each one with the adapter and reporting through its updateCallback.
		if (requestCode == 100) {
			if (adapter != null) {
				int count = adapter.getChildrenCount(1);
				if (count!= 0) {
					ArrayList downloadTasks = new ArrayList(count);
					for (int i = 0; i < count; i++) {
						downloadTasks.add(adapter.toDownloadTask((UpdatableAppInfo) adapter.getUpdateItems().get(i)));
					}
					AppDataManager.addDownloadTasks(downloadTasks,adapter.updateCallback);
				}
			} 
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_management);
		// The list view must be found before loadData, since LoadDataTask attaches the adapter to
		// it.
		listView = (ManagerDataListView) findViewById(R.id.mgr_list);
		setTitle(R.string.management);
		packageReceiver = new PackageIntentReceiver(this);
		startDownloadService();
		BroadcastHelper.init();
		loadData(handler, MSG_UPDATE_LOADED_VIEW);
		// Registered here and removed in onDestroy, so package events stop reaching the handler
		// after the activity goes away.
		AppDataManager.addPackageCallback(packageListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy(); 
		AppDataManager.removePackageCallback(packageListener);
		try {
			if (packageReceiver != null) {
				unregisterReceiver(packageReceiver);
				packageReceiver = null;
			}
		}catch (Exception e){
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Closes any open popup when leaving the screen and drops the reference, so later checks
		// see no popup.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
