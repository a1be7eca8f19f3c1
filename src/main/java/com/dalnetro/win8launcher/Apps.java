/*
 * Shows three pages of app grids in one flipper: apps that can open video, apps that can open
 * audio, and every launchable app. Each grid's items come from Launcher.getLaunchableApps,
 * filtered by that page's mime type. A click starts the Intent stored with the clicked item. The
 * first page shown comes from the starting Intent's "menu_num" extra and defaults to the last
 * page.
 */
package com.dalnetro.win8launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

public class Apps extends Activity {

	// In the order of the pages of menu_flipper.
	public static enum E_MY_GRID_VIEW_ITEM {
		VIDEO, MUSIC, APPS
	}

	/**
	 * Both arrays are indexed by the enum's ordinal, so they must keep the enum's order. The null
	 * type for APPS means the list is not filtered.
	 */
	private static final int[] GRIDS = { R.id.gv_shortcut_video, R.id.gv_shortcut_music, R.id.gv_shortcut_app };
	private static final String[] MIME_TYPES = { "video/*", "audio/*", null };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_apps_view_flipper);

		MyAppsViewFlipper flipper = (MyAppsViewFlipper) findViewById(R.id.menu_flipper);
		for (E_MY_GRID_VIEW_ITEM item : E_MY_GRID_VIEW_ITEM.values()) {
			MyAppsGridView grid = (MyAppsGridView) findViewById(GRIDS[item.ordinal()]);
			// No focus frame here: the Apps layout has no MyFocus.
			grid.init(null, flipper);
			// The list is final so the click listener can read the same list the adapter shows,
			// and one position indexes both.
			final List<Map<String, Object>> apps = MyFocus.formatList(
					Launcher.getLaunchableApps(this, MIME_TYPES[item.ordinal()]), MyFocus.FOCUS_FLAG.CHILD);
			SimpleAdapter adapter = new SimpleAdapter(this, apps, R.layout.add_apps_grid_item,
					new String[] { "item_type", "item_name" }, new int[] { R.id.item_type, R.id.item_name });
			adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
				@Override
				public boolean setViewValue(View view, Object data, String textRepresentation) {
					// Icons arrive as Drawables under "item_type". Returning false for any other
					// value leaves the default binding, which sets the name as text.
					if (data instanceof Drawable) {
						((ImageView) view).setImageDrawable((Drawable) data);
						return true;
					}
					return false;
				}
			});
			grid.setAdapter(adapter);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Utility.startActivitySafe(Apps.this, (Intent) apps.get(position).get("file_path"));
				}
			});
		}
		flipper.showMenuView(getIntent().getIntExtra("menu_num", E_MY_GRID_VIEW_ITEM.APPS.ordinal()));
	}
}
