/*
 * Home screen activity. On create, it hands off to Registers and finishes when any of the three
 * Utility checks holds. Otherwise it ties the tiles and the favorites grid to the shared MyFocus
 * frame, fills the photo slideshow from four drawables and starts a weather fetch. While resumed,
 * a Handler polls once a second and fetches the weather again when qureystate is set or the stored
 * city has changed, and pausing drops that poll. The static getLaunchableApps builds the item maps
 * that both this screen and Apps show.
 */
package com.dalnetro.win8launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Launcher extends Activity {

	/**
	 * These are public static state. This class writes FilesDir, isShowHomePage, sercheStatus and
	 * qureystate, and reads sercheStatus and qureystate. The other fields are only declared here.
	 */
	public static boolean IntoCustomActivity;
	public static boolean isShowHomePage = true;
	public static int startX = -1;
	public static boolean isAddButtonBeTouched;
	public static MyRelativeLayout pressedAddButton;
	public static boolean sercheStatus;
	public static File FilesDir;
	public static boolean qureystate;

	private static final int[] TILES = { R.id.layout_home, R.id.layout_favorite,
			R.id.layout_xbmc, R.id.layout_video, R.id.layout_music, R.id.layout_apps,
			R.id.layout_setting, R.id.layout_browser, R.id.layout_add_on_install,
			R.id.layout_weather_calendar, R.id.layout_pads };
	private static final int[] PHOTOS = { R.drawable.item_1, R.drawable.item_2,
			R.drawable.item_3, R.drawable.item_4 };
	/**
	 * This is the number of milliseconds between weather checks, and also the wait before the
	 * first check after a resume.
	 */
	private static final long WEATHER_CHECK_DELAY = 1000;

	private MyFocus mMyFocus;
	private MyHomeViewFlipper mHomeFlipper;
	private WeatherContainersNew mWeather;
	private final OpenWeatherMapUtility mWeatherUtility = new OpenWeatherMapUtility();
	private final Handler mHandler = new Handler();

	// While sercheStatus holds, looks once a second for a weather query or a changed city.
	private final Runnable mWeatherCheck = new Runnable() {
		@Override
		public void run() {
			if (sercheStatus) {
				if (qureystate || ConfigWT.getConfig(Launcher.this).getWeatherChanged()) {
					updateWeather();
				}
				// The runnable posts itself again only while sercheStatus is true, so clearing the
				// flag ends the loop after the current run.
				mHandler.postDelayed(this, WEATHER_CHECK_DELAY);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FilesDir = getFilesDir();
		Utility.initDbManger(this);
		// When a check holds, the layout is never set. Without the return, the findViewById calls
		// below would find no views on this finishing activity.
		if (Utility.isCodeStatus() || Utility.isRegistStatus() || Utility.isTimeSame()) {
			startActivity(new Intent(this, Registers.class));
			finish();
			return;
		}
		setContentView(R.layout.main);

		mMyFocus = (MyFocus) findViewById(R.id.layout_myfocus);
		mHomeFlipper = (MyHomeViewFlipper) findViewById(R.id.home_menu_flipper);
		mHomeFlipper.init(mMyFocus);
		for (int id : TILES) {
			MyRelativeLayout tile = (MyRelativeLayout) findViewById(id);
			tile.init(mMyFocus);
			tile.setOnTouchListener(new MyOnTouchListener(this, null));
		}

		MyGridLayout favorites = (MyGridLayout) findViewById(R.id.gv_shortcut);
		favorites.init(this, mMyFocus, mHomeFlipper);
		// Every launchable app, unfiltered, is laid out starting at index 0.
		favorites.setLayoutView(getLaunchableApps(this, null), 0);

		mWeather = (WeatherContainersNew) findViewById(R.id.WeatherContainers);
		mWeather.init(this);

		PhotoAdvContainer photos = (PhotoAdvContainer) findViewById(R.id.photoadv_container);
		photos.init(null, R.drawable.logo);
		ArrayList<BmpAndStrInfo> infos = new ArrayList<BmpAndStrInfo>();
		for (int resId : PHOTOS) {
			BmpAndStrInfo info = new BmpAndStrInfo();
			info.setBitmap(BitmapFactory.decodeResource(getResources(), resId));
			infos.add(info);
		}
		photos.updateData(infos);

		// This is the first fetch; later fetches come only from mWeatherCheck.
		updateWeather();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sercheStatus = true;
		// Removing any queued run first keeps a second resume from starting a second polling loop.
		mHandler.removeCallbacks(mWeatherCheck);
		mHandler.postDelayed(mWeatherCheck, WEATHER_CHECK_DELAY);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mWeatherCheck);
	}

	// Fetches the weather of the stored city off the UI thread and shows it on the widget.
	private void updateWeather() {
		// The flag is cleared before the fetch, so the poll does not start another fetch for the
		// same request.
		qureystate = false;
		ConfigWT config = ConfigWT.getConfig(this);
		MyDateHelper.table_key = 3;
		// A changed city is written to the store and shown at once. The flag is reset so later
		// polls do not fetch again for the same change.
		if (config.getWeatherChanged()) {
			config.setWeatherChanged(false);
			Utility.dbManager.updatecityName(config.getWeatherCity());
			mWeather.mTvCity.setText(config.getWeatherCity());
		}
		// The city used for the fetch is read back from the store, not taken from config.
		final String city = Utility.dbManager.query();
		mWeatherUtility.setCountry(config.getWeatherCountry());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A failed init is only logged. Whatever getOpenWeatherMap then returns is still
				// passed to the widget.
				try {
					mWeatherUtility.init(city);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final OpenWeatherMap owm = mWeatherUtility.getOpenWeatherMap();
				// Views may only be touched on the UI thread, so the result is handed back through
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mWeather.updateData(owm);
					}
				});
			}
		}).start();
	}

	public void showHome(boolean show) {
		isShowHomePage = show;
		// Page 0 of the home flipper is the home page and page 1 is the favorites page.
		mHomeFlipper.showMenuView(show ? 0 : 1);
	}

	public void showFavorite(View view) {
		showHome(false);
	}

	// The launcher's own icon for the packages that its tiles start, -1 for any other.
	public static int parseItemIcon(String packageName) {
		if ("com.android.tv.settings".equals(packageName)) {
			return R.drawable.icon_setting;
		} else if ("org.xbmc.kodi".equals(packageName)) {
			return R.drawable.icon_mediacenter;
		} else if ("com.android.browser".equals(packageName)) {
			return R.drawable.icon_browser;
		} else if ("com.dropbox.android".equals(packageName)) {
			return R.drawable.dropbox;
		}
		return -1;
	}

	// The launchable apps as item maps; with a mime type, only those that also open it.
	public static List<Map<String, Object>> getLaunchableApps(Context context, String mimeType) {
		PackageManager pm = context.getPackageManager();
		Set<String> viewers = new HashSet<String>();
		if (mimeType != null) {
			Intent view = new Intent(Intent.ACTION_VIEW);
			view.setType(mimeType);
			for (ResolveInfo info : pm.queryIntentActivities(view, 0)) {
				viewers.add(info.activityInfo.packageName);
			}
		}
		Intent main = new Intent(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
			if (mimeType != null && !viewers.contains(info.activityInfo.packageName)) {
				continue;
			}
			ComponentName cName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
			// This copies the MAIN/LAUNCHER intent, aimed at this one activity. NEW_TASK lets it
			// be started from a Context that is not an Activity.
			Intent intent = new Intent(main);
			intent.setComponent(cName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("item_name", info.loadLabel(pm).toString());
			map.put("item_type", info.loadIcon(pm));
			map.put("item_symbol", cName);
			map.put("file_path", intent);
			list.add(map);
		}
		return list;
	}
}
