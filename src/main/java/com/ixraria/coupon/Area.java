/*
 * Wraps one JSON object with optional "code" and "name" strings into an Area. getInstance hands
 * the object to the private constructor, and parseJSON copies the two keys into fields that the
 * getters and setters expose.
 */
package com.ixraria.coupon;

import com.ixraria.model.BaseResponse;
import org.json.JSONException;
import org.json.JSONObject;

public final class Area extends BaseResponse
{
    private String areaCode;
    
    private String areaName;
    
    private Area(JSONObject jsonObject) throws JSONException
    {
        super(jsonObject);
    }
    
    /**
     * Returns null instead of throwing when construction fails. StoreListResult adds this result
     * to its list without checking, so that list can hold nulls.
     */
    public static Area getInstance(JSONObject jsonObject)
    {
        Area area = null;
        try
        {
            area = new Area(jsonObject);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return area;
    }
    
    public final String getCode()
    {
        return areaCode;
    }
    
    public final String getName()
    {
        return areaName;
    }
    
    @Override
    public final void parseJSON(JSONObject jsonObject)
    {
        try
        {
            // A missing key leaves its field null. A JSONException stops parsing, so if reading
            // "code" fails, "name" is never read.
            if (jsonObject.has("code"))
            {
                areaCode = jsonObject.getString("code");
            }
            if (jsonObject.has("name"))
            {
                areaName = jsonObject.getString("name");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    public final void setCode(String areaCode)
    {
        this.areaCode = areaCode;
    }
    
    public final void setName(String areaName)
    {
        this.areaName = areaName;
    }
}
