/*
 * Hosts three tabs (recommendation, category, management) in a TabHost, each running its own
 * activity, and opens on the tab given by the notification_tab extra. onCreate builds the tabs,
 * registers the activity on the application object, starts push setup and CheckGameUpdateService,
 * and keeps the launch intent. onNewIntent can switch tab and replace that intent. Each onResume
 * runs handlePushIntent, which acts on a push once per distinct push_time value and may open a
 * game detail page or a URL.
 */
package com.du.gamefree.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.android.pushservice.b_2;
import com.baidu.android.pushservice.c_2;
import com.du.gamefree.R;
import com.du.gamefree.app.GameTingApplication;
import com.du.gamefree.tools.UpdateChecker;
import com.du.gamefree.ui.category.CategoryActivity;
import com.du.gamefree.ui.customization.BaseTabActivity;
import com.du.gamefree.ui.gamedetail.GameDetailActivity;
import com.du.gamefree.ui.manager.ManagerActivity;
import com.du.gamefree.ui.recommendation.RecommendationActivity;
import com.du.gamefree.updateservice.CheckGameUpdateService;

import org.json.JSONObject;

/**
 * 游游主要用TabHost来管理三个视图: 推荐（RecommendationActivity）、分类（CategoryActivity）和管理（ManagerActivity）.
 * 以后如果要增加更多的功能视图(tab)，可以在这里修改代码.
 * 
 */
public class HomeActivity extends BaseTabActivity {
	
	View recommendationTab;
	View categoryTab;
	View managementTab;

	/**
	 * Tab index to show: 0 is recommendation, 1 category and 2 management, following the addTab
	 * order in setupTabs.
	 */
	int initialTab = 0;
	private TabHost tabHost;
	
	/**
	 * TabHost的Tab页切换事件处理器
	 */
	private TabHost.OnTabChangeListener tabChangeListener = new TabChangeListener(
			this);
	
	/**
	 * 为HomeActivity的三个tab页生成TabSpec
	 */
	private TabHost.TabSpec createTabSpec(TabHost tabHost, String tag,
			Intent content, View indicator) {
		TabHost.TabSpec tabPage = tabHost.newTabSpec(tag);
		tabPage.setContent(content);
		tabPage.setIndicator(indicator);
		return tabPage;
	}

	/**
	 * 给三个tab内的文字按照被选中与否分别设置不同的颜色，以及返回Label这个TextView对象，以便以后设置图标
	 */
	final TextView tintTabLabel(View indicator, boolean tabSelected) {
		// Returns null when indicator is null; otherwise recolors and returns the R.id.content
		// TextView of the inflated view_home_tab layout.
		TextView label = null;
		if (indicator != null) {
			label = (TextView) indicator.findViewById(R.id.content);
			label.setTextColor(getResources().getColor(
					tabSelected ? R.color.tab_selected : R.color.tab_normal));
		}
		return label;
	}
	
	/**
	 * 设置TabHost里面的Tab页
	 */
	private void setupTabs() {
		
		// 推荐 VS 分类 VS 管理
		TabHost tabHost = getTabHost();
		this.tabHost = tabHost;
		if (tabHost != null) {
			
			//推荐
			recommendationTab=getLayoutInflater().inflate(R.layout.view_home_tab, null);
			// Only the recommendation label starts in the selected color, whatever initialTab is.
			TextView recommendationTabLabel = tintTabLabel(recommendationTab, true);
			Drawable recommendationTabIcon = getResources().getDrawable(R.drawable.selector_home_tab_recommendation);
            // setCompoundDrawables draws a drawable only within its bounds, so each icon is given
            // its intrinsic size first.
            recommendationTabIcon.setBounds(0, 0, recommendationTabIcon.getIntrinsicWidth(), recommendationTabIcon.getIntrinsicHeight());
			recommendationTabLabel.setCompoundDrawables(recommendationTabIcon, null, null, null);
			recommendationTabLabel.setText(R.string.recommendation);

			//分类
			categoryTab=getLayoutInflater().inflate(R.layout.view_home_tab, null);
			TextView categoryTabLabel = tintTabLabel(categoryTab, false);
			Drawable categoryTabIcon = getResources().getDrawable(R.drawable.selector_home_tab_category);
			categoryTabIcon.setBounds(0, 0, categoryTabIcon.getIntrinsicWidth(), categoryTabIcon.getIntrinsicHeight());
			categoryTabLabel.setCompoundDrawables(categoryTabIcon, null, null, null);
			categoryTabLabel.setText(R.string.category);
			
			//管理
			managementTab=getLayoutInflater().inflate(R.layout.view_home_tab, null);
			TextView managementTabLabel = tintTabLabel(managementTab, false);
			Drawable managementTabIcon = getResources().getDrawable(R.drawable.selector_home_tab_management);
			managementTabIcon.setBounds(0, 0, managementTabIcon.getIntrinsicWidth(), managementTabIcon.getIntrinsicHeight());
			managementTabLabel.setCompoundDrawables(managementTabIcon, null, null, null);
			managementTabLabel.setText(R.string.management);


			// The order of these three addTab calls fixes the indices that initialTab and
			// onNewIntent refer to.
			tabHost.addTab(createTabSpec(tabHost, "tab recommendation",
					new Intent(this, RecommendationActivity.class), recommendationTab));
			tabHost.addTab(createTabSpec(tabHost, "tab category", new Intent(
					this, CategoryActivity.class), categoryTab));
			tabHost.addTab(createTabSpec(tabHost, "tab management", new Intent(
					this, ManagerActivity.class), managementTab));
			tabHost.setOnTabChangedListener(tabChangeListener);
			// The listener is attached first, so a start tab other than 0 also reaches
			// tabChangeListener when it becomes current.
			tabHost.setCurrentTab(initialTab);

		} else {
			logError("tab host is NULL...");
		}
	}

