/*
 * Turns one JSON object with "id" and "class_name" strings into a ServiceClass. StoreListResult
 * creates one for each element of its "classes" array.
 */
package com.ixraria.coupon;

import com.ixraria.model.BaseResponse;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceClass extends BaseResponse
{
    private String classId;
    
    private String className;
    
    private ServiceClass(JSONObject jsonObject) throws JSONException
    {
        super(jsonObject);
    }
    
    /**
     * Returns null instead of throwing when construction fails, which puts null entries into
     * StoreListResult's class list.
     */
    public static ServiceClass getInstance(JSONObject jsonObject)
    {
        ServiceClass serviceClass = null;
        try
        {
            serviceClass = new ServiceClass(jsonObject);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return serviceClass;
    }
    
    public final String getClass_name()
    {
        return className;
    }
    
    public final String getId()
    {
        return classId;
    }
    
    @Override
    public final void parseJSON(JSONObject jsonObject)
    {
        try
        {
            // An absent key leaves its field null. An exception on "id" skips "class_name".
            if (jsonObject.has("id"))
            {
                classId = jsonObject.getString("id");
            }
            if (jsonObject.has("class_name"))
            {
                className = jsonObject.getString("class_name");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    public final void setClass_name(String class_name)
    {
        this.className = class_name;
    }
    
    public final void setId(String id)
    {
        this.classId = id;
    }
}
