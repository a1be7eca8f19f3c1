/*
 * Static helpers used across the launcher: a guarded activity start, setup and reads of the
 * settings database held in dbManager, a file timestamp, and temperature conversions. Every
 * DBManager call is preceded by setting the static MyDateHelper.table_key, which picks the table
 * that call works on. Keep each key assignment directly before its call.
 */
package com.dalnetro.win8launcher;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class Utility {


	public static DBManager dbManager;
	public static String creatTime;

	private static final Rect sOldBounds = new Rect();
	private static final Canvas sCanvas = new Canvas();
	 static {
		sCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
				Paint.FILTER_BITMAP_FLAG));
	}

	
	
	/**
	 * A null context or intent does nothing. A missing target activity or a SecurityException is
	 * caught and shown as an activity_not_found toast instead of propagating.
	 */
	public static void startActivitySafe(Context context, Intent intent) {
		if (intent == null || context == null) {
			return;
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(context, R.string.activity_not_found,
					Toast.LENGTH_SHORT).show();
		} catch (SecurityException e) {
			Toast.makeText(context, R.string.activity_not_found,
					Toast.LENGTH_SHORT).show();
			Log.e("Utility", "Launcher does not have the permission to launch "
					+ intent
					+ ". Make sure to create a MAIN intent-filter for the corresponding activity "
					+ "or use the exported attribute for this activity.", e);
		}
	}

	
	//数据库操作，初始化数据库
	public static void initDbManger(Context context) {

		dbManager = new DBManager(context);

		// Seeds the five tables only when isDataTable reports zero, so later starts keep the
		// stored values.
		if (dbManager.isDataTable() == 0) {
			//first add currentcity
			MyDateHelper.table_key = 3;
			dbManager.add("New York");
			
			// add CodeNumber
			MyDateHelper.table_key = 1;
			dbManager.add("fals");
			// add registStatus
			MyDateHelper.table_key = 2;
			dbManager.add("fals");
			
			// add creatTime
			creatTime = getFileCreatTime();
			MyDateHelper.table_key = 4;
			dbManager.add(creatTime);
			
			//add milageAndUnit
			MyDateHelper.table_key = 5;
			dbManager.add("3");
		}
	}

	/**
	 * Creates an empty file named "file" in Launcher.FilesDir if it is absent and returns its
	 * last-modified time in milliseconds as a decimal string. If the file cannot be created,
	 * lastModified yields 0 and the result is "0".
	 */
	@SuppressLint({ "SimpleDateFormat", "SdCardPath" })
	public static String getFileCreatTime() {

		File getFileDir = Launcher.FilesDir;
		long creatFileTime = 0;
		String filename = "file";
		String pathstr = getFileDir.toString();
		File file = new File(pathstr, filename);

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		creatFileTime = file.lastModified(); // 获取文件最后修改时间
		return String.valueOf(creatFileTime);
	}

	/**
	 * Returns true when table 4's stored timestamp differs from the file's current one, and false
	 * when they match.
	 */
	public static boolean isTimeSame() {
		MyDateHelper.table_key = 4;
		String time = dbManager.query();
		if (getFileCreatTime().equals(time)) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Returns false only when table 1's value starts with "true", and true for anything else.
	 */
	public static boolean isCodeStatus() {
		MyDateHelper.table_key = 1;
		String idStatus = dbManager.query().substring(0, 4);
		if (idStatus.equals("true")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns false only when table 2's value starts with "fals", and true for anything else.
	 */
	public static boolean isRegistStatus() {
		MyDateHelper.table_key = 2;
		String registStatus = dbManager.query().substring(0, 4);
		if (registStatus.equals("fals")) {
			return false;
		} else {
			return true;
		}
	}

	//华氏度，摄氏度换算
	public static double temperatureK2C(double temperatureK) {
		double temperatureC = (temperatureK - 273.15);
		return temperatureC;
	}

	/**
	 * Worked example: 300 K gives 26.85 °C from temperatureK2C, and 32 + 1.8 × 26.85 = 80.33 °F
	 * here.
	 */
	public static double temperatureK2F(double temperatureK) {
		double temperatureF = 32 + 1.8 * (temperatureK - 273.15);
		return temperatureF;
	}

}
