/*
 * GridLayout that builds one tile per item map for an app grid and hands each tile the shared
 * MyFocus overlay. init must run before setLayoutView, because tiles are initialised with the
 * stored MyFocus, and setLayoutView replaces any existing tiles on each call. Each tile's key and
 * touch handling goes through listeners built from the item's file_path, and releasing the left
 * key can ask the Launcher to show the home page.
 */
package com.dalnetro.win8launcher;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class MyGridLayout extends GridLayout {
	private static final int FLAG_CHILD_VIEW = 1;
	private static final int FLAG_HOME = 1;
	
	private static final String TAG = "MyGridLayout";
	private int prePosition;
	private boolean isInTouchMode;
	/**
	 * Set only by the attribute-set constructor, and setLayoutView inflates tiles through it.
	 */
	private Context mContext;
	private Launcher mLauncher;
	private MyFocus mMyFocus;
	private final String strCameraApp = "com.android.camera.CameraLauncher";
	private MyHomeViewFlipper mMyViewFlipper;
	public final boolean DEBUG = false;
	public MyGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	public MyGridLayout(Context context) {
		super(context);
	}

	/**
	 * LEFT reports whether prePosition is the first item or sits in column 0; RIGHT reports
	 * whether it is the last position or sits in the last column. The position argument is not
	 * read, and for RIGHT the total is GridLayout's column count.
	 */
	@SuppressLint("NewApi")
	private boolean checkNextFocusedIsNull(int keyCode, int position) {
		boolean b = false;

		int numColums = getNumColumns();
		int totalCount = getColumnCount();
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(prePosition == 0 || (prePosition % numColums) == 0) {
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

	private int getNumColumns() {
		return 0;
	}

	/**
	 * Clears existing tiles and then adds one per map, in list order; the flag argument is not
	 * read.
	 */
	public void setLayoutView(List<Map<String, Object>> list, int flag) {
		int index = 0;
		if(getChildCount() > 0 ) { 
			removeAllViews();
		}
	    for (Map<String, Object> map : list) {

	    	// Inflated without a parent, so addView below gives it GridLayout's default params.
	    	// The root must be a MyRelativeLayout, child 0 an ImageView and child 1 a TextView, or
	    	// the casts throw.
	    	ViewGroup ll = (ViewGroup) ViewGroup.inflate(mContext, R.layout.childgrid_item, null);
	    	((MyRelativeLayout)ll).init(mMyFocus);
	    	((TextView)ll.getChildAt(1)).setText((String) map.get("item_name"));
	    	ImageView img_bg = (ImageView)ll.getChildAt(0);
			img_bg.setBackgroundResource(R.drawable.app_item);
	    	// A Drawable item_type marks an installed app. Icon precedence is the camera override,
	    	// then parseItemIcon, then the app's own drawable; any other type shows the add-item
	    	// placeholder.
	    	if (map.get("item_type") instanceof Drawable) {
		        ComponentName cName = (ComponentName) map.get("item_symbol");
		        String str = cName.getPackageName();
		        int loadIcon = Launcher.parseItemIcon(str);
		        if(map.get("file_path").toString().contains(strCameraApp))
		        	img_bg.setImageResource(R.drawable.icon_camera);
		        else if(loadIcon != -1) {
					img_bg.setImageResource(loadIcon);
				} else {
					img_bg.setImageDrawable((Drawable) map.get("item_type"));
				}
		      	
		    } else
		      img_bg.setImageResource(R.drawable.item_img_add);
	    	
	       
	        ll.setOnKeyListener(new MyOnKeyListener(mContext, map.get("file_path")));
	        ll.setOnTouchListener(new MyOnTouchListener(mContext, map.get("file_path")));
	        ll.setFocusable(true);
			
			
			// Lets a tile hold focus, and so receive the overlay, while the device is in touch
			// mode.
			ll.setFocusableInTouchMode(true);
			
			ll.setPadding(10,10,10,10);          /* the first is left */
			// The tile itself takes focus before its icon or label.
			ll.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			addView(ll);
			
	        index++;
	    }
	}
	
	
	
	

	/**
	 * Must run before setLayoutView and before any left-key release, since both use these
	 * references.
	 */
	public void init(Launcher launcher, MyFocus myFocus, MyHomeViewFlipper myViewFlipper) {
		mMyFocus = myFocus;
		mLauncher = launcher;
		mMyViewFlipper = myViewFlipper;
	}

	

	
	/**
	 * On a left-key release that checkNextFocusedIsNull reports as the left edge, asks the
	 * Launcher to show home. The event is always passed on to GridLayout afterwards.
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
		return super.onKeyUp(keyCode, event);
	}

	private int getSelectedItemPosition() {
		return 0;
	}
}
