/*
 * Turns a JSON object with optional "code" and "name" strings into a City. CityListResult calls
 * getInstance once for each element of its two arrays.
 */
package com.ixraria.coupon;

import com.ixraria.model.BaseResponse;
import org.json.JSONException;
import org.json.JSONObject;

public final class City extends BaseResponse
{
    private String cityCode;
    
    private String cityName;
    
    private City(JSONObject jsonObject) throws JSONException
    {
        super(jsonObject);
    }
    
    /**
     * Catches every exception from construction and returns null, so a bad element becomes a null
     * slot in CityListResult's arrays.
     */
    public static City getInstance(JSONObject jsonObject)
    {
        City city = null;
        try
        {
            city = new City(jsonObject);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return city;
    }
    
    public final String getCode()
    {
        return cityCode;
    }
    
    public final String getName()
    {
        return cityName;
    }
    
    @Override
    public final void parseJSON(JSONObject jsonObject)
    {
        try
        {
            // A missing key leaves that field null. A JSONException while reading "code" skips
            // "name".
            if (jsonObject.has("code"))
            {
                cityCode = jsonObject.getString("code");
            }
            if (jsonObject.has("name"))
            {
                cityName = jsonObject.getString("name");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    public final void setCode(String code)
    {
        this.cityCode = code;
    }
    
    public final void setName(String name)
    {
        this.cityName = name;
    }
}
