/*
 * Builds the country list from assets once, on the first getUtility call. Each countries.txt line
 * is split on commas, and its third field names a further asset whose lines become that country's
 * cities.
 */
package com.dalnetro.win8launcher;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class WeatherCityConfigInfoUtility {

	// countries.txt lists "short name,full name,file of its cities", one country a line.
	private static final String COUNTRIES_FILE = "countries.txt";

	private ArrayList<WeatherCityConfigInfo> mWeatherCityConfigInfos;
	private static WeatherCityConfigInfoUtility mUtility;
	
	private WeatherCityConfigInfoUtility(Context context){
		mWeatherCityConfigInfos = new ArrayList<WeatherCityConfigInfo>();
		AssetManager assets = context.getAssets();
		try {
			// An IOException from any asset stops loading but keeps the countries already added. A
			// line with fewer than three comma-separated fields throws instead.
			for (String line : readLines(assets, COUNTRIES_FILE)) {
				String[] fields = line.split(",");
				mWeatherCityConfigInfos.add(new WeatherCityConfigInfo(fields[0], fields[1], fields[2],
						readLines(assets, fields[2])));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the context of the first call only; later contexts are ignored because the instance is
	 * kept in a static field.
	 */
	public static WeatherCityConfigInfoUtility getUtility(Context context) {
		if (mUtility == null) {
			mUtility = new WeatherCityConfigInfoUtility(context);
		}
		return mUtility;
	}

	public ArrayList<WeatherCityConfigInfo> getWeatherCityConfigInfos() {
		return mWeatherCityConfigInfos;
	}

	private static ArrayList<String> readLines(AssetManager assets, String fileName) throws IOException {
		ArrayList<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(fileName), "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			// Empty lines are dropped, so they never become countries or cities.
			if (line.length() > 0) {
				lines.add(line);
			}
		}
		reader.close();
		return lines;
	}
}
