/*
 * Touch handler for launcher tiles that identifies the touched tile by the resource entry name of
 * its first child ImageView, and on finger release starts the activity tied to that name. On
 * finger press it hands the event to the tile's own onTouchEvent for a fixed set of names, so the
 * tile can react to the press. Names without a fixed target launch the Intent given at
 * construction, if there is one.
 */
package com.dalnetro.win8launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class MyOnTouchListener implements View.OnTouchListener {
	private Context mContext;
    /**
     * Default launch target for tiles with no fixed mapping; it is cast to Intent at launch time,
     * so it must hold an Intent or null.
     */
    private Object appPath;
    public  boolean  debuge=false;
	private int NUM_VIDEO = 0;
	private int NUM_APP = 1;
	private int NUM_MUSIC = 2;
	private String img_xbmc;
	private String img_xbmc_path;
	public MyOnTouchListener(Context context, Object appPath) {
		super();
		mContext = context;
		this.appPath = appPath;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView img;
		String strPath;
		String vName;
		if (event.getAction() == MotionEvent.ACTION_UP) {// 手指松开
			// Requires v to be a ViewGroup whose child 0 is an ImageView with an id assigned,
			// otherwise the cast or the name lookup throws.
			img = (ImageView) ((ViewGroup) v).getChildAt(0);
			strPath = img.getResources().getResourceName(img.getId());
			// Resource names look like "package:type/entry", so the text after the first "/" is
			// the entry, e.g. "pkg:id/img_apps" gives "img_apps".
			vName = strPath.substring(strPath.indexOf("/") + 1);
			Log.i("20151206","vName:" + strPath);
			if (vName.equals("img_setting")) {
				Intent intent = new Intent();
				ComponentName mComponentName = new ComponentName(
						"com.android.tv.settings",
						"com.android.tv.settings.MainSettings");
				intent.setComponent(mComponentName);
				Utility.startActivitySafe(mContext,intent);
			} else if (vName.equals("img_video_md")) {
				// The three grid tiles all open the Apps screen and differ only in the "menu_num"
				// extra, which is the enum ordinal, so reordering E_MY_GRID_VIEW_ITEM changes
				// which menu each tile opens.
				Intent appsoIntent = new Intent(mContext, Apps.class);
				appsoIntent.putExtra("menu_num", Apps.E_MY_GRID_VIEW_ITEM.VIDEO.ordinal());
				Utility.startActivitySafe(mContext,appsoIntent);
			} else if (vName.equals("img_music_md")) {
				Intent appsoIntent = new Intent(mContext, Apps.class);
				appsoIntent.putExtra("menu_num", Apps.E_MY_GRID_VIEW_ITEM.MUSIC.ordinal());
				Utility.startActivitySafe(mContext,appsoIntent);
			} else if (vName.equals("img_apps")) {
				Intent appsoIntent = new Intent(mContext, Apps.class);
				appsoIntent.putExtra("menu_num", Apps.E_MY_GRID_VIEW_ITEM.APPS.ordinal());
				Utility.startActivitySafe(mContext,appsoIntent);
			} else if (vName.equals("img_xbmc")) {
				Intent intent = new Intent();

				ComponentName mComponentName = new ComponentName(
						"org.xbmc.kodi",
						"org.xbmc.kodi.Splash");

				intent.setComponent(mComponentName);
				Utility.startActivitySafe(mContext,intent);
			} else if (vName.equals("img_add_on_install")) {
				// The add-on tile launches only when WebUtility.isDalnetro() returns true;
				// otherwise the release does nothing.
				if (WebUtility.isDalnetro()) {
					Intent intent = new Intent();

					ComponentName mComponentName = new ComponentName(
							"com.dalnetro.www",
							"com.dalnetro.www.MainActivity");
					intent.setComponent(mComponentName);
					Utility.startActivitySafe(mContext,intent);
				}
			} else if (vName.equals("img_browser")) {
				Intent intent = new Intent();
				ComponentName mComponentName = new ComponentName(
						"com.android.browser",
						"com.android.browser.BrowserActivity");
				intent.setComponent(mComponentName);
				Utility.startActivitySafe(mContext,intent);
			} else if (vName.equals("img_weather_calendar")) {
				Intent intent = new Intent();
				ComponentName mComponentName = new ComponentName(
						"com.dropbox.android",
						"com.dropbox.android.activity.DropboxBrowser");
				intent.setComponent(mComponentName);
				Utility.startActivitySafe(mContext,intent);
			} else {
				// Any other name starts the Intent held in appPath; with a null appPath the
				// release is ignored.
				if (appPath!= null)
					mContext.startActivity((Intent) appPath);
			}
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {// 手指按下
			img = (ImageView) ((ViewGroup) v).getChildAt(0);
			strPath = img.getResources().getResourceName(img.getId());
			vName = strPath.substring(strPath.indexOf("/") + 1);
			// For these names the tile's own onTouchEvent decides whether the press is consumed,
			// and its result becomes this listener's result.
			if (vName.equals("img_video_md") || vName.equals("img_video_md")
					|| vName.equals("img_add_on_install")
					|| vName.equals("img_xbmc")
					|| vName.equals("img_weather_calendar")
					|| vName.equals("img_music_md")
					|| vName.equals("img_local")
					|| vName.equals("img_browser")) {
				return v.onTouchEvent(event);
			}
		}
		// Returning false leaves the event to the view's normal handling; every release ends here.
		return false;
	}

}
