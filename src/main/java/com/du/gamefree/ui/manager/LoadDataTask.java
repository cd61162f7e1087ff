/*
 * Loads the download and updatable lists from AppDataStore on a background thread. On the main
 * thread it then hands them to the activity's adapter, creating and attaching that adapter on
 * first use, and posts resultMessage to the given handler. ManagerActivity.loadData runs a new
 * instance on each call.
 */
package com.du.gamefree.ui.manager;

import android.os.AsyncTask;
import android.os.Handler;

import com.du.gamefree.adapter.DownloadListAdapter;
import com.du.gamefree.app.AppDataStore;

import java.util.List;

class LoadDataTask extends AsyncTask<Void, Void, Integer[]> {
	/**
	 * Written in the background and read in onPostExecute; stays null when the store returns a
	 * null or empty list, so the adapter then receives null.
	 */
	private List packageList = null;
	private List updateList = null;
	private final Handler handler;
	private final int resultMessage;

	final ManagerActivity activity;

	LoadDataTask(ManagerActivity activity, Handler handler, int resultMessage) {
		super();
		this.activity = activity;
		this.handler = handler;
		this.resultMessage = resultMessage;
	}

	protected void updateViews(Integer[] result) {
		if (activity.adapter == null) {
			activity.adapter = new DownloadListAdapter(activity);
			activity.listView.setAdapter(activity.adapter);
		}

		if (activity.adapter != null) {
			activity.adapter.setDownloadItems(packageList);
			activity.adapter.setUpdateItems(updateList);
		}
		// The message goes out only after the adapter holds the new lists, so MessageHandler can
		// rely on the adapter existing.
		if (handler != null) {
			handler.sendEmptyMessage(resultMessage);
		}
	}
	@SuppressWarnings("unchecked")
	protected Integer[]  loadInBackground(Void... params) {
		Integer[] result = new Integer[2];
		AppDataStore store = AppDataStore.getInstance(activity.getApplicationContext());
		List packageList = store.getDownloadList(true);
		if (packageList != null && (packageList.size() > 0)) {   
			result[0] = packageList.size();
			this.packageList = packageList; 
		} else {
			result[0] = 0;
		}
		List updateList = store.getUpdatableList(true);
		if (updateList != null && updateList.size() > 0) {
			result[1] = updateList.size();
			this.updateList = updateList;
		} else {
			result[1] = 0;
		}
		return result;
	}

	@Override
	protected Integer[] doInBackground(Void... params) {
		return loadInBackground(params);
	}

	@Override
	protected void onPostExecute(Integer[] result) {
		updateViews(result);
	}

}
