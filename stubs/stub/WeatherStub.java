/*
 * Stand-in for the weather service (GET /data/2.5/weather?q=<city>). For each city of its own
 * table it builds the current-weather JSON that OpenWeatherMapUtility reads, temperatures in
 * kelvin; a city it doesn't know gets 404, as the real service answers.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WeatherStub implements HttpHandler {
    // city, country, lat, lon, temperature (K), condition id, main, description, icon
    private static final Object[][] CITIES = {
        { "New York", "US", 40.71, -74.01, 278.15, 800, "Clear", "clear sky", "01d" },
        { "Chicago", "US", 41.88, -87.63, 268.15, 600, "Snow", "light snow", "13d" },
        { "Los Angeles", "US", 34.05, -118.24, 293.15, 801, "Clouds", "few clouds", "02d" },
        { "London", "GB", 51.51, -0.13, 283.15, 500, "Rain", "light rain", "10d" },
        { "Manchester", "GB", 53.48, -2.24, 281.15, 804, "Clouds", "overcast clouds", "04d" },
        { "Paris", "FR", 48.85, 2.35, 288.15, 802, "Clouds", "scattered clouds", "03d" },
        { "Lyon", "FR", 45.76, 4.84, 290.15, 800, "Clear", "clear sky", "01n" },
        { "Berlin", "DE", 52.52, 13.40, 275.15, 701, "Mist", "mist", "50d" },
        { "Munich", "DE", 48.14, 11.58, 273.15, 211, "Thunderstorm", "thunderstorm", "11d" },
    };

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String city = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("q=")) {
                city = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
            }
        }
        for (int i = 0; i < CITIES.length; i++) {
            if (((String) CITIES[i][0]).equalsIgnoreCase(city)) {
                // City ids are the row index plus 1000, not the service's own ids.
                StubServer.reply(exchange, 200, "application/json", toJson(CITIES[i], 1000 + i));
                return;
            }
        }
        StubServer.reply(exchange, 404, "application/json", "{\"cod\":\"404\",\"message\":\"city not found\"}");
    }

    private static String toJson(Object[] row, int cityId) {
        try {
            double temp = (Double) row[4];
            long now = System.currentTimeMillis() / 1000;
            JSONObject weather = new JSONObject().put("id", row[5]).put("main", row[6])
                    .put("description", row[7]).put("icon", row[8]);
            // Unlike the real service, which reports measurements, every reply here has sunrise
            // and sunset six hours either side of now and fixed pressure, humidity, wind and cloud
            // values. Its temp_min and temp_max are always 2 K either side of temp.
            return new JSONObject()
                    .put("coord", new JSONObject().put("lon", row[3]).put("lat", row[2]))
                    .put("sys", new JSONObject().put("country", row[1]).put("sunrise", now - 6 * 3600).put("sunset", now + 6 * 3600))
                    .put("weather", new JSONArray().put(weather))
                    .put("main", new JSONObject().put("temp", temp).put("pressure", 1013).put("humidity", 60)
                            .put("temp_min", temp - 2).put("temp_max", temp + 2))
                    .put("wind", new JSONObject().put("speed", 3.5))
                    .put("clouds", new JSONObject().put("all", 20))
                    .put("dt", now).put("id", cityId).put("name", row[0])
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
