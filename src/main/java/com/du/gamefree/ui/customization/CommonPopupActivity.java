/*
 * Activity base that wraps every content view in a vertical LinearLayout holding a common header
 * (title, left and right buttons) and a network loading panel above the subclass's own layout.
 * Each setContentView overload builds that wrapper once through initLayout and then appends the
 * given view. Subclasses must call setContentView before setTitle or setLeftClickListener, because
 * those touch header views assigned only in initLayout. The loading panel shows either a progress
 * bar or an error area, and tapping the error area reaches onRetry through
 * CommonPopupRetryListener.
 */
package com.du.gamefree.ui.customization;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.du.gamefree.R;

public class CommonPopupActivity extends BaseActivity {

	/**
	 * Root container; its null state is what lets initLayout build the header only once per
	 * activity instance.
	 */
	private LinearLayout headerLayout = null;
	
	private TextView titleView = null;
	private Button leftButton = null;
	@SuppressWarnings("unused")
	private Button rightButton = null;
	private View loadingView = null;
	
	/**
	 * Created with this activity at field initialization; it only forwards clicks to onRetry, so
	 * overriding onRetry decides what the error area does.
	 */
	private View.OnClickListener retryListener = new CommonPopupRetryListener(this);
	
	/**
	 * 初始化标题布局
	 */
	private void initLayout() {
		// Repeated setContentView calls therefore add children to the same root instead of
		// rebuilding the header.
		if (headerLayout == null) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
			
			View titleLayout = getLayoutInflater().inflate(R.layout.view_common_header, null);
			titleView = (TextView) titleLayout.findViewById(R.id.title);
			leftButton = (Button) titleLayout.findViewById(R.id.left);
			rightButton = (Button) titleLayout.findViewById(R.id.right);
			
			headerLayout = new LinearLayout(this);
			headerLayout.setOrientation(LinearLayout.VERTICAL);
			headerLayout.setLayoutParams(params);
			headerLayout.addView(titleLayout);
			headerLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
			this.loadingView = getLayoutInflater().inflate(R.layout.network_loading, null);
			// The panel is added before any content view, so while visible it sits between the
			// header and the subclass layout.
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
	 * 添加左按钮事件
	 */
	public void setLeftClickListener(View.OnClickListener listener) {
		// leftButton is only assigned in initLayout, so this must follow a setContentView call.
		this.leftButton.setOnClickListener(listener);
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
				// The retry listener is attached only in the error state; clicks then call
				// onRetry.
				errorView.setOnClickListener(this.retryListener);
			} else {
				// INVISIBLE rather than GONE keeps the error area's space reserved while the
				// progress bar shows.
				errorView.setVisibility(View.INVISIBLE);
				errorView.setClickable(false);
				loadingView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 隐藏加载进度
	 * 
	 */
	public void hideLoading() {
		if (this.loadingView != null) {
			// GONE hides the whole panel, progress and error alike, and frees its space for the
			// content below.
			this.loadingView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void setContentView(int layoutResID) {
		initLayout();
		
		// Inflating with a null parent drops the layout root's own layout params, so the
		// LinearLayout defaults apply when it is added.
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
		// titleView exists only after setContentView has run initLayout.
		titleView.setText(title);
	}
	
	@Override
	public void setTitle(int titleId) {
		titleView.setText(titleId);
	}
}
