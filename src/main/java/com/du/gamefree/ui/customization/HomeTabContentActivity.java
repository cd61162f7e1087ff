/*
 * Base activity for home tab pages that wraps content under a tab header (app title and page
 * title) and a network loading panel, like CommonPopupActivity but without header buttons. Each
 * setContentView overload builds the wrapper once through initLayout and then appends the subclass
 * view, and setTitle depends on that having happened. Leaving takes two back presses within 2
 * seconds. The first shows the exit_prompt toast. The second finishes the activity, calls
 * AppExitHelper.exit and resets the category, category detail, game detail and recommendation
 * loaders. Loading errors route clicks to onRetry through HomeTabRetryListener.
 */
package com.du.gamefree.ui.customization;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.du.gamefree.R;
import com.du.gamefree.app.AppExitHelper;
import com.du.gamefree.ui.ToastHelper;
import com.du.gamefree.ui.catelist.CategoryDetailLoader;
import com.du.gamefree.ui.category.CategoryLoader;
import com.du.gamefree.ui.gamedetail.GameDetailManager;
import com.du.gamefree.ui.recommendation.RecommendationLoader;

public class HomeTabContentActivity extends BaseActivity {

	private LinearLayout headerLayout = null;
	
	@SuppressWarnings("unused")
	private TextView appTitleView = null;
	private TextView titleView = null;
	private View loadingView = null;
	
	//记录最后一次点击返回按钮的时间
	//用来防止误操作功能
	private long lastBackTime = 0L;
	
	/**
	 * Created with this activity at field initialization; it only forwards clicks to onRetry.
	 */
	private View.OnClickListener retryListener = new HomeTabRetryListener(this);
	
	/**
	 * 初始化标题布局
	 */
	private void initLayout() {
		// Runs once per instance, so further setContentView calls add views under the existing
		// header.
		if (headerLayout == null) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			View titleLayout = getLayoutInflater().inflate(R.layout.view_home_tab_head, null);
			appTitleView = (TextView) titleLayout.findViewById(R.id.app_titile);
			titleView = (TextView) titleLayout.findViewById(R.id.titile);
			
			headerLayout = new LinearLayout(this);
			headerLayout.setOrientation(LinearLayout.VERTICAL);
			headerLayout.setLayoutParams(params);
			headerLayout.addView(titleLayout);
			
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			this.loadingView = getLayoutInflater().inflate(R.layout.network_loading, null);
			// Added before any content view, so while visible the panel sits between the header
			// and the page layout.
			headerLayout.addView(this.loadingView, params);
			
			//设置显示的根布局
			super.setContentView(headerLayout);
		}
	}
	
	/**
	 * 当显示数据错误时，用户选择刷新重试
	 * 
	 */
	public void onRetry() {
		
	}
	
	/**
	 * 显示Loading界面错误提示以及刷新
	 */
	public void showLoadingError(boolean showError) {
		// Does nothing before setContentView has created the panel.
		if (this.loadingView != null) {
			View loadingView = this.loadingView.findViewById(R.id.network_loading_pb);
			View errorView = this.loadingView.findViewById(R.id.loading_error_layout);
			if (showError) {
				errorView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				errorView.setClickable(true);
				errorView.setOnClickListener(this.retryListener);
			} else {
				// INVISIBLE keeps the error area's space, and turning off clicks stops onRetry
				// from firing while loading.
				errorView.setVisibility(View.INVISIBLE);
				errorView.setClickable(false);
				loadingView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 显示加载进度
	 * 
	 */
	public void showLoading() {
		if (this.loadingView != null) {
			// Only makes the panel visible again; whether progress or error shows is left as the
			// last showLoadingError call set it.
			this.loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏加载进度
	 * 
	 */
	public void hideLoading() {
		if (this.loadingView != null) {
			this.loadingView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取手机返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; every other key goes straight to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: lastBackTime starts at 0, so the first press always shows the toast; a
			// press at 10000 ms stores 10000, a second at 11500 (gap 1500, not over 2000) exits,
			// and one at 12500 (gap 2500) shows the toast again.
			long currentTime = System.currentTimeMillis();
			//判断如果连续两次点击返回键超过2秒
			if ((currentTime - this.lastBackTime) > 2000) {
				this.lastBackTime = currentTime;
				ToastHelper.showToast(this, getText(R.string.exit_prompt).toString());
				
				// Returning true consumes the press, so the activity is not closed.
				return true;
			} else {
				//退出应用
				this.finish();
				// These reset calls are static and still run after finish is requested; afterwards
				// the back key falls through to super.onKeyDown.
				AppExitHelper.exit();
				CategoryLoader.resetInstance();
				CategoryDetailLoader.reset();
				GameDetailManager.reset();
				RecommendationLoader.reset();
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		initLayout();
		
		View childView = getLayoutInflater().inflate(layoutResID, null);
		headerLayout.addView(childView);
	}
	
	@Override
	public void setContentView(View view) {
		initLayout();
		headerLayout.addView(view);
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		initLayout();
		headerLayout.addView(view, params);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		// titleView is assigned only in initLayout, so a setContentView call must come first.
		this.titleView.setText(title);
	}
	
	@Override
	public void setTitle(int titleId) {
		this.titleView.setText(titleId);
	}
}
