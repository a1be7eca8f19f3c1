/*
 * ViewFlipper for the home menu pages; showMenuView makes the flipper visible if needed, switches
 * to the requested page and lets it take focus in touch mode.
 */
package com.dalnetro.win8launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

public class MyHomeViewFlipper extends ViewFlipper {

	private MyFocus mMyFocus;

	public MyHomeViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(MyFocus myFocus) {
		mMyFocus = myFocus;
	}

	public MyHomeViewFlipper(Context context) {
		super(context);
	}

	/**
	 * ViewAnimator wraps an index past the last page to 0, and a negative index to the last page.
	 */
	public void showMenuView(int index) {
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
		}
		setDisplayedChild(index);
		setFocusableInTouchMode(true);
	}
}
