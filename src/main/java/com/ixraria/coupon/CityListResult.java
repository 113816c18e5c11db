/*
 * Parses a JSON response string into two City arrays, "hot_city" and "cities", building each
 * element through City.getInstance. getInstance passes the string to the private constructor and
 * returns null if anything throws.
 */
package com.ixraria.coupon;

import com.ixraria.model.BaseResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CityListResult extends BaseResponse
{
    /**
     * Null unless "hot_city" is present and non-empty. It may contain null entries where
     * City.getInstance failed.
     */
    private City[] hotCities;
    
    private City[] cities;
    
    private CityListResult(String jsonstr) throws JSONException
    {
        super(jsonstr);
    }
    
    /**
     * Callers must check for null, since any exception during construction is printed and
     * swallowed.
     */
    public static CityListResult getInstance(String jsonstr)
    {
        CityListResult cityResult = null;
        try
        {
            cityResult = new CityListResult(jsonstr);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return cityResult;
    }
    
    public final City[] getCities()
    {
        return cities;
    }
    
    public final City[] getHot_city()
    {
        return hotCities;
    }
    
    @Override
    public final void parseJSON(JSONObject jsonObject)
    {
        try
        {
            // The array is sized to match the JSON array, so three hot cities give a City[3]
            // filled at indices 0 to 2. An empty array leaves the field null rather than a
            // zero-length array.
            if (jsonObject.has("hot_city"))
            {
                JSONArray hotCityArray = jsonObject.getJSONArray("hot_city");
                if (hotCityArray != null && hotCityArray.length() > 0)
                {
                    hotCities = new City[hotCityArray.length()];
                    for (int i = 0; i < hotCityArray.length(); i++)
                    {
                        JSONObject jsonCity = hotCityArray.getJSONObject(i);
                        hotCities[i] = City.getInstance(jsonCity);
                    }
                }
            }
            // Read after "hot_city" inside the same try, so an exception there, such as a
            // non-array value, leaves cities null as well.
            if (jsonObject.has("cities"))
            {
                JSONArray cityArray = jsonObject.getJSONArray("cities");
                if (cityArray != null && cityArray.length() > 0)
                {
                    cities = new City[cityArray.length()];
                    for (int i = 0; i < cityArray.length(); i++)
                    {
                        JSONObject jsonCity = cityArray.getJSONObject(i);
                        cities[i] = City.getInstance(jsonCity);
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    public final void setCities(City[] cities)
    {
        this.cities = cities;
    }
    
    public final void setHot_city(City[] hot_city)
    {
        this.hotCities = hot_city;
    }
}
