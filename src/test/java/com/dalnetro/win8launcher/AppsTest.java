/*
 * Robolectric test of the Apps screen in a landscape 1280x720 configuration. setUp installs three
 * apps through TestSupport: one that views video, one that views audio and one that views neither,
 * so each page's filter has a known result. The test checks that the "menu_num" extra picks the
 * page shown, that each grid lists the expected apps, that right and left keys flip pages, and
 * that OK starts the focused video app.
 */
package com.dalnetro.win8launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class AppsTest {
    private ComponentName mVideo;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        // Only the video component is kept, because it is the one the OK key is expected to start.
        mVideo = TestSupport.installApp("com.example.video", "com.example.video.Main", "Video Player", "video/*");
        TestSupport.installApp("com.example.music", "com.example.music.Main", "Music Player", "audio/*");
        TestSupport.installApp("com.example.notes", "com.example.notes.Main", "Notes");
    }

    private Apps start(Apps.E_MY_GRID_VIEW_ITEM item) {
        // Apps reads this extra to choose which page to show first.
        Intent intent = new Intent().putExtra("menu_num", item.ordinal());
        return Robolectric.buildActivity(Apps.class, intent).setup().get();
    }

    private static MyAppsViewFlipper flipper(Apps apps) {
        return (MyAppsViewFlipper) apps.findViewById(R.id.menu_flipper);
    }

    /**
     * Names are read back from the adapter's items, which are the maps built by getLaunchableApps.
     */
    private static List<String> names(Apps apps, int gridId) {
        GridView grid = (GridView) apps.findViewById(gridId);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            names.add((String) ((Map<?, ?>) grid.getItemAtPosition(i)).get("item_name"));
        }
        return names;
    }

    /**
     * Sends a full down/up press, then runs queued main-looper work, so page flips and starts
     * posted by the handlers are done before the asserts.
     */
    private static void press(Apps apps, int keyCode) {
        apps.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        apps.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesListTheirAppsFlipAtTheEdgesAndStartTheChosenApp() {
        for (Apps.E_MY_GRID_VIEW_ITEM item : Apps.E_MY_GRID_VIEW_ITEM.values()) {
            assertEquals(item.ordinal(), flipper(start(item)).getDisplayedChild());
        }

        Apps apps = start(Apps.E_MY_GRID_VIEW_ITEM.VIDEO);
        assertEquals(Arrays.asList("Video Player"), names(apps, R.id.gv_shortcut_video));
        // findViewById returns the first match in the tree, which is a cell of the video grid.
        // This shows the binder set the name text.
        assertEquals("Video Player", ((TextView) apps.findViewById(R.id.item_name)).getText().toString());
        assertEquals(Arrays.asList("Music Player"), names(apps, R.id.gv_shortcut_music));
        // Four items: the three installed apps plus the launcher's own launcher entry.
        assertEquals(4, names(apps, R.id.gv_shortcut_app).size());

        // Right from the video page moves the flipper to the music page, and left moves it back.
        press(apps, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(Apps.E_MY_GRID_VIEW_ITEM.MUSIC.ordinal(), flipper(apps).getDisplayedChild());
        press(apps, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(Apps.E_MY_GRID_VIEW_ITEM.VIDEO.ordinal(), flipper(apps).getDisplayedChild());

        // A fresh start puts the video page back in front with its first cell focused, so OK
        // starts the video app.
        apps = start(Apps.E_MY_GRID_VIEW_ITEM.VIDEO);
        press(apps, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(mVideo, shadowOf(apps).getNextStartedActivity().getComponent());
    }
}
