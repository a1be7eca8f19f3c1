/*
 * Holds one current-weather reading for a city. A parser fills it through setters, and display
 * code reads a few values back through getters. The nested Weather holds one condition entry each.
 * A condition's icon code maps to a drawable by position: WEATHER_ID and WEATHER_ICON[0] are
 * parallel arrays, so the nth code picks the nth drawable. getLocalWeatherIcon also stores its
 * result in the static Weather_Ico, which getWeatherIco returns. That value is therefore shared by
 * every instance and reflects the last successful lookup made anywhere.
 */
package com.dalnetro.win8launcher;

import java.util.ArrayList;

public class OpenWeatherMap {
	private double     temp;
	private double     temp_min;
	private double     temp_max;
	private int        pressure;
	private int        humidity;
	private long       sunrise;
	private long       sunset;
	private double     speed;
	private int        deg;
	private int        all;
	private long       dt;
	private long       id;
	private double     coord_lon;
	private double     coord_lat;
	private String     country;
	private String     name;
	/**
	 * The city and country the query was made with, kept apart from name and country as reported
	 * in the reply.
	 */
	private String     qCountry;
	private String     qCity;
    private ArrayList<Weather>  weathers;
	
	/**
	 * Static, so it is written by any Weather lookup and read by any OpenWeatherMap instance.
	 */
	public static int Weather_Ico;

	/**
	 * Position matters: entry i must line up with WEATHER_ICON[0][i], so an added or reordered
	 * code must be mirrored there.
	 */
	public static final String[] WEATHER_ID = {"01d", "01n", "02d", "02n", "03d", "03n", "04d", "04n", "09d", "09n",
											   "10d", "10n", "11d", "11n", "13d", "13n", "50d", "50n"};
	public static final int[][] WEATHER_ICON = {{R.drawable.ad, R.drawable.an, R.drawable.bd, R.drawable.bn,
												 R.drawable.cd, R.drawable.cn, R.drawable.dd, R.drawable.dn, R.drawable.ed, R.drawable.en,
												 R.drawable.fd, R.drawable.fn, R.drawable.gd, R.drawable.gn, R.drawable.hd, R.drawable.hn, R.drawable.jd, R.drawable.jn}};

	/**
	 * Both lengths are 18 while the arrays stay aligned.
	 */
	public static final int WEATHER_ID_LEN = WEATHER_ID.length;
	public static final int WEATHER_ICON_DAY_LEN = WEATHER_ICON[0].length;


	public static class Weather {
	    private int    weather_id;
	    private String weather_main;
	    private String weather_description;
	    private String weather_icon;
	    
	    public void setWeatherId(int weatherId) {
			this.weather_id = weatherId;
		}

		public void setWeatherMain(String weatherMain) {
			this.weather_main = weatherMain;
		}

		public void setWeatherDesc(String weatherDesc) {
			this.weather_description = weatherDesc;
		}

		public void setWeatherIcon(String weatherIcon) {
			this.weather_icon = weatherIcon;
		}

	    @Override
	    public String toString(){
		    String de = " id."+ weather_id
		          +" main."+weather_main
		          +" description."+weather_description
		          +" icon."+weather_icon;
		      return de;
	    }

		public String getWeatherMain() {
			return weather_main;
		}
	    public int getLocalWeatherIcon() {
			int ret = 0;
			int i = 0;
			// Linear search for the index of the icon code; for example "02n" is at index 3, so
			// the result is R.drawable.bn and Weather_Ico is set to that as well.
			for (String aWEATHER_ID : WEATHER_ID){
				if (weather_icon.equals(aWEATHER_ID)){
					Weather_Ico = WEATHER_ICON[0][i];
					ret = WEATHER_ICON[0][i];
					break;
				}else{
					i++;
				}
			}
		// An unknown code returns 0 and leaves Weather_Ico unchanged; a null icon code throws
		// before the search begins.
		return ret;

	    }
	}


	public void setTemp(double temp) {
		this.temp = temp;
	}

	public void setTempMin(double tempMin) {
		this.temp_min = tempMin;
	}

	public void setTempMax(double tempMax) {
		this.temp_max = tempMax;
	}

	public void setPressure(int pres) {
		this.pressure = pres;
	}

	public void setHumidity(int hum) {
		this.humidity = hum;
	}

	public void setSunrise(long sunrise) {
		this.sunrise = sunrise;
	}

	public void setSunset(long sunset) {
		this.sunset = sunset;
	}

	public void setWindSpeed(double wSpeed) {
		this.speed = wSpeed;
	}

	public void setWindDeg(int wDeg) {
		this.deg = wDeg;
	}

	public void setCloudsAll(int cloudsAll) {
		this.all = cloudsAll;
	}

	public void setDateTime(long date) {
		this.dt = date;
	}

	public void setCityId(long cityId) {
		this.id = cityId;
	}

	public void setCoordLon(double lon) {
		this.coord_lon = lon;
	}

	public void setCoordLat(double lat) {
		this.coord_lat = lat;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCityName(String name) {
		this.name = name;
	}

	public void setQueryCountry(String queryCountry) {
		this.qCountry = queryCountry;
	}

	public void setQueryCityName(String queryCityName) {
		this.qCity = queryCityName;
	}

	public void setWeathers(ArrayList<Weather> currentWeatherInfo) {
		this.weathers = currentWeatherInfo;
	}

	public double getTemp(){
		return temp;
	}

	public double getTempMin(){
		return temp_min;
	}

	public double getTempMax(){
		return temp_max;
	}

	public long getSunrise(){
		return sunrise;
	}

	public long getSunset(){
		return sunset;
	}
	
	public ArrayList<Weather> getWeathers() {
		return weathers;
	}
	
	public String getQueryCityName(){
		return qCity;
	}
	
	public String getCityName() {
		return name;
	}

	public String getQueryCountry() {
		return qCountry;
	}

	@Override
	public String toString() { 
		// Requires setWeathers to have been called, because weathers.toString() throws on null.
		String de = " qCity."+ qCity
			        +" qCountry."+qCountry
			        +" id."+id
			        +" dt."+dt
			        +" lat."+coord_lat
			        +" lon."+coord_lon
			        +" name."+name				
					+" temp."+temp
					+" temp_min."+temp_min
					+" temp_max."+temp_max
					+" humidity."+humidity
					+" pressure."+pressure	
					+" speed."+speed	
					+" deg."+deg	
					+" all."+all	
					+" country."+country	
					+" sunrise."+sunrise	
					+" sunset."+sunset	
					+" weathers."+weathers.toString()
			    ;
		
		return de;		
    }

	public int getWeatherIco(){
		return Weather_Ico;
	}
}
