/*
 * Shows the current time as hours and minutes plus an AM/PM marker, following the system's 12- or
 * 24-hour preference, inside this RelativeLayout. While attached, it refreshes on every minute
 * tick and on time and time-zone changes whether or not the window has focus. It also watches the
 * system date-format setting, but a change there refreshes only while focused. Gaining window
 * focus refreshes too. The views are filled once at construction, so a time shows before the first
 * broadcast.
 */
package com.dalnetro.win8launcher;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DigitalClockOfTime extends RelativeLayout {

	private Context mContext;
	private TextView mTimeText;
	private TextView mAMPMText;
	private View mDigitalClockContainer;
	/**
	 * Set from onWindowFocusChanged; only the settings observer checks it, while the broadcast
	 * receiver refreshes either way.
	 */
	private boolean mFocused;
	private boolean mAttached;
	public boolean debuge = false;
	private final TimeChangedReceiver mTimeChangedReceiver = new TimeChangedReceiver();
	private String DATE_FORMAT = "dd-MM-yyyy";
	private ContentObserver mDateFormatObserver;
	private String tag = "Digtal";

	public DigitalClockOfTime(Context context) {
		super(context);
		// The observer has no handler, so the refresh is posted to the view's handler; it fires
		// only while focused and when the date-format setting is non-empty.
		mDateFormatObserver = new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange) {
				if (mFocused) {
					getHandler().post(new Runnable() {

						@SuppressLint("NewApi")
						@Override
						public void run() {
							String date_format = android.provider.Settings.System
									.getString(
											mContext.getContentResolver(),
											android.provider.Settings.System.DATE_FORMAT);
							if (date_format != null && !date_format.isEmpty()) {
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

	public DigitalClockOfTime(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDateFormatObserver = new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange) {
				if (mFocused) {
					getHandler().post(new Runnable() {

						@SuppressLint("NewApi")
						@Override
						public void run() {
							String date_format = android.provider.Settings.System
									.getString(
											mContext.getContentResolver(),
											android.provider.Settings.System.DATE_FORMAT);
							if (date_format != null && !date_format.isEmpty()) {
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

	public DigitalClockOfTime(Context context, AttributeSet attrs, int defStyle) {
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
									.getString(
											mContext.getContentResolver(),
											android.provider.Settings.System.DATE_FORMAT);
							if (date_format != null && !date_format.isEmpty()) {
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

	@SuppressLint("SimpleDateFormat")
	private void initializeDigitalClock(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDigitalClockContainer = inflater.inflate(
				R.layout.digital_clock_time_layout, this);
		mTimeText = (TextView) mDigitalClockContainer
				.findViewById(R.id.digital_clock_time);
		mAMPMText = (TextView) mDigitalClockContainer
				.findViewById(R.id.digital_clock_AM_PM);
		// Filling the views here means the clock shows a time from the moment it is laid out;
		// later minutes depend on the receiver registered on attach.
		refreshTimeAndDateDisplay();
	}

	@SuppressLint("NewApi")
	private void refreshTimeAndDateDisplay() {
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault(),
				Locale.getDefault());
		Date dates = calendar.getTime();
		String timeString = "";
		SimpleDateFormat timeFormat=null;
		if (DateFormat.is24HourFormat(mContext)) {
			timeFormat = new SimpleDateFormat("HH:mm");
			mAMPMText.setText(null);
			timeString = timeFormat.format(dates);
			mTimeText.setText(timeString);
		} else {
			timeFormat = new SimpleDateFormat("hh:mm");
			Calendar cal = Calendar.getInstance();
			String AM_PM = null;
			if (cal.get(Calendar.AM_PM) == 0)
				AM_PM = "AM";
			else
				AM_PM = "PM";
			mAMPMText.setText(AM_PM);

			timeString = timeFormat.format(dates);
			Log.i("20151205", "str:"+timeString);
			mTimeText.setText(timeString);
		}

	}

	@SuppressLint("NewApi")
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Guarded so a repeated attach does not register the receiver twice.
		if (!mAttached) {
			IntentFilter filter = new IntentFilter();
			// ACTION_TIME_TICK arrives once a minute and reaches only receivers registered in
			// code, as here; it is what advances the displayed minute.
			filter.addAction(Intent.ACTION_TIME_TICK);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			mContext.registerReceiver(mTimeChangedReceiver, filter);
			String date_format = android.provider.Settings.System.getString(
					mContext.getContentResolver(),
					android.provider.Settings.System.DATE_FORMAT);
			if (date_format != null && !date_format.isEmpty()) {
				DATE_FORMAT = date_format;
			}
			mContext.getContentResolver().registerContentObserver(
					android.provider.Settings.System
							.getUriFor(android.provider.Settings.System.DATE_FORMAT),
					true, mDateFormatObserver);

			refreshTimeAndDateDisplay();
			mAttached = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregisters only what the matching attach registered.
		if (mAttached) {
			mContext.unregisterReceiver(mTimeChangedReceiver);
			mContext.getContentResolver().unregisterContentObserver(mDateFormatObserver);
			mAttached = false;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		mFocused = hasWindowFocus;
		// On focus gain the refresh goes through the view's handler, and only when the date-format
		// setting is non-empty.
		if (hasWindowFocus) {
			getHandler().post(new Runnable() {

				@SuppressLint("NewApi")
				@Override
				public void run() {
					String date_format = android.provider.Settings.System
							.getString(
									mContext.getContentResolver(),
									android.provider.Settings.System.DATE_FORMAT);
					if (date_format != null && !date_format.isEmpty()) {
						refreshTimeAndDateDisplay();
					}
				}
			});
		}
	}

	final class TimeChangedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every registered broadcast, the minute tick included, triggers a refresh regardless
			// of focus.
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					refreshTimeAndDateDisplay();
				}
			});
		}

	}
}
