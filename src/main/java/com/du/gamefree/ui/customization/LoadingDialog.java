/*
 * Progress dialog built by the static create factory, which uses the CustomProgressDialog style,
 * sets mine_progress_dialog as content, centres the window and makes it cancelable. setMessage
 * returns the dialog so calls can be chained after create.
 */
package com.du.gamefree.ui.customization;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.du.gamefree.R;

public class LoadingDialog extends Dialog{

	/**
	 * Holds the most recently created dialog; each create call overwrites it.
	 */
	static private LoadingDialog instance = null;
	
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	
	static public LoadingDialog create(Context context) {
		instance = new LoadingDialog(context, R.style.CustomProgressDialog);
		
		instance.setContentView(R.layout.mine_progress_dialog);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		instance.setCancelable(true);
		
		return instance;
	}
	
	public LoadingDialog setMessage(String message) {
		// Finds the label only once create has set the content view; if the lookup returns null,
		// the message is skipped.
		TextView loadingMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		if (loadingMsg != null) {
			loadingMsg.setText(message);
		}
		
		return this;
	}
	

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (instance == null) {
			return;
		}
	}
	
	
}
