/*
 * A RelativeLayout tile that reacts to focus changes by describing its first child, its shadow
 * drawable, its scaling and its label placement in a MyFocus.FocusPara, then passing that to the
 * shared MyFocus given through init. init must run before the first focus change, because setFocus
 * uses mFocus without checking it. Home and favorite tiles also tell the hosting Launcher which
 * section to show, so for those ids the constructor's context must be a Launcher. Touches on a
 * tile whose image is labelled "Add" are recorded in static Launcher fields, and the layout
 * consumes every touch event except the release.
 */
package com.dalnetro.win8launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MyRelativeLayout extends RelativeLayout  {
	private String tag = "Foucs";
	private float scalePara = 1.1f;
	private float shortcutScalePara = 1.1f;
	private float framePara = 1.09f;
	private int animDelay = 0;
	private int animDuration;
	private final int MODE_HOME_RECT = 0;
	private final int MODE_HOME_SHORTCUT = 1;
	private final int MODE_CHILD_SHORTCUT = 2;
	private  Context  mContext;

    /**
     * Shared focus renderer set by init; every branch of setFocus uses it.
     */
    private MyFocus mFocus;
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public MyRelativeLayout(Context context) {
		super(context);
		mContext = context;
	}

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus)
			setFocus();
	};
	private static Rect imgRect;
	public void init(MyFocus focus){
		mFocus = focus;
	}
	
	public void setFocus() {

		// The branches differ only in small ways: whether the label text size is set, whether the
		// scale label is hidden, whether zoom mode is on, and the section switch for home and
		// favorite tiles.
		final int viewId = getId();

 		switch(viewId){
			case R.id.children_view: {
				MyFocus.FocusPara para = new MyFocus.FocusPara();
				// The effect is applied to child 0, not to this layout, so each tile's first child
				// must be the view that should grow and cast the shadow.
				para.setView(this.getChildAt(0));
				para.setShadowResId(getShadowResId(viewId));

				para.setFocus(MyFocus.E_FOCUS.FOCUS);
				para.setIsShowImage(true);
				para.setScaleMode(MyFocus.FOCUS_SCALE_MODE.PERCENT);
				// Percent mode with a value of 0; the actual scaling is up to MyFocus.
				para.setScaleValue(0);
				para.setHideScaleMode(false);
				// getDimension returns pixels as a float, and the cast truncates them to whole
				// pixels.
				para.setTxtSize((int) getResources().getDimension(R.dimen.home_scale_txt_size));//set text size
				RelativeLayout.LayoutParams tmpParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The scale label is placed at the bottom centre of the tile, inset by the left,
				// right and bottom margin dimensions.
				tmpParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				tmpParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				tmpParams.setMargins((int) getResources().getDimension(R.dimen.home_scale_txt_margin_left), 0, (int) getResources().getDimension(R.dimen.home_scale_txt_margin_right), (int) getResources().getDimension(R.dimen.home_scale_txt_margin_bottom));
				para.setLayoutParams(tmpParams);
				mFocus.updateShadowEffect(para);
			} 
			break;
			case R.id.layout_home:
			case R.id.layout_favorite:{
				// layout_home calls showHome(true), and layout_favorite passes this tile to
				// showFavorite; both casts fail unless the context is a Launcher.
				if(viewId == R.id.layout_home){
					((Launcher)mContext).showHome(true);
				}else{
					((Launcher)mContext).showFavorite(this);
				}
				
				MyFocus.FocusPara para = new MyFocus.FocusPara();
				para.setView(this.getChildAt(0));
				para.setShadowResId(getShadowResId(viewId));

				para.setFocus(MyFocus.E_FOCUS.FOCUS);
				para.setIsShowImage(true);
				para.setScaleMode(MyFocus.FOCUS_SCALE_MODE.PERCENT);
				para.setScaleValue(0);
				// For home and favorite tiles the scale label is hidden and no text size is set,
				// unlike every other branch.
				para.setHideScaleMode(true);
				RelativeLayout.LayoutParams tmpParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				tmpParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				tmpParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				tmpParams.setMargins((int) getResources().getDimension(R.dimen.home_scale_txt_margin_left), 0, (int) getResources().getDimension(R.dimen.home_scale_txt_margin_right), (int) getResources().getDimension(R.dimen.home_scale_txt_margin_bottom));
				
				para.setLayoutParams(tmpParams);
				mFocus.updateShadowEffect(para);
			}
			break;
			case R.id.layout_pads: {
				MyFocus.FocusPara para = new MyFocus.FocusPara();
				para.setView(this.getChildAt(0));
				para.setShadowResId(getShadowResId(viewId));

				para.setFocus(MyFocus.E_FOCUS.FOCUS);
				para.setIsShowImage(true);
				para.setScaleMode(MyFocus.FOCUS_SCALE_MODE.PERCENT);
				para.setScaleValue(0);
				para.setHideScaleMode(false);
				para.setTxtSize((int) getResources().getDimension(R.dimen.home_scale_txt_size));//set text size
				RelativeLayout.LayoutParams tmpParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				tmpParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				tmpParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				tmpParams.setMargins((int) getResources().getDimension(R.dimen.home_scale_txt_margin_left), 0, (int) getResources().getDimension(R.dimen.home_scale_txt_margin_right), (int) getResources().getDimension(R.dimen.home_scale_txt_margin_bottom));
			 
				para.setLayoutParams(tmpParams);
				mFocus.updateShadowEffect(para);
			} 
			break;
			case R.id.layout_xbmc: {
				MyFocus.FocusPara para = new MyFocus.FocusPara();
				para.setView(this.getChildAt(0));
				para.setShadowResId(getShadowResId(viewId));

				para.setFocus(MyFocus.E_FOCUS.FOCUS);
				para.setIsShowImage(true);
				// Only the layout_xbmc tile turns on zoom mode.
				para.setZoomMode(true);
				para.setScaleMode(MyFocus.FOCUS_SCALE_MODE.PERCENT);
				para.setScaleValue(0);
				para.setHideScaleMode(false);
				para.setTxtSize((int) getResources().getDimension(R.dimen.home_scale_txt_size));//set text size
				RelativeLayout.LayoutParams tmpParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				tmpParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				tmpParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				tmpParams.setMargins((int) getResources().getDimension(R.dimen.home_scale_txt_margin_left), 0, (int) getResources().getDimension(R.dimen.home_scale_txt_margin_right), (int) getResources().getDimension(R.dimen.home_scale_txt_margin_bottom));
				
				para.setLayoutParams(tmpParams);
				mFocus.updateShadowEffect(para);
			}
			break;
			default: {
				MyFocus.FocusPara para = new MyFocus.FocusPara();
				para.setView(this.getChildAt(0));
				para.setShadowResId(getShadowResId(viewId));

				para.setFocus(MyFocus.E_FOCUS.FOCUS);
				para.setIsShowImage(true);
				para.setScaleMode(MyFocus.FOCUS_SCALE_MODE.PERCENT);
				para.setScaleValue(0);
				para.setHideScaleMode(false);
				para.setTxtSize((int) getResources().getDimension(R.dimen.home_scale_txt_size));//set text size
				RelativeLayout.LayoutParams tmpParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				tmpParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				tmpParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				tmpParams.setMargins((int) getResources().getDimension(R.dimen.home_scale_txt_margin_left), 0, (int) getResources().getDimension(R.dimen.home_scale_txt_margin_right), (int) getResources().getDimension(R.dimen.home_scale_txt_margin_bottom));
			
				para.setLayoutParams(tmpParams);
				mFocus.updateShadowEffect(para);
			} 
			break;
		}

	}

	/**
	 * Two tile ids get their own shadows, as MyFocus.getShadow picks them; every other tile gets
	 * shadow_normal.
	 */
	private int getShadowResId(int viewId){
		switch(viewId){
		case R.id.layout_xbmc:
			return R.drawable.shadow_xbmc;
		case R.id.layout_weather_calendar:
			return R.drawable.shadow_weather_calendar;
		default:
			return R.drawable.shadow_normal;
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// Every press resets Launcher.startX to -1.
			Launcher.startX = -1;
			
			// View.toString() ends with the id entry name after "/" followed by "}", which is why
			// the comparison below includes the closing brace.
			String sTmp = String.valueOf(this);
			String viewName = sTmp.substring(sTmp.indexOf("/") + 1);
			if (viewName.equals("layout_weather_calendar}")) {
				Intent appsoIntent = new Intent();
				ComponentName cn = new ComponentName("com.dropbox.android","com.dropbox.android.activity.DropboxBrowser");   
				appsoIntent.setComponent(cn);

				Utility.startActivitySafe(mContext,appsoIntent);
			}
			
			// When child 0 is an ImageView, child 1 is cast to TextView, so such tiles must have a
			// TextView second child.
			if (this.getChildAt(0) instanceof ImageView) {
				ImageView img = (ImageView) this.getChildAt(0);
				TextView Add_TextView = (TextView)this.getChildAt(1);
				
				// The tile counts as a pressed "Add" button only if its image has a drawable and
				// its label text equals "Add"; it is then stored in Launcher.pressedAddButton.
				if (img != null && img.getDrawable() != null && Add_TextView.getText().equals("Add")) {
					Launcher.isAddButtonBeTouched = true;
					Launcher.pressedAddButton = this;			
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// The release returns false, and every other action returns true, so this layout keeps
			// receiving the rest of each gesture it starts.
			return ret;
		}
		return true;
	};

	
}
