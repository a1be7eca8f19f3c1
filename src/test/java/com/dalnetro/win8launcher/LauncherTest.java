/*
 * Robolectric tests of the home screen in a landscape 1280x720 configuration, after
 * TestSupport.register records a registration. setUp installs three apps, one under the package
 * that parseItemIcon maps to icon_mediacenter, then fully starts Launcher. The tests cover the
 * screen's parts and their content, tile starts on touch release, the focus frame and page
 * switching, favorites started by touch and by OK, the 12/24-hour clock, the status bar following
 * network and storage broadcasts, and the timed slideshow.
 */
package com.dalnetro.win8launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class LauncherTest {
    private ComponentName mPlayer;
    private Launcher mLauncher;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        mPlayer = TestSupport.installApp("com.example.player", "com.example.player.Main", "Player");
        TestSupport.installApp("org.xbmc.kodi", "org.xbmc.kodi.Splash", "Kodi");
        TestSupport.installApp("com.android.camera2", "com.android.camera.CameraLauncher", "Camera");
        // Without a recorded registration, onCreate would hand off to Registers and finish, and
        // none of the views checked below would exist.
        TestSupport.register();
        // setup runs the whole lifecycle up to visible, so the weather poll is posted and the
        // views are laid out.
        mLauncher = Robolectric.buildActivity(Launcher.class).setup().get();
    }

    private View view(int id) {
        return mLauncher.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private MyGridLayout favorites() {
        return (MyGridLayout) view(R.id.gv_shortcut);
    }

    /**
     * A favorite tile holds its icon at child 0 and its name at child 1. A name that is not found
     * fails the test.
     */
    private ViewGroup favorite(String name) {
        for (int i = 0; i < favorites().getChildCount(); i++) {
            ViewGroup tile = (ViewGroup) favorites().getChildAt(i);
            if (name.equals(((TextView) tile.getChildAt(1)).getText().toString())) {
                return tile;
            }
        }
        throw new AssertionError("no favorite " + name);
    }

    private int iconOf(ViewGroup tile) {
        // The check compares the resource the icon was loaded from, so it shows which drawable was
        // picked, not only that one was set.
        return shadowOf(((ImageView) tile.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns null when the tap started nothing.
     */
    private Intent released(int tileId) {
        TestSupport.tap(view(tileId));
        return shadowOf(mLauncher).getNextStartedActivity();
    }

    private int shownPage() {
        return ((MyHomeViewFlipper) view(R.id.home_menu_flipper)).getDisplayedChild();
    }

    @Test
    public void homeScreenShowsItsParts() throws Exception {
        assertFalse(mLauncher.isFinishing());
        // Each part must be shown on screen, which also requires all of its ancestors to be
        // visible, not only present in the tree.
        for (int id : new int[] { R.id.layout_home, R.id.layout_favorite, R.id.layout_xbmc, R.id.layout_video,
                R.id.layout_music, R.id.layout_apps, R.id.layout_setting, R.id.layout_browser,
                R.id.layout_add_on_install, R.id.layout_weather_calendar, R.id.layout_pads,
                R.id.status_bar, R.id.time_container, R.id.calendar_container, R.id.dropbox }) {
            assertTrue(view(id).isShown());
        }
        assertEquals("Home", text(R.id.tv_home));
        assertEquals("Favorite", text(R.id.tv_favorite));
        assertFalse(text(R.id.digital_clock_time).isEmpty());
        assertEquals(new SimpleDateFormat("yyyy").format(new Date()), text(R.id.digital_clock_year));
        assertEquals("New York", text(R.id.tv_city));
        // The weather is fetched on another thread and posted back, so the test waits for the text
        // instead of reading it at once.
        TestSupport.waitUntil(() -> text(R.id.tv_current).equals("41℉"));
        assertEquals("Clear", text(R.id.tv_desc));
        // Five children, matching the views tagged -1 and 0 through 3 that the slideshow test
        // looks up.
        assertEquals(5, ((ViewGroup) view(R.id.photoadv_container)).getChildCount());
        assertTrue(view(R.id.layout_myfocus).isShown());
        assertEquals(0, shownPage());

        // Player, Kodi, Camera and the launcher itself
        assertEquals(4, favorites().getChildCount());
        assertTrue(favorite("Player").getChildAt(0) instanceof ImageView);
    }

    @Test
    public void homeTilesStartTheirTargetsOnRelease() {
        // The settings component need not be installed, because Robolectric only checks that
        // activities resolve after checkActivities(true) further down.
        assertEquals(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"),
                released(R.id.layout_setting).getComponent());
        // The video, music and apps tiles, in the enum's order, each start Apps with their own
        // page as "menu_num".
        int[] appsTiles = { R.id.layout_video, R.id.layout_music, R.id.layout_apps };
        for (Apps.E_MY_GRID_VIEW_ITEM item : Apps.E_MY_GRID_VIEW_ITEM.values()) {
            Intent apps = released(appsTiles[item.ordinal()]);
            assertEquals(Apps.class.getName(), apps.getComponent().getClassName());
            assertEquals(item.ordinal(), apps.getIntExtra("menu_num", -1));
        }
        assertEquals(new ComponentName("org.xbmc.kodi", "org.xbmc.kodi.Splash"),
                released(R.id.layout_xbmc).getComponent());
        assertEquals(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"),
                released(R.id.layout_browser).getComponent());

        // This tile starts nothing at first and starts a component once ShadowBuild changes the
        // manufacturer, so its behavior depends on the manufacturer.
        assertNull(released(R.id.layout_add_on_install));
        ShadowBuild.setManufacturer("Dalnetro");
        assertEquals(new ComponentName("com.dalnetro.www", "com.dalnetro.www.MainActivity"),
                released(R.id.layout_add_on_install).getComponent());

        // From here on, only activities that resolve are started. Targets that are not installed
        // start nothing and show the activity_not_found toast instead.
        shadowOf(mLauncher.getApplication()).checkActivities(true);
        assertNull(released(R.id.layout_browser));
        assertNull(released(R.id.layout_weather_calendar));
        assertEquals(mLauncher.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void focusPlacesTheFrameAndSwitchesPages() {
        // The frame must cover the tile's first child in screen coordinates, matching its global
        // visible rectangle in position and size.
        View tile = view(R.id.layout_apps);
        assertTrue(tile.requestFocus());
        Rect rect = new Rect();
        ((ViewGroup) tile).getChildAt(0).getGlobalVisibleRect(rect);
        View frameView = ((MyFocus) view(R.id.layout_myfocus)).mIvFrame;
        AbsoluteLayout.LayoutParams frame = (AbsoluteLayout.LayoutParams) frameView.getLayoutParams();
        assertEquals(View.VISIBLE, frameView.getVisibility());
        assertEquals(rect.left, frame.x);
        assertEquals(rect.top, frame.y);
        assertEquals(rect.width(), frame.width);
        assertEquals(rect.height(), frame.height);

        // Focusing the favorite tile flips to page 1 and clears Launcher.isShowHomePage. Focusing
        // the home tile undoes both.
        assertTrue(view(R.id.layout_favorite).requestFocus());
        assertEquals(1, shownPage());
        assertFalse(Launcher.isShowHomePage);
        assertTrue(view(R.id.layout_home).requestFocus());
        assertEquals(0, shownPage());
        assertTrue(Launcher.isShowHomePage);
    }

    @Test
    public void favoritesStartTheirAppsAndLeftGoesHome() {
        view(R.id.layout_favorite).requestFocus();
        // Runs the work that the focus change posted before the favorite tiles are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The mapped package gets icon_mediacenter from parseItemIcon. The camera package gets
        // icon_camera, which parseItemIcon never returns, so that choice is made outside it.
        assertEquals(R.drawable.icon_mediacenter, iconOf(favorite("Kodi")));
        assertEquals(R.drawable.icon_camera, iconOf(favorite("Camera")));

        ViewGroup player = favorite("Player");
        // A touch release and OK on the focused tile must each start the same component.
        TestSupport.tap(player);
        assertEquals(mPlayer, shadowOf(mLauncher).getNextStartedActivity().getComponent());
        assertTrue(player.requestFocus());
        TestSupport.pressKey(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(mPlayer, shadowOf(mLauncher).getNextStartedActivity().getComponent());

        // With the favorites grid focused, left is expected to bring back the home page.
        assertTrue(favorites().requestFocus());
        mLauncher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        mLauncher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(0, shownPage());
    }

    @Test
    public void clocksFollowTheHourFormat() {
        // The hour format is picked up when a time broadcast arrives, so each setting change is
        // followed by a broadcast and an idle loop.
        Settings.System.putString(mLauncher.getContentResolver(), Settings.System.TIME_12_24, "24");
        mLauncher.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), text(R.id.digital_clock_time));
        // In 24-hour mode, the AM/PM view is left empty.
        assertEquals("", text(R.id.digital_clock_AM_PM));

        Settings.System.putString(mLauncher.getContentResolver(), Settings.System.TIME_12_24, "12");
        mLauncher.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new SimpleDateFormat("hh:mm").format(new Date()), text(R.id.digital_clock_time));
        // The marker is expected in its US form, whatever the default locale is.
        assertEquals(new SimpleDateFormat("a", Locale.US).format(new Date()), text(R.id.digital_clock_AM_PM));

        Date now = new Date();
        assertEquals(new SimpleDateFormat("MMMM").format(now), text(R.id.digital_clock_month));
        assertEquals(new SimpleDateFormat("dd").format(now), text(R.id.digital_clock_day));
        assertEquals(new SimpleDateFormat("EEEE").format(now), text(R.id.digital_clock_week));
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(now), text(R.id.digital_clock_date));
    }

    @Test
    public void statusBarFollowsTheBroadcasts() {
        ConnectivityManager cm = (ConnectivityManager) mLauncher.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wifi = (WifiManager) mLauncher.getSystemService(Context.WIFI_SERVICE);
        // An RSSI of -50 is expected to map to the top signal icon, wifi5.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setRssi(-50);
        shadowOf(wifi).setConnectionInfo(info);
        ImageView wifiIcon = (ImageView) view(R.id.status_wifi);

        // Each change is delivered as a CONNECTIVITY_ACTION broadcast. Only the icon for the
        // active, connected type is shown.
        setNetwork(cm, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        assertEquals(View.VISIBLE, wifiIcon.getVisibility());
        assertEquals(View.GONE, view(R.id.status_ethernet).getVisibility());
        assertEquals(R.drawable.wifi5, shadowOf(wifiIcon.getDrawable()).getCreatedFromResId());

        setNetwork(cm, ConnectivityManager.TYPE_ETHERNET, NetworkInfo.State.CONNECTED);
        assertEquals(View.VISIBLE, view(R.id.status_ethernet).getVisibility());
        assertEquals(View.GONE, wifiIcon.getVisibility());

        // A disconnected active network hides both icons.
        setNetwork(cm, ConnectivityManager.TYPE_ETHERNET, NetworkInfo.State.DISCONNECTED);
        assertEquals(View.GONE, view(R.id.status_ethernet).getVisibility());
        assertEquals(View.GONE, wifiIcon.getVisibility());

        assertEquals(View.GONE, view(R.id.status_sdcard).getVisibility());
        // Mounts under the sdcard1 and udisk0 paths show the sdcard and USB icons. A removal or an
        // eject hides each one again.
        media(Intent.ACTION_MEDIA_MOUNTED, "/storage/external_storage/sdcard1");
        media(Intent.ACTION_MEDIA_MOUNTED, "/storage/external_storage/udisk0");
        assertEquals(View.VISIBLE, view(R.id.status_sdcard).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.status_usb).getVisibility());
        media(Intent.ACTION_MEDIA_REMOVED, "/storage/external_storage/sdcard1");
        media(Intent.ACTION_MEDIA_EJECT, "/storage/external_storage/udisk0");
        assertEquals(View.GONE, view(R.id.status_sdcard).getVisibility());
        assertEquals(View.GONE, view(R.id.status_usb).getVisibility());
    }

    private void setNetwork(ConnectivityManager cm, int type, NetworkInfo.State state) {
        // Makes a NetworkInfo of the given type and state the active one before broadcasting the
        // change.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, type, 0, true, state));
        mLauncher.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void media(String action, String path) {
        // The storage path is sent as a file URI in the broadcast data.
        mLauncher.sendBroadcast(new Intent(action, Uri.parse("file://" + path)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void slideshowFadesInTheNextPictureEveryFiveSeconds() {
        ViewGroup photos = (ViewGroup) view(R.id.photoadv_container);
        // At first the view tagged -1 is visible. Five seconds later tag 1 is visible and tag 0
        // hidden, and after five more seconds tag 2 is visible and tag 1 hidden.
        assertEquals(View.VISIBLE, photos.findViewWithTag(-1).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, photos.findViewWithTag(1).getVisibility());
        assertEquals(View.INVISIBLE, photos.findViewWithTag(0).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, photos.findViewWithTag(2).getVisibility());
        assertEquals(View.INVISIBLE, photos.findViewWithTag(1).getVisibility());

        // taken off the screen and put back, the slideshow goes on
        ViewGroup tile = (ViewGroup) photos.getParent();
        tile.removeView(photos);
        // idleFor moves the looper's clock forward, so the five seconds pass without real waiting.
        // Tag 3 showing after reattach means the timer kept running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        tile.addView(photos);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, photos.findViewWithTag(3).getVisibility());
    }
}
