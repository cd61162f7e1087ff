/*
 * Runs one received broadcast on its own thread: the constructor captures a PackageReceiver and
 * the Intent, and run() compares the Intent's action with the BroadcastActions constants and calls
 * the matching receiver callback. Actions that match none of them are ignored.
 */
package com.du.gamefree.broadcast;

import android.content.Intent;

/**
 * 广播事件分发线程
 */
class ActionDispatchThread extends Thread {
    /**
     * 广播接收器句柄
     */
    final PackageReceiver receiver;
    /**
     * 待处理的广播
     */
    private final Intent intent;

    ActionDispatchThread(final PackageReceiver receiver, final Intent intent) {
        super();
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Any exception from a callback, including the one raised when the Intent carries no
        // action, is caught and only printed, so the thread ends quietly.
        try {
            String action = intent.getAction();
            // 初始化完成
            if (action.equals(BroadcastActions.INIT_DONE_ACTION)) {
                receiver.onInitDone(intent);
            } else if (action.equals(BroadcastActions.PACKAGE_ADDED_ACTION)) {
                receiver.onPackageAdded(intent);
            } else if (action.equals(BroadcastActions.PACKAGE_REMOVED_ACTION)) {
                receiver.onPackageRemoved(intent);
            } else if (action.equals(BroadcastActions.PACKAGE_REPLACED_ACTION)) {
                receiver.onPackageReplaced(intent);
            } else if (action.equals(BroadcastActions.PACKAGE_CHANGED_ACTION)) {
                receiver.onPackageChanged(intent);
            } else if (action.equals(BroadcastActions.PACKAGE_UPDATED_ACTION)) {
                receiver.onPackageUpdated(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
