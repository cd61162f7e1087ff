/*
 * Keeps pending work in the TaskStore and runs it on a single worker thread. Every add stores a
 * row and then queues a full pass over all stored rows. A pass runs each task through runTask,
 * collects the ids of finished tasks and deletes them in one call. A failed task is logged and its
 * row stays for the next pass. Store checks finish asynchronously, so their rows are deleted from
 * the response callback instead.
 */
package com.du.gamefree.work;

import android.content.Context;
import android.util.Log;

import com.du.gamefree.bean.PackageInfoBase;
import com.du.gamefree.cache.DownloadTaskManager;
import com.du.gamefree.cache.TaskStore;
import com.du.gamefree.mode.WhiteList;
import com.du.gamefree.tools.FreeGameManager;
import com.du.gamefree.tools.RequestCallback;
import com.du.gamefree.tools.install.InstallManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work that must be done once, kept in the tasks table until it is done: installing a finished
 * download, deleting the APK of an installed game, and asking the store whether a package
 * installed from elsewhere is one of its games. Tasks run one at a time on one worker thread.
 */
public class TaskManager {

	static final String TAG = "TaskManager";

	/** extra: the download id of a finished download, to install */
	static final int TASK_INSTALL = 1;
	/** extra: the APK path of an installed game, to delete */
	static final int TASK_CLEAN = 2;
	/** extra: the package name of a package installed from elsewhere, to look up in the store */
	static final int TASK_CHECK = 3;

	private static TaskManager instance;

	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	/** ids of the store checks waiting for their answer */
	private final Set<Long> asking = Collections.synchronizedSet(new HashSet<Long>());

	private TaskManager() {
	}

	/**
	 * Created lazily under the class lock, so concurrent first calls still share one instance and
	 * one worker.
	 */
	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	/**
	 * Runs the tasks left from an earlier run.
	 */
	public void startWork() {
		submitIncompletedTasks();
	}

	/**
	 * Queues every stored task. A task left undone (e.g. the store was unreachable) stays stored.
	 */
	public void submitIncompletedTasks() {
		worker.execute(new Runnable() {
			public void run() {
				runStoredTasks();
			}
		});
	}

	/**
	 * A download has finished: install it.
	 */
	public void submit(String appId, String pkg, long downloadId) {
		Log.i(TAG, "submit " + appId + " " + pkg + " " + downloadId);
		addTask(TASK_INSTALL, String.valueOf(downloadId));
	}

	/**
	 * A downloaded game has been installed: delete its APK.
	 */
	public void addCleanTask(Context context, String apkPath) {
		if (apkPath != null) {
			addTask(TASK_CLEAN, apkPath);
		}
	}

	/**
	 * A package was installed from elsewhere: ask the store whether it is one of its games.
	 */
	public void addCheckTask(Context context, String pkg) {
		addTask(TASK_CHECK, pkg);
	}

	private void addTask(int tag, String extra) {
		getStore().addTask(tag, extra);
		// The row is stored before the pass is queued. Each add therefore also retries every
		// earlier undone task.
		submitIncompletedTasks();
	}

	private TaskStore getStore() {
		return DownloadTaskManager.getTaskStore();
	}

	private void runStoredTasks() {
		List items = getStore().listTasks();
		if (items == null) {
			return;
		}
		// Collects the ids of install, clean and unknown-tag tasks. A task that threw, or one
		// still waiting for the store, is not added.
		List<Long> done = new ArrayList<Long>();
		for (Object o : items) {
			TaskItem item = (TaskItem) o;
			try {
				if (runTask(item)) {
					done.add(item.id);
				}
			} catch (Exception e) {
				Log.e(TAG, "task " + item.tag + " " + item.extra + " failed", e);
			}
		}
		// Rows are deleted only after the whole pass, so if the process dies mid-pass, the
		// finished tasks run again next time.
		getStore().deleteTasks(done);
	}

	/**
	 * Returns true when the task is done (or can never be done) and may be deleted.
	 */
	private boolean runTask(final TaskItem item) {
		switch (item.tag) {
		case TASK_INSTALL:
			// A non-numeric extra throws here; the pass logs it and keeps the row.
			InstallManager.getInstance().installDownload(Long.parseLong(item.extra));
			return true;
		case TASK_CLEAN:
			File apk = new File(item.extra);
			if (apk.exists()) {
				// The row counts as done whether or not the file existed or the delete succeeded.
				apk.delete();
			}
			return true;
		case TASK_CHECK:
			// A check already in flight is skipped. If three passes run while one request is out,
			// the package is still asked about only once.
			if (!asking.add(item.id)) {
				return false;
			}
			List<String> packages = new ArrayList<String>();
			packages.add(item.extra);
			// Stays stored until the store answers, so a lost network retries it.
			FreeGameManager.getInstance().requestGameStatusByIds(packages, new RequestCallback() {
				public void onError(int type, int requestId, int errorCode, String errorMsg) {
					// Removing the id lets the next pass ask again.
					asking.remove(item.id);
					Log.e(TAG, "check " + item.extra + " failed: " + errorMsg);
				}

				public void onResponse(PackageInfoBase packageInfo) {
					asking.remove(item.id);
					// The answer is cast to WhiteList. An empty or missing item list saves
					// nothing, but the row is still deleted.
					List games = ((WhiteList) packageInfo).getItems();
					if (games != null && games.size() > 0) {
						DownloadTaskManager.getStore().saveWhiteList(games);
					}
					List<Long> ids = new ArrayList<Long>();
					ids.add(item.id);
					getStore().deleteTasks(ids);
				}
			});
			return false;
		default:
			// Unknown tags count as done, so their rows are deleted rather than retried on every
			// pass.
			return true;
		}
	}
}
