/*
 * Fetches the current weather for a city over HTTP and turns the JSON reply into an
 * OpenWeatherMap. init stores the city, builds the request URL with the encoded name, gets the
 * reply text from WebUtility.getResponseStringGet, and passes non-null text to parseJson.
 * parseJson replaces mOpenWeatherMap only after every required field has been read. Callers read
 * the result with getOpenWeatherMap after init returns. It stays null until a fetch succeeds and
 * keeps the previous result when a later fetch returns nothing or fails to parse.
 */
package com.dalnetro.win8launcher;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenWeatherMapUtility {
	private String               tag = "dalnetro";
	private OpenWeatherMap       mOpenWeatherMap;
    private String               mCity;
    private String               mCountry;

    /**
     * Every field is read with a get* call, so a missing or mistyped key throws JSONException. The
     * exception is printed and rethrown, and the partly filled object is dropped.
     */
    private void parseJson(String jsonCurrentWeather) throws Exception {
        try {
            OpenWeatherMap openWeatherMap = new OpenWeatherMap();

            openWeatherMap.setQueryCityName(mCity);
            openWeatherMap.setQueryCountry(mCountry);
	       // Now we convert the string returned to a JSON object
	    	JSONObject jObj = new JSONObject(jsonCurrentWeather);
	    	JSONObject coordJson = jObj.getJSONObject("coord");
	    	openWeatherMap.setCoordLon(coordJson.getDouble("lon"));
	    	openWeatherMap.setCoordLat(coordJson.getDouble("lat"));

	    	// Parsing json object "sys"	
	    	JSONObject sysJson    = jObj.getJSONObject("sys");
	    	openWeatherMap.setCountry(sysJson.getString("country"));
	    	openWeatherMap.setSunrise(sysJson.getLong("sunrise"));
            openWeatherMap.setSunset(sysJson.getLong("sunset"));
        
			// Parsing json array "weather"
			JSONArray jWeatherArr = jObj.getJSONArray("weather");
			
			int jWeatherLen = jWeatherArr.length();
			// Holds one Weather per element of the reply's "weather" array, in array order; an
			// empty array gives an empty list.
			ArrayList<OpenWeatherMap.Weather> currentWeatherInfo = new ArrayList<OpenWeatherMap.Weather>(jWeatherLen);
			for(int idx=0; idx< jWeatherLen; idx++){
				 JSONObject jWeatherObj = jWeatherArr.getJSONObject(idx);
		      
				  OpenWeatherMap.Weather w = new OpenWeatherMap.Weather();
				 
				  w.setWeatherId(jWeatherObj.getInt("id"));
				  w.setWeatherMain(jWeatherObj.getString("main")); 
				  w.setWeatherDesc(jWeatherObj.getString("description")); 
				  w.setWeatherIcon(jWeatherObj.getString("icon"));
				  
				  currentWeatherInfo.add(w);
			}
	      
			openWeatherMap.setWeathers(currentWeatherInfo);
	      
			// Parsing json object "main" 
		   	JSONObject jMain = jObj.getJSONObject("main");
		   	openWeatherMap.setTemp(jMain.getDouble("temp"));
		   	openWeatherMap.setPressure(jMain.getInt("pressure"));
		   	openWeatherMap.setHumidity(jMain.getInt("humidity"));
		   	openWeatherMap.setTempMin(jMain.getDouble("temp_min"));
		   	openWeatherMap.setTempMax(jMain.getDouble("temp_max"));
	      
		   	// Parsing json object "wind" 
		  	JSONObject jWind = jObj.getJSONObject("wind");
		  	openWeatherMap.setWindSpeed(jWind.getDouble("speed"));
		  
		  	// Parsing json object "clouds" 
		   	JSONObject jClouds = jObj.getJSONObject("clouds");
		   	openWeatherMap.setCloudsAll(jClouds.getInt("all"));
		   	
		   	openWeatherMap.setDateTime(jObj.getLong("dt"));
		   	openWeatherMap.setCityId(jObj.getLong("id"));
		   	openWeatherMap.setCityName(jObj.getString("name"));
	    
            // Assigned only as the last step, so a failed parse leaves the earlier result
            // untouched.
            mOpenWeatherMap = openWeatherMap;
            } catch (JSONException e) {
               e.printStackTrace();
               throw e;
        }
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public OpenWeatherMap getOpenWeatherMap() {
        return mOpenWeatherMap;
    }

	public void init(String city) throws Exception {
        // A null city returns at once without fetching, leaving mCity and the earlier result as
        // they were.
        if (city == null) {
            return;
        } else {
            mCity = city;
        }

		// The single-argument URLEncoder.encode uses the platform default charset and turns spaces
		// into "+", e.g. "New York" becomes "New+York".
		String strUrl = "http://api.openweathermap.org/data/2.5/weather?q=" + URLEncoder.encode(city) + "&appid=YOUR_OPENWEATHERMAP_APP_ID";
		String retStr = WebUtility.getResponseStringGet(strUrl);
		// A null reply skips parsing, so getOpenWeatherMap still returns whatever the last
		// successful parse produced.
		if (retStr != null) {
			parseJson(retStr);
		}
	}
}
