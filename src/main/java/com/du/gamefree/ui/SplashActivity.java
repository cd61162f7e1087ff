/*
 * Shows a splash image, starts FreeGameManager's init and swallows every key press. It registers
 * initReceiver for the application's INIT_DONE_ACTION broadcast and, if init has already finished,
 * sends message 256 to handler at once.
 */
package com.du.gamefree.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.du.gamefree.R;
import com.du.gamefree.app.GameTingApplication;
import com.du.gamefree.tools.FreeGameManager;
import com.du.gamefree.ui.customization.BaseActivity;

/**
 * 游游欢迎页摊位Activity
 * 
 */
public class SplashActivity extends BaseActivity{
	private FreeGameManager dataManager = FreeGameManager.getInstance();
	private ImageView splashImage;
	// 延迟跳转到主页
	private boolean initDone = false;
	private BroadcastReceiver initReceiver = new SplashReceiver(this);
	private Handler handler = new SplashHandler(this);
	

	/**
	 * The first call after initDone is reset sends message 257 after 700 ms; later calls do
	 * nothing.
	 */
	final void onInitDone() {
		if (!initDone) {
			initDone = true;
			logDebug("app data initialization is DONE!!");
			handler.sendEmptyMessageDelayed(257, 700L);
		}
	}

	private void bindViews() {
		splashImage = (ImageView) findViewById(R.id.iv_splash);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDone = false;
		setContentView(R.layout.activity_home_slash);
		bindViews();
		dataManager.requestInit(null);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(GameTingApplication.INIT_DONE_ACTION);
		registerReceiver(initReceiver, intentFilter);
		
		// Message 256 is sent at once only when init ended before the receiver was registered;
		// otherwise the init-done broadcast brings the jump.
		if (GameTingApplication.isInitDone()) {
			handler.sendEmptyMessage(256);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate.
		unregisterReceiver(initReceiver);
	}
	
	/**
	 * Returning true consumes every key, back included, so no key leaves the splash.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 欢迎页屏蔽所有按键
		return true;
	}

}
