package com.dalnetro.win8launcher;

import android.content.Context;

import java.util.ArrayList;

public class WeatherCityConfigInfoUtility {

	private ArrayList<WeatherCityConfigInfo> mWeatherCityConfigInfos;
	private static WeatherCityConfigInfoUtility mUtility;
	
	private WeatherCityConfigInfoUtility(Context context){
		
	}
	
}
