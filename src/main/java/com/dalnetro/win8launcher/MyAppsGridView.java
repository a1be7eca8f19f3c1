/*
 * Grid of app entries that hands off to a paging flipper at its edges. A left press at the
 * leftmost column makes the flipper show the previous page, and a right press at the rightmost
 * column or the last item makes it show the next page. Key presses are swallowed while the focus
 * helper reports a running animation, and touch-mode changes are forwarded to that helper. init
 * must supply the flipper before a left or right release at an edge reaches onKeyUp.
 */
package com.dalnetro.win8launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.GridView;

public class MyAppsGridView extends GridView {

	public final boolean DEBUG = false;

	private MyFocus mMyFocus;
	private MyAppsViewFlipper mMyViewFlipper;
	private boolean isInTouchMode;

	/**
	 * Selection recorded at the end of the previous key release, which is the selection before the
	 * current press moved it.
	 */
	private int prePosition;

	public MyAppsGridView(Context context) {
		super(context);
	}

	public MyAppsGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyAppsGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(MyFocus myFocus, MyAppsViewFlipper appsViewFlipper) {
		mMyFocus = myFocus;
		mMyViewFlipper = appsViewFlipper;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While an animation runs the key is consumed, so the selection cannot move mid-animation.
		if (mMyFocus != null && mMyFocus.isAnimRun()) {
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	// Tells whether the item selected before this key press sat on the grid's left or right edge.
	@SuppressLint("NewApi")
	private boolean checkNextFocusedIsNull(int keyCode, int position) {
		// numRows holds the item count from getCount: with 4 columns and 10 items, prePosition 8
		// is a left edge (8 % 4 == 0), 7 is a right edge ((7 + 1) % 4 == 0), and so is 9 (9 + 1 ==
		// 10).
		int numColums = getNumColumns();
		int numRows = getCount();
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			result = prePosition == 0 || prePosition % numColums == 0;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			result = prePosition + 1 == numRows || (prePosition + 1) % numColums == 0;
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Read after the grid has handled the press; at an edge the selection did not move, so the
		// flip is decided from prePosition.
		int pos = getSelectedItemPosition();
		boolean atViewLeft;
		boolean atViewRight;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			atViewLeft = checkNextFocusedIsNull(keyCode, pos);
			if (atViewLeft) {
				mMyViewFlipper.showPreviousView();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			atViewRight = checkNextFocusedIsNull(keyCode, pos);
			if (atViewRight) {
				mMyViewFlipper.showNextView();
			}
			break;
		default:
			break;
		}
		// Updated for every key, not only left and right, so the next edge test sees the latest
		// selection.
		prePosition = pos;
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onTouchModeChanged(boolean isInTouchMode) {
		this.isInTouchMode = isInTouchMode;
		super.onTouchModeChanged(isInTouchMode);
		if (mMyFocus != null) {
			mMyFocus.setIsInTouchMode(isInTouchMode);
		}
	}
}
