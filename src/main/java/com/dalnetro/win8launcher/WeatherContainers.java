/*
 * Displays current weather in a RelativeLayout by inflating weather_layout into itself and filling
 * its text views from an OpenWeatherMap object. init must run first. It stores the Context later
 * used to register and unregister the receiver, inflates the layout once, and looks up and clears
 * the child views. updateData stores the latest data but renders it only while the window has
 * focus, and regaining focus replays the stored data. While attached, a receiver for the
 * per-minute time tick posts icon updates to the view's handler.
 */
package com.dalnetro.win8launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class WeatherContainers extends RelativeLayout {
    private static boolean DEBUG = false;

    private ImageView mIvIco;
    private TextView mTvText;
    private TextView mTvDesc;
    private TextView mTvCity;
    private TextView mTvCurrent;
    private TextView mTvLow;
    private TextView mTvMidSymbol;
    private TextView mTvHigh;
    
    private View mWeatherView;

    /**
     * True while the time-tick receiver is registered. It keeps attach and detach from registering
     * twice or unregistering a receiver that is not registered, which Context.unregisterReceiver
     * rejects with an IllegalArgumentException.
     */
    private boolean mAttached;
    /**
     * Starts true so that data passed to updateData before any focus change is rendered at once.
     */
    private boolean mFocused = true;
    /**
     * Last data given to updateData, kept even while unfocused so that regaining focus can render
     * it.
     */
    private OpenWeatherMap mOpenWeatherMap;
    private Context mContext;

    private LayoutInflater mInflater = null;

    private String mMidSymbol = "/";
    private String mTempSign = "℃";

    public boolean debuge = false;
    private final TimeChangedReceiver mTimeChangedReceiver = new TimeChangedReceiver();

    public WeatherContainers(Context context) {
        super(context);
    }

    public WeatherContainers(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherContainers(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs mWeatherView, which init sets. The temperature, condition and city texts are cleared
     * so that nothing shows until updateData fills them.
     */
    private void setupWeatherView() {
        mIvIco = (ImageView) mWeatherView.findViewById(R.id.iv_ico);
        mTvText = (TextView) mWeatherView.findViewById(R.id.tv_text);
        mTvDesc = (TextView) mWeatherView.findViewById(R.id.tv_desc);
        mTvCity = (TextView) mWeatherView.findViewById(R.id.tv_city);
        mTvCurrent = (TextView) mWeatherView.findViewById(R.id.tv_current);
        mTvLow = (TextView) mWeatherView.findViewById(R.id.tv_low);
        mTvMidSymbol = (TextView) mWeatherView.findViewById(R.id.tv_mid_symbol);
        mTvHigh = (TextView) mWeatherView.findViewById(R.id.tv_high);
        
        mTvCurrent.setText(null);
        mTvLow.setText(null);
        mTvMidSymbol.setText(null);
        mTvHigh.setText(null);
        mTvText.setText(null);
        mTvCity.setText(null);
    }

    private void updateWeatherIcon(OpenWeatherMap owm) {
    }

    public OpenWeatherMap getOwm() {
        return mOpenWeatherMap;
    }

    /**
     * Inflates and adds the layout only on the first call, guarded by mInflater. Later calls reuse
     * the same view tree but still clear its texts through setupWeatherView.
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

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mAttached) {
            if (DEBUG) {
            }
            // ACTION_TIME_TICK is delivered once a minute and only to receivers registered in
            // code, so registration follows the view's attachment.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            mContext.registerReceiver(mTimeChangedReceiver, filter);
            mAttached = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAttached) {
            mContext.unregisterReceiver(mTimeChangedReceiver);
            mAttached = false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        mFocused = hasWindowFocus;
        if (hasWindowFocus) {
            // Posting defers the redraw to the view's message queue. It reuses whatever data
            // updateData last stored; if that is null, nothing changes.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    updateData(mOpenWeatherMap);
                }
            });
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Renders only the first entry of the weather list. A null or empty list, a null first entry,
     * or loss of focus leaves the views as they were, though the data is still stored.
     */
    public void updateData(OpenWeatherMap data) {
        mOpenWeatherMap = data;
        if ( mFocused && mOpenWeatherMap != null ) {
            final ArrayList<OpenWeatherMap.Weather> weathers = data.getWeathers();
            if (weathers != null && weathers.size() > 0) {
                final OpenWeatherMap.Weather weather = weathers.get(0);
                if (weather != null) {
                    
                    mTvCity.setText(mOpenWeatherMap.getQueryCityName());
                    // Country code US selects Fahrenheit, and any other value or null selects
                    // Celsius; mTempSign keeps the unit last used.
                    if ("US".equals(mOpenWeatherMap.getQueryCountry())) {
                        mTempSign = "℉";
                        // BigDecimal with scale 0 and HALF_UP rounds the converted value to a
                        // whole number, with halves going away from zero: 21.5 shows as 22 and
                        // -0.5 as -1, each followed by the unit sign.
                        mTvCurrent.setText(new BigDecimal(Utility.temperatureK2F(data.getTemp()))
                                .setScale(0, BigDecimal.ROUND_HALF_UP)
                                + mTempSign);
                        mTvLow.setText(new BigDecimal(Utility.temperatureK2F(data.getTempMin()))
                                .setScale(0, BigDecimal.ROUND_HALF_UP)
                                + mTempSign);
                        mTvHigh.setText(new BigDecimal(Utility.temperatureK2F(data.getTempMax()))
                                .setScale(0, BigDecimal.ROUND_HALF_UP)
                                + mTempSign);
                    } else {
                        mTempSign = "℃";
                        mTvCurrent.setText(new BigDecimal(Utility.temperatureK2C(data.getTemp()))
                                .setScale(0, BigDecimal.ROUND_HALF_UP)
                                + mTempSign);
                        mTvLow.setText(new BigDecimal(Utility.temperatureK2C(data.getTempMin()))
                                .setScale(0, BigDecimal.ROUND_HALF_UP)
                                + mTempSign);
                        mTvHigh.setText(new BigDecimal(Utility.temperatureK2C(data.getTempMax()))
                                .setScale(0, BigDecimal.ROUND_HALF_UP)
                                + mTempSign);
                    }
                    mTvMidSymbol.setText(mMidSymbol);

                    mTvText.setText(weather.getWeatherMain());
                    
                    // Replaces the queried city name set above with the city name carried in the
                    // data, so the latter is what remains on screen.
                    mTvCity.setText(mOpenWeatherMap.getCityName());
                }
            }
        }
    }

    /**
     * 监听时间改变广播（每分钟一次），收到后更新天气图标。
     *
     */
    final class TimeChangedReceiver extends BroadcastReceiver {
        /**
         * Posts the icon update to the view's handler so it runs there rather than inside
         * onReceive.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!DEBUG || mFocused) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        updateWeatherIcon(mOpenWeatherMap);
                    }
                });
            }
        }
    }
}
