/*
 * Shows the current temperature, icon and condition from an OpenWeatherMap object, and lets the
 * user type a city name into an EditText and submit it. init inflates weather_layout once and
 * wires the views. Submitting, by clicking the query button or pressing center or enter on it,
 * stores the typed name through Utility.dbManager and sets the shared MyDateHelper.table_key and
 * Launcher.qureystate values. updateData renders the stored data only while focused, and regaining
 * focus replays it.
 */
package com.dalnetro.win8launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class WeatherContainersNew extends RelativeLayout {
    private static boolean DEBUG = false;
    /**
     * Text last submitted from the city field, written by both submit handlers.
     */
    public String cityname;
    public ImageView mIvIco;
    public TextView mTvDesc;
    public TextView mTvText;
    public TextView mTvCurrent;
    public Button query_Button;
    public EditText  mTvCity;
    private TextView mTvLow;
    private TextView mTvMidSymbol;
    private TextView mTvHigh;
    private View mWeatherView;

    private boolean mAttached;
    /**
     * Starts true so updateData renders before the first focus change.
     */
    private boolean mFocused = true;
    private OpenWeatherMap mOpenWeatherMap;
    private Context mContext;

    private LayoutInflater mInflater = null;

    private String mMidSymbol = "/";
    private String mTempSign = "℃";
    public Launcher mlauncher;

    public WeatherContainersNew(Context context) {
        super(context);
    }

    public WeatherContainersNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherContainersNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflation happens only on the first call because mInflater is set then. setupWeatherView
     * runs every time, which reattaches the listeners and reloads the city field.
     */
    public void init(Context context) {
        mContext = context;
        if (mInflater == null) {
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mWeatherView = mInflater.inflate(R.layout.weather_layout, null);
            addView(mWeatherView);
        }
        setupWeatherView();
    }

    private void setupWeatherView() {
    	 mIvIco = (ImageView) mWeatherView.findViewById(R.id.iv_ico);
        
        // tv_city is cast to EditText here, so weather_layout must declare it as one or this cast
        // throws ClassCastException.
        mTvCity = (EditText) mWeatherView.findViewById(R.id.tv_city);
        mTvCurrent = (TextView) mWeatherView.findViewById(R.id.tv_current);
        query_Button = (Button) mWeatherView.findViewById(R.id.query_wearther);
        query_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field at click time, so the name stored is whatever the user has
                // typed, possibly empty.
                cityname = mTvCity.getText().toString();
                MyDateHelper.table_key =3;
                Utility.dbManager.updatecityName(cityname);
                Launcher.qureystate=true;
            }
        });
        query_Button.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                // Only ACTION_DOWN is handled, so a held key repeats the submission with each
                // repeated down event. Returning false leaves the event unconsumed, so the
                // button's own key handling still runs.
                switch (keyEvent.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        //按下按键后的操作
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                            case KeyEvent.KEYCODE_ENTER:
                                cityname = mTvCity.getText().toString();
                                MyDateHelper.table_key =3;
                                Utility.dbManager.updatecityName(cityname);
                                Launcher.qureystate=true;
                                break;
                        }
                        break;
                }
                return false;
            }
        });

        // Set to the same value the submit handlers use, before query() reads the stored city name
        // back into the field.
        MyDateHelper.table_key=3;

        mTvDesc = (TextView) mWeatherView.findViewById(R.id.tv_desc);

        mTvCity.setText( Utility.dbManager.query());

    }

    public OpenWeatherMap getOwm() {
        return mOpenWeatherMap;
    }

    /**
     * Fills only the current temperature, the icon from getLocalWeatherIcon and the condition
     * text. The same focus, null and empty-list checks as in WeatherContainers apply, and the data
     * is stored regardless.
     */
    public void updateData(OpenWeatherMap data) {
        mOpenWeatherMap = data;
        if ( mFocused && mOpenWeatherMap != null ) {
            final ArrayList<OpenWeatherMap.Weather> weathers = data.getWeathers();
            if (weathers != null && weathers.size() > 0) {
                final OpenWeatherMap.Weather weather = weathers.get(0);
                if (weather != null) {
                    
                    if ("US".equals(mOpenWeatherMap.getQueryCountry())) {
                        mTempSign = "℉";
                        mTvCurrent.setText(new BigDecimal(Utility.temperatureK2F(data.getTemp()))
                                .setScale(0, BigDecimal.ROUND_HALF_UP)
                                + mTempSign);
                    } else {
                        mTempSign = "℃";
                        // Rounded to a whole degree with HALF_UP, so a converted 18.5 shows as
                        // 19℃; country US switches the sign to ℉.
                        mTvCurrent.setText(new BigDecimal(Utility.temperatureK2C(data.getTemp()))
                                .setScale(0, BigDecimal.ROUND_HALF_UP)
                                + mTempSign);
                    }
                    mIvIco.setImageResource(weather.getLocalWeatherIcon());
                    
                    mTvDesc.setText(weather.getWeatherMain());
                }
            }
        }
    }

    /**
     * Only tracks attachment; no receiver is registered here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mAttached) {
            mAttached = true;
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onDetachedFromWindow() {
        if (mAttached) {
            mAttached = false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        mFocused = hasWindowFocus;
        if (hasWindowFocus) {
            // Replays the last stored data after focus returns; with none stored, updateData does
            // nothing.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    updateData(mOpenWeatherMap);
                }
            });
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
