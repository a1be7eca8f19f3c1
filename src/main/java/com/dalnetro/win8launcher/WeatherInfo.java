/*
 * Holds a city name and an optional country short name, set only through the constructors and read
 * through getters.
 */
package com.dalnetro.win8launcher;

public class WeatherInfo {

    private String countryShortName;
    private String city;

    public WeatherInfo() {

    }

    public WeatherInfo(String city) {
        this.city = city;
    }

    public WeatherInfo(String countryShortName, String city) {
        this.countryShortName = countryShortName;
        this.city = city;
    }

    public String getCity() {
        return this.city;
    }

    public String getCountryShortName() {

        return this.countryShortName;
    }

    /**
     * Builds a labelled text form of both fields; an unset field appears as null.
     */
    @Override
    public String toString() {
        String wi = " countryShortName." + countryShortName + " city." + city;
        return wi;
    }
}
