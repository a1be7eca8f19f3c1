/*
 * ViewFlipper used as a set of pages: it can jump straight to one page and give it focus, or step
 * to the next or previous page with slide animations matched to the direction.
 */
package com.dalnetro.win8launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

public class MyAppsViewFlipper extends ViewFlipper {

	private Context mContext;

	public boolean debuge = false;

	public MyAppsViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public MyAppsViewFlipper(Context context) {
		super(context);
		mContext = context;
	}

	public void showMenuView(int numerical) {
		setVisibility(VISIBLE);
		setDisplayedChild(numerical);
		setFocusableInTouchMode(true);
		// Enabling focus in touch mode first lets the chosen page take focus even after touch
		// input; numerical must index an existing child.
		getChildAt(numerical).requestFocus();
	}

	public void showNextView() {
		Animation inAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.push_right_in);
		Animation outAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.push_right_out);
		setInAnimation(inAnimation);
		setOutAnimation(outAnimation);
		// showNext and showPrevious wrap around, so stepping past the last page returns to the
		// first and vice versa.
		showNext();
	}

	public void showPreviousView() {
		Animation inAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.push_left_in);
		Animation outAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.push_left_out);
		setInAnimation(inAnimation);
		setOutAnimation(outAnimation);
		showPrevious();
	}
}
