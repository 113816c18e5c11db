/*
 * Holds three strings read from "extend_type", "extend_relation" and "extend_pic". StoreListResult
 * builds one for each element of its "extend" array through getInstance.
 */
package com.ixraria.coupon;

import com.ixraria.model.BaseResponse;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExtendInfo extends BaseResponse
{
    private String extendType;
    
    private String extendRelation;
    
    private String extendPic;
    
    private ExtendInfo(JSONObject jsonObject) throws JSONException
    {
        super(jsonObject);
    }
    
    /**
     * This public no-argument constructor lets code build an ExtendInfo without JSON and fill it
     * through the setters. getInstance is the only public path that parses JSON.
     */
    public ExtendInfo()
    {
        super();
    }
    
    /**
     * Returns null if the private constructor throws, so the "extend" list in StoreListResult can
     * hold null entries.
     */
    public static ExtendInfo getInstance(JSONObject jsonObject)
    {
        ExtendInfo extend = null;
        try
        {
            extend = new ExtendInfo(jsonObject);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return extend;
    }
    
    public final String getExtendRelation()
    {
        return extendRelation;
    }
    
    public final String getExtendType()
    {
        return extendType;
    }
    
    public final String getExtend_pic()
    {
        return extendPic;
    }
    
    @Override
    public final void parseJSON(JSONObject jsonObject)
    {
        try
        {
            // Missing keys leave their fields null. A JSONException on an earlier key skips the
            // later ones, so a failure on "extend_type" leaves both relation and pic unset.
            if (jsonObject.has("extend_type"))
            {
                extendType = jsonObject.getString("extend_type");
            }
            if (jsonObject.has("extend_relation"))
            {
                extendRelation = jsonObject.getString("extend_relation");
            }
            if (jsonObject.has("extend_pic"))
            {
                extendPic = jsonObject.getString("extend_pic");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    public final void setExtendRelation(String extendRelation)
    {
        this.extendRelation = extendRelation;
    }
    
    public final void setExtendType(String extendType)
    {
        this.extendType = extendType;
    }
    
    public final void setExtend_pic(String extendPic)
    {
        this.extendPic = extendPic;
    }
}
