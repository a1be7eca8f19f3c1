/*
 * GridView for an app grid that drives the shared MyFocus overlay from its own focus and key
 * events. init supplies the Launcher and MyFocus. When the grid gains focus outside touch mode
 * while the home page is shown, onFocusChanged builds a FocusPara for the selected cell and hands
 * it to updateShadowEffect. Key presses are consumed while the overlay reports isAnimRun, and a
 * left release from column 0 asks the Launcher to show home. Touch mode changes are passed on to
 * MyFocus so the frame hides when the user touches.
 */
package com.dalnetro.win8launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import java.util.Map;

public class MyGridView extends GridView {
	
	/**
	 * Selection saved at the previous key release; checkNextFocusedIsNull reads this rather than
	 * its position argument.
	 */
	private int prePosition;
	private boolean isInTouchMode;
	private Launcher mLauncher;
	private MyFocus mMyFocus;
	private MyHomeViewFlipper mMyViewFlipper;
	public final boolean DEBUG = false;
	

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet paramAttributeSet,
			int paramInt) {
		super(context, paramAttributeSet, paramInt);
	}

	public MyGridView(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
	}

	/**
	 * Example with 4 columns and 10 items: LEFT is true for positions 0, 4 and 8; RIGHT is true
	 * for 3 and 7 (last column) and 9 (last item).
	 */
	@SuppressLint("NewApi")
	private boolean checkNextFocusedIsNull(int keyCode, int position) {
		boolean b = false;

		int numColums = getNumColumns();
		int totalCount = getCount();
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(prePosition == 0 || ((prePosition) % numColums) == 0) {
				b = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(prePosition + 1 == totalCount || ((prePosition + 1) % numColums) == 0) {
				b = true;
			}
			break;
		default:
			break;
		}
		return b;
	}

	public void init(Launcher launcher, MyFocus myFocus, MyHomeViewFlipper myViewFlipper) {
		mMyFocus = myFocus;
		mLauncher = launcher;
		mMyViewFlipper = myViewFlipper;
	}
	
	/**
	 * super runs first so the selection is current. When the guard passes, the selected cell must
	 * exist and contain a layout_bg view, and init must have supplied mMyFocus.
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		int selectedPosition = getSelectedItemPosition();
		View selectedView = getSelectedView();
		if( gainFocus && !isInTouchMode && Launcher.isShowHomePage) {
			MyFocus.FocusPara focusPara = new MyFocus.FocusPara();
			// The overlay tracks the cell's layout_bg view, not the whole cell.
			focusPara.setView(selectedView.findViewById(R.id.layout_bg));
			@SuppressWarnings("unchecked")
			Map<String, Object> hashMap = (Map<String, Object>) getAdapter().getItem(selectedPosition);
			focusPara.setAppInfo(hashMap);
			focusPara.setShadowResId(R.drawable.shadow_child_shortcut);
			focusPara.setFocus(MyFocus.E_FOCUS.FOCUS);
			focusPara.setIsShowImage(true);
			focusPara.setScaleMode(MyFocus.FOCUS_SCALE_MODE.PERCENT);
			// With PERCENT and 10, the frame becomes 110% of layout_bg, centred on it.
			focusPara.setScaleValue(10);
			// Anchors the label at the bottom centre of the focus unit; dimension values come back
			// as float pixels and are truncated to int.
			RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
	                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
	                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
	        lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        lParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	        lParams.setMargins(
	        		(int)getResources().getDimension(R.dimen.grid_layout_scale_txt_margin_left),
	        		0,
	        		(int)getResources().getDimension(R.dimen.grid_layout_scale_txt_margin_right),
	        		(int)getResources().getDimension(R.dimen.grid_layout_scale_txt_margin_bottom));
	        focusPara.setLayoutParams(lParams);
	        focusPara.setTxtSize((int)getResources().getDimension(R.dimen.grid_layout_scale_txt_size));
			mMyFocus.updateShadowEffect(focusPara);
		}
	}

	/**
	 * While MyFocus is inside updateShadowEffect, key presses are consumed so the selection cannot
	 * move mid-update.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		if(mMyFocus !=null && mMyFocus.isAnimRun() ) {
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}

	

	/**
	 * checkNextFocusedIsNull compares prePosition from the previous release; only after that is
	 * this release's selection saved.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int position = getSelectedItemPosition();
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(checkNextFocusedIsNull(keyCode, position)) {
				mLauncher.showHome(true);
			}
			break;
		}
		prePosition = position;
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * The stored flag stops onFocusChanged from drawing the overlay in touch mode, and forwarding
	 * it to MyFocus hides the frame on entering touch mode.
	 */
	@Override
	public void onTouchModeChanged(boolean isInTouchMode) {
		this.isInTouchMode = isInTouchMode;
		super.onTouchModeChanged(isInTouchMode);
		if (mMyFocus != null) {
			mMyFocus.setIsInTouchMode(isInTouchMode);
		}
	}
}