	private void handlePushIntent() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// "0" when nothing has been saved. A push is handled only when its push_time extra differs
		// from this: with "0" stored and an extra of "1500", it runs once and "1500" is saved, and
		// later resumes with the same intent skip it.
		String lastpushtime = prefs.getString("push_time", "0");

		if (launchIntent != null) {
			String presstime = launchIntent.getStringExtra("push_time");
			if (null != launchIntent && null != presstime
					&& !lastpushtime.equals(presstime)) {

				// Saved before parsing, so a push whose message fails to parse is still marked
				// handled and is not tried again.
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("push_time", presstime);
				editor.commit();

				boolean pushnotification = launchIntent.getBooleanExtra(
						"pushnotification", false);

				Intent intent = new Intent();
				if (pushnotification) {
					NotificationManager notificationManager = (NotificationManager) GameTingApplication
							.getInstance().getSystemService(
									Context.NOTIFICATION_SERVICE);
					// An id of 0 or less, including a missing extra, cancels nothing.
					int notifyid = launchIntent.getIntExtra("notifyid", 0);
					if (notifyid > 0) {
						notificationManager.cancel(notifyid);
					}

					try {
						String pushData = launchIntent
								.getStringExtra("pushmessage");
						// Any failure here, such as a missing pushmessage, pushtype or target key,
						// is caught below and silently ends handling.
						JSONObject json = new JSONObject(pushData);
						int type = json.getInt("pushtype");
						// pushtype 1 opens GameDetailActivity with the gameid string, 4 views the
						// propurl address, and any other type does nothing.
						switch (type) {
						case 1: {//跳转到指定应用游戏详情页
							intent.setClass(HomeActivity.this,
									GameDetailActivity.class);
							intent.putExtra("gameid", json.getString("gameid"));
							startActivity(intent);
							break;
						}
						case 4: {//跳转到动态的URL
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri
									.parse(json.getString("propurl"));
							intent.setData(content_url);
							startActivity(intent);
							break;
						}
						default:
							break;
						}
					} catch (Exception e) {}
				}
				// Cleared so a later onResume does not act on this intent again; it stays set when
				// the push_time check fails.
				launchIntent = null;
			}
		}
	}

	public Intent launchIntent = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		initialTab = getIntent().getIntExtra("notification_tab", 0);

		setupTabs();
		
		// Registers this activity on the application singleton so other code can reach it; onDestroy
		// clears it.
		GameTingApplication.getInstance().homeActivity = this;

		// 初始化推送
		b_2.b(getApplicationContext());
		c_2.a(getApplicationContext(),
				0, "YOUR_BAIDU_PUSH_API_KEY");

		// 检查已安装游戏的更新
		startService(new Intent(this, CheckGameUpdateService.class));

		// Stored last; the onResume that follows onCreate passes it to handlePushIntent.
		launchIntent = getIntent();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.update_check, menu);
		return super.onCreateOptionsMenu(menu);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points here, so another HomeActivity registered meanwhile stays
		// reachable.
		if (GameTingApplication.getInstance().homeActivity == this) {
			GameTingApplication.getInstance().homeActivity = null;
		}
	}

	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			int tab = intent.getIntExtra("notification_tab", 0);
			initialTab = tab;
			// A tab outside 0..2 is not switched to, but initialTab still takes the value.
			if (this.tabHost != null && tab >= 0 && tab < 3) {
				tabHost.setCurrentTab(tab);
			}
			// setIntent makes later getIntent calls return this intent, and launchIntent lets the
			// following onResume handle its push.
			setIntent(intent);
			launchIntent = intent;
		}
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.check_update: {
			(new UpdateChecker(this, false)).checkUpdate(true);
			break;
		}
		default:
			break;
		}
		// Returns true for handled and unknown items alike.
		return true;
	}

	public void onResume() {
		super.onResume();
		// handle intent of push notification
		handlePushIntent();
	}
}
