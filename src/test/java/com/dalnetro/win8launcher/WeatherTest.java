/*
 * Drives the launcher's weather panel end to end under Robolectric. Each test registers past the
 * licence check, starts Launcher and waits until the first weather reply is shown. Requests go to
 * the local WeatherStub, so every value on screen follows from its kelvin table. Queries are typed
 * into the city field and sent either by a click or by the centre key. The city choice screen is
 * opened over a paused launcher, and the launcher is then resumed. Stored state is read back
 * through Utility.dbManager and ConfigWT, both shared statics that TestSupport.setUp resets first.
 */
package com.dalnetro.win8launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class WeatherTest {
    private ActivityController<Launcher> mController;
    private Launcher mLauncher;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        TestSupport.register();
        mController = Robolectric.buildActivity(Launcher.class).setup();
        mLauncher = mController.get();
        // 41℉ is 278.15 K, the only row of the stub's table at that temperature: (278.15 − 273.15)
        // × 9/5 + 32 = 41. Waiting for it means the first fetch has come back before any test
        // acts.
        waitForWeather("41℉");
    }

    private String text(int id) {
        return ((TextView) mLauncher.findViewById(id)).getText().toString();
    }

    /**
     * Polls through TestSupport.waitUntil, which idles the main looper between checks, so replies
     * handed back from fetch threads are applied before each comparison.
     */
    private void waitForWeather(final String temperature) throws Exception {
        TestSupport.waitUntil(() -> text(R.id.tv_current).equals(temperature));
    }

    /**
     * With okKey true the button gets DPAD_CENTER down and up; with false it gets performClick, so
     * both ways of starting a query are exercised. The looper is then run one second ahead so that
     * posted and delayed work runs.
     */
    private void query(String city, boolean okKey) {
        ((EditText) mLauncher.findViewById(R.id.tv_city)).setText(city);
        View button = mLauncher.findViewById(R.id.query_wearther);
        if (okKey) {
            TestSupport.pressKey(button, KeyEvent.KEYCODE_DPAD_CENTER);
        } else {
            button.performClick();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * table_key is a shared static that chooses what dbManager.query reads, so it is set right
     * before each read; TestSupport.register writes with keys 1, 2 and 4.
     */
    private static String storedCity() {
        MyDateHelper.table_key = 3;
        return Utility.dbManager.query();
    }

    @Test
    public void queryShowsTheTypedCitysWeather() throws Exception {
        query("Chicago", false);
        // Chicago is 268.15 K in the stub: −5 ℃, which is 23℉.
        waitForWeather("23℉");
        assertEquals("Snow", text(R.id.tv_desc));
        ImageView icon = (ImageView) mLauncher.findViewById(R.id.iv_ico);
        assertEquals(R.drawable.hd, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("Chicago", storedCity());
        WeatherContainers widget = new WeatherContainers(mLauncher);
        widget.init(mLauncher);
        widget.updateData(((WeatherContainersNew) mLauncher.findViewById(R.id.WeatherContainers)).getOwm());
        // A second WeatherContainers is fed the data object of the one on screen. 19℉ comes from
        // temp_min: 268.15 − 2 = 266.15 K, which is −7 ℃ or 19.4℉, shown as 19.
        assertEquals("19℉", ((TextView) widget.findViewById(R.id.tv_low)).getText().toString());

        // Atlantis is not in the stub's table and gets 404. The city is still stored, but the
        // Chicago values must stay on screen.
        query("Atlantis", true);
        assertEquals("Atlantis", storedCity());
        TestSupport.waitUntil(() -> !Launcher.qureystate);
        Thread.sleep(500); // the fetch of the unknown city, on its own thread
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("23℉", text(R.id.tv_current));
        assertEquals("Snow", text(R.id.tv_desc));
    }

    private CountriesAndCitesActivity openCountries() {
        // The launcher is paused while the other activity is up, so mController.resume later acts
        // as the return to the home screen.
        mController.pause();
        return Robolectric.buildActivity(CountriesAndCitesActivity.class).setup().get();
    }

    private static ListView list(CountriesAndCitesActivity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    private static void choose(ListView list, int position) {
        // performItemClick is given the row's view, so the list must already have laid out a child
        // at that position.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void chosenCountryAndCityShowOnTheHomeScreen() throws Exception {
        CountriesAndCitesActivity countries = openCountries();
        ListView countryList = list(countries, R.id.lv_countries);
        assertEquals(4, countryList.getCount());
        choose(countryList, 1);
        // Choosing a row fills the country field, and the filter then narrows the list to that one
        // country.
        TestSupport.waitUntil(() -> countryList.getCount() == 1);
        assertEquals("United Kingdom", ((EditText) countries.findViewById(R.id.et_country)).getText().toString());
        ListView cityList = list(countries, R.id.lv_cities);
        // Idle so the city list is filled for the chosen country before its first row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        choose(cityList, 0);
        assertEquals("London", ((EditText) countries.findViewById(R.id.et_city)).getText().toString());
        countries.findViewById(R.id.btn_confirm).performClick();
        assertTrue(countries.isFinishing());

        mController.resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // London is 283.15 K in the stub, which is 10℃.
        waitForWeather("10℃");
        assertEquals("Rain", text(R.id.tv_desc));
        assertEquals("London", text(R.id.tv_city));
        assertEquals("London", storedCity());
        // The test expects the changed-weather flag to be clear once the resumed launcher has
        // fetched for the new city.
        assertFalse(ConfigWT.getConfig(mLauncher).getWeatherChanged());
    }

    @Test
    public void typingFiltersAndBadEntriesShowTheirErrors() throws Exception {
        CountriesAndCitesActivity countries = openCountries();
        ListView countryList = list(countries, R.id.lv_countries);
        EditText country = (EditText) countries.findViewById(R.id.et_country);
        EditText city = (EditText) countries.findViewById(R.id.et_city);
        TextView error = (TextView) countries.findViewById(R.id.tv_error);
        View confirm = countries.findViewById(R.id.btn_confirm);

        // The filter matches inside names, not only at the start: "an" is found in both France and
        // Germany.
        country.setText("an");
        TestSupport.waitUntil(() -> countryList.getCount() == 2);
        assertEquals("France", ((WeatherCityConfigInfo) countryList.getItemAtPosition(0)).getCountryFullName());
        assertEquals("Germany", ((WeatherCityConfigInfo) countryList.getItemAtPosition(1)).getCountryFullName());

        country.setText("France");
        TestSupport.waitUntil(() -> countryList.getCount() == 1);
        // A country alone is rejected with the city error, and the screen stays open.
        confirm.performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(countries.getString(R.string.city_error), error.getText().toString());
        assertFalse(countries.isFinishing());

        country.setText("Atlantis");
        city.setText("Paris");
        TestSupport.waitUntil(() -> countryList.getCount() == 0);
        // When the country matches nothing, the country error is shown even though a city is
        // typed, and nothing is marked as changed.
        confirm.performClick();
        assertEquals(countries.getString(R.string.country_error), error.getText().toString());
        assertFalse(countries.isFinishing());
        assertFalse(ConfigWT.getConfig(countries).getWeatherChanged());
    }
}
