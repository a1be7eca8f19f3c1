/*
 * A key listener that starts the Intent given at construction when OK or Enter goes down on its
 * view. Every other key is left to normal handling.
 */
package com.dalnetro.win8launcher;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

public class MyOnKeyListener implements View.OnKeyListener {
	private Context mContext;
	private Object appPath;

	/**
	 * appPath must be an Intent or null. When it is null, onKey returns false for every key.
	 */
	public MyOnKeyListener(Context context, Object appPath) {
		super();
		mContext = context;
		this.appPath = appPath;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The OK key starts the Intent in appPath, as MyOnTouchListener does on finger release.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
				&& appPath != null) {
			mContext.startActivity((Intent) appPath);
			return true;
		}
		return false;
	}
}
