/*
 * Holds one country's short name, full name, city-file name and city list, as built by
 * WeatherCityConfigInfoUtility. Only the city list can be replaced after construction, and the
 * constructor and setter store the given list object itself.
 */
package com.dalnetro.win8launcher;

import java.util.ArrayList;

public class WeatherCityConfigInfo {

	private String countryShortName;
	private String countryFullName;
	private String fileName;
	private ArrayList<String> cities;
	
	public WeatherCityConfigInfo(){}
	
	public WeatherCityConfigInfo(String countryShortName, String countryFullName, String fileName,ArrayList<String> cities){
		
		this.countryShortName = countryShortName;
		this.countryFullName = countryFullName;
		this.fileName = fileName;
		this.cities = cities;
	}
	
	public ArrayList<String> getCities(){
		return cities;
	}
	public String getCountryFullName() {
		return countryFullName;
	}
	public String getCountryShortName() {
		return countryShortName;
	}
	public String getFileName() {
		return fileName;
	}
	public void setCities(ArrayList<String> cities) {
		this.cities = cities;
	}
	
	public String toString(){
		return " countryShortName."+countryShortName
				+" countryFullName."+countryFullName
				+" fileName."+fileName
				+" cities."+cities;
	}
}
