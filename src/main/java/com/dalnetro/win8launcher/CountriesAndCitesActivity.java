/*
 * Full-screen picker where the user chooses a country and a city for the weather, then saves them
 * through ConfigWT. Typing in the country field filters the countries list. Tapping a country
 * fills the field and gives the second list a new CitiesAdapter built from that country's cities,
 * and tapping a city fills the city field. The confirm button looks up the typed country by full
 * name among the countries now listed, stores its short name together with the city, sets the
 * weather-changed flag and closes the screen. Errors appear in one text view, and any edit clears
 * them.
 */
package com.dalnetro.win8launcher;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CountriesAndCitesActivity extends Activity {
    private RelativeLayout mQueryRelativeLayout;
    private TextView mErrorTextView;
    private TextView mLoadTextView;
    private EditText mCountryEditText;
    private ListView mCountriesListView;
    private CountriesAdapter mCountriesAdapter;
    private EditText mCityEditText;
    private ListView mCitiesListView;
    private CitiesAdapter mCitiesAdapter;
    private Button mConfirmButton;
    private ConfigWT mConfig;


    private int mCountryIndex;

    /**
     * Names which message the confirm handler shows: NONE and null show nothing.
     */
    public enum ERROR {
        NONE, COUNTRY, CITY
    };

    private void clearError() {
        if (mErrorTextView.getVisibility() == View.VISIBLE) {
            mErrorTextView.setVisibility(View.GONE);
        }
    }

    /**
     * which is a string resource id, passed on to setText(int).
     */
    private void showError(int which) {
        if (mErrorTextView.getVisibility() != View.VISIBLE)
            mErrorTextView.setVisibility(View.VISIBLE);
        mErrorTextView.setText(which);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, or Android throws when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_countries_cities);

        mConfig = ConfigWT.getConfig(this);
        mQueryRelativeLayout = (RelativeLayout) findViewById(R.id.rl_query);
        mErrorTextView = (TextView) findViewById(R.id.tv_error);
        mLoadTextView = (TextView) findViewById(R.id.tv_loading);

        mCountryEditText = (EditText) findViewById(R.id.et_country);

        mCountriesListView = (ListView) findViewById(R.id.lv_countries);
        TextView countriseEmpty = (TextView) findViewById(R.id.tv_countries);
        // The empty view takes the list's place whenever the adapter has no rows, for example
        // after a filter that matches nothing.
        mCountriesListView.setEmptyView(countriseEmpty);

        mCityEditText = (EditText) findViewById(R.id.et_city);

        mCountryEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides a shown error before the list is filtered again.
                clearError();
                if (mCountriesAdapter != null)
                    mCountriesAdapter.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCityEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearError();
                // mCitiesAdapter stays null until a country is tapped, so city text typed earlier
                // filters nothing. ArrayAdapter's own filter keeps names whose start, or the start
                // of one of their space-separated words, matches the text.
                if (mCitiesAdapter != null)
                    mCitiesAdapter.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCitiesListView = (ListView) findViewById(R.id.lv_cities);
        TextView citiesEmpty = (TextView) findViewById(R.id.tv_cities);
        mCitiesListView.setEmptyView(citiesEmpty);

        mCountriesAdapter = new CountriesAdapter(this,
                WeatherCityConfigInfoUtility.getUtility(this).getWeatherCityConfigInfos());
        mCountriesListView.setAdapter(mCountriesAdapter);
        mCountriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position refers to the filtered list, because the adapter serves its filtered
                // data.
                WeatherCityConfigInfo info = (WeatherCityConfigInfo) mCountriesAdapter.getItem(position);
                mCountryEditText.setText(info.getCountryFullName());
                // Each country tap replaces the cities adapter with one for that country.
                mCitiesAdapter = new CitiesAdapter(CountriesAndCitesActivity.this, info.getCities()) {
                };
                mCitiesListView.setAdapter(mCitiesAdapter);
            }
        });
        mCitiesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCityEditText.setText(mCitiesAdapter.getItem(position));
            }
        });

        mConfirmButton = (Button) findViewById(R.id.btn_confirm);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ERROR error = null;
                CountriesAdapter adapter = (CountriesAdapter) mCountriesListView.getAdapter();
                if (adapter == null) {
                    // With no adapter the handler returns at once and shows no message.
                    error = ERROR.NONE;
                    return;
                }
                int count = adapter.getCount();
                WeatherCityConfigInfo info = null;
                String newCity = mCityEditText.getText().toString().trim();
                // An empty city is reported first: error CITY makes the loop condition false, so
                // countries are not searched.
                if (TextUtils.isEmpty(newCity))
                    error = ERROR.CITY;
                else
                    error = ERROR.COUNTRY;
                // Only rows in the current filtered list are searched. A full-name match sets
                // error to null, which ends the loop; without one, error stays COUNTRY.
                for (int i = 0; i < count && error == ERROR.COUNTRY; i++) {
                    info = (WeatherCityConfigInfo) adapter.getItem(i);
                    String countryFullName = info.getCountryFullName();
                    String countryShortName = info.getCountryShortName();

                    // Example: typed " france " is trimmed and matches a row named "France", since
                    // case is ignored.
                    if (countryFullName.equalsIgnoreCase(mCountryEditText.getText().toString().trim())) {
                        error = null;
                        ConfigWT config = ConfigWT.getConfig(CountriesAndCitesActivity.this);
                        String country = config.getWeatherCountry();
                        String city = config.getWeatherCity();
                        // Saves and closes only when the country or the city differs from what is
                        // stored; confirming the same pair again leaves the screen open with no
                        // message.
                        if (!(country.equals(countryShortName) && city.equals(newCity))) {
                            config.setWeatherCountry(countryShortName);
                            config.setWeatherCity(newCity);
                            config.setWeatherChanged(true);
                            finish();
                        }
                    }
                }
                if (error != null) {
                    switch (error) {
                        case COUNTRY:
                            showError(R.string.country_error);
                            break;
                        case CITY:
                            showError(R.string.city_error);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes the back key-down; the matching key-up in onKeyUp closes the screen.
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
