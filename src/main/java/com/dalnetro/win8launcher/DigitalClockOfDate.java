/*
 * Shows the current date split into separate month, day-of-month, weekday, year and full-date text
 * views, inflated from a layout into this RelativeLayout. While attached to a window, it listens
 * for date and time-zone broadcasts and for changes to the system date-format setting, and both
 * lead to refreshTimeAndDateDisplay, which reads the clock afresh each time. These updates happen
 * only while the window has focus, and regaining focus triggers its own refresh. A non-empty
 * system setting replaces the DATE_FORMAT pattern used by the full-date view, while every other
 * view uses a fixed pattern.
 */
package com.dalnetro.win8launcher;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DigitalClockOfDate extends RelativeLayout {

    private Context mContext;
    private TextView mMonthText;
    private TextView mDateText;
    private TextView mDayText;
    private TextView mWeekOfDateText;
    private TextView mYearText;

    private View mDigitalClockContainer;
    /**
     * True from a successful onAttachedToWindow until the next onDetachedFromWindow, so the
     * receiver and observer are never registered twice or unregistered when they were not
     * registered.
     */
    private boolean mAttached;
    private ContentObserver mDateFormatObserver;
    /**
     * Mirrors the window focus last reported to onWindowFocusChanged and starts false, so the
     * receiver and observer do not refresh before the first focus gain.
     */
    private boolean mFocused;
    /**
     * Pattern used only by the full-date view; it is overwritten by any non-empty system
     * date-format setting and keeps the last such value if the setting is later cleared.
     */
    private String DATE_FORMAT = "dd-MM-yyyy";

    private final TimeChangedReceiver mTimeChangedReceiver = new TimeChangedReceiver();

    public DigitalClockOfDate(Context context) {
        super(context);
        // The observer has no handler, so onChange is not bound to the UI thread; the work is
        // posted to the view's handler so the text views change on the thread that owns them.
        mDateFormatObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                if (mFocused) {
                    getHandler().post(new Runnable() {

                        @SuppressLint("NewApi")
                        @Override
                        public void run() {
                            String date_format = android.provider.Settings.System
                                    .getString(mContext.getContentResolver(),
                                            android.provider.Settings.System.DATE_FORMAT);
                            // An absent or empty setting keeps the previous pattern and also skips
                            // the refresh.
                            if (date_format != null && !date_format.isEmpty()) {
                                DATE_FORMAT = date_format;
                                refreshTimeAndDateDisplay();
                            }
                        }
                    });
                }
                super.onChange(selfChange);
            }
        };
        // No refresh runs during construction, so the views stay empty until the view is attached
        // or gains focus.
        initializeDigitalClock(context);
    }

    public DigitalClockOfDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same observer as in the one-argument constructor: re-reads the setting and refreshes
        // while focused.
        mDateFormatObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                if (mFocused) {
                    getHandler().post(new Runnable() {

                        @SuppressLint("NewApi")
                        @Override
                        public void run() {
                            String date_format = android.provider.Settings.System
                                    .getString(mContext.getContentResolver(),
                                            android.provider.Settings.System.DATE_FORMAT);
                            if (date_format != null && !date_format.isEmpty()) {
                                DATE_FORMAT = date_format;
                                refreshTimeAndDateDisplay();
                            }
                        }
                    });
                }
                super.onChange(selfChange);
            }
        };
        initializeDigitalClock(context);
    }

    public DigitalClockOfDate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDateFormatObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                if (mFocused) {
                    getHandler().post(new Runnable() {

                        @SuppressLint("NewApi")
                        @Override
                        public void run() {
                            String date_format = android.provider.Settings.System
                                    .getString(mContext.getContentResolver(),
                                            android.provider.Settings.System.DATE_FORMAT);
                            if (date_format != null && !date_format.isEmpty()) {
                                DATE_FORMAT = date_format;
                                refreshTimeAndDateDisplay();
                            }
                        }
                    });
                }
                super.onChange(selfChange);
            }
        };
        initializeDigitalClock(context);
    }

    /**
     * Stores the context for the later settings and receiver calls, then inflates with this view
     * as root; with a non-null root the inflater attaches the layout's children here and returns
     * this view, so the lookups search those children.
     */
    private void initializeDigitalClock(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDigitalClockContainer = inflater.inflate(R.layout.digital_clock_date_layout, this);
        mMonthText = (TextView) mDigitalClockContainer.findViewById(R.id.digital_clock_month);
        mDayText = (TextView) mDigitalClockContainer.findViewById(R.id.digital_clock_day);
        mWeekOfDateText = (TextView) mDigitalClockContainer.findViewById(R.id.digital_clock_week);
        mDateText = (TextView) mDigitalClockContainer.findViewById(R.id.digital_clock_date);
        mYearText = (TextView) mDigitalClockContainer.findViewById(R.id.digital_clock_year);
    }

    /**
     * Takes one snapshot of the time in the default zone and formats it five ways, so all views
     * agree even if the call straddles midnight; weekday and month use full names in the default
     * locale, and "dd" renders the fifth day as "05".
     */
    private void refreshTimeAndDateDisplay() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(),
                Locale.getDefault());
        Date dates = calendar.getTime();
        // A pattern from the setting that SimpleDateFormat cannot parse makes this constructor
        // throw IllegalArgumentException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
        String dateString = simpleDateFormat.format(dates);
        mDateText.setText(dateString);
        SimpleDateFormat weekSimpleDateFormat = new SimpleDateFormat("EEEE");
        mWeekOfDateText.setText(weekSimpleDateFormat.format(dates));
        SimpleDateFormat daySimpleDateFormat = new SimpleDateFormat("dd");
        mDayText.setText(daySimpleDateFormat.format(dates));
        SimpleDateFormat monthSimpleDateFormat = new SimpleDateFormat("MMMM");
        mMonthText.setText(monthSimpleDateFormat.format(dates));
        SimpleDateFormat yearSimpleDateFormat = new SimpleDateFormat("yyyy");
        mYearText.setText(yearSimpleDateFormat.format(dates));
    }

    @SuppressLint("NewApi")
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mAttached) {
            IntentFilter filter = new IntentFilter();
            // The shown fields change only when the date or zone does, so no per-minute tick is
            // subscribed.
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            mContext.registerReceiver(mTimeChangedReceiver, filter);
            // Read before the first refresh so the initial display already uses the system
            // pattern.
            String date_format = android.provider.Settings.System.getString(
                    mContext.getContentResolver(),
                    android.provider.Settings.System.DATE_FORMAT);
            if (date_format != null && !date_format.isEmpty()) {
                DATE_FORMAT = date_format;
            }
            // notifyForDescendants is true, so changes under this setting's URI also reach the
            // observer.
            mContext.getContentResolver().registerContentObserver(
                    android.provider.Settings.System.getUriFor(android.provider.Settings.System.DATE_FORMAT),
                    true, mDateFormatObserver);
            // Runs regardless of focus so the views are filled as soon as the clock appears.
            refreshTimeAndDateDisplay();
            mAttached = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes exactly what onAttachedToWindow registered, and only if it did.
        if (mAttached) {
            mContext.unregisterReceiver(mTimeChangedReceiver);
            mContext.getContentResolver().unregisterContentObserver(mDateFormatObserver);
            mAttached = false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Recorded before posting so the receiver and observer see the new focus state at once.
        mFocused = hasWindowFocus;
        if (hasWindowFocus) {
            // Unlike the observer, this path refreshes even when the setting is empty, keeping the
            // current pattern.
            getHandler().post(new Runnable() {

                @SuppressLint("NewApi")
                @Override
                public void run() {
                    String date_format = android.provider.Settings.System.getString(
                            mContext.getContentResolver(),
                            android.provider.Settings.System.DATE_FORMAT);
                    if (date_format != null && !date_format.isEmpty()) {
                        DATE_FORMAT = date_format;
                    } else {
                    }

                    refreshTimeAndDateDisplay();
                }
            });
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Handles the date and time-zone broadcasts registered on attach, deferring the refresh to the
     * view's handler queue.
     */
    final class TimeChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving while unfocused are dropped; the next focus gain refreshes
            // instead.
            if (mFocused) {
                getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        refreshTimeAndDateDisplay();
                    }
                });
            }
        }

    }

}
