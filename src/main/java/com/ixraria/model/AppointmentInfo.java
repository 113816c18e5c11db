/*
 * Carries appointment details in public fields. parseJSON reads them from a JSON object, and
 * toString writes them back out as a JSON string under the same keys.
 */
package com.ixraria.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppointmentInfo extends DataModel
{
    public String appointmentName;
    
    public int appointmentSex;
    
    public String appointmentPhone;
    
    public String appointmentTime;
    
    public String outTradeNo;
    
	/**
	 * Mapped to the "get_id" key in both directions.
	 */
	public String userId;
    
    public int usePoints;
    
    /**
     * The no-argument form lets callers set the public fields directly and then call toString to
     * produce the JSON text.
     */
    public AppointmentInfo()
    {
        super();
    }
    
    public AppointmentInfo(String jsonstr)
    {
        super(jsonstr);
    }
    
    @Override
    public final void parseJSON(JSONObject jsonObject)
    {
        try
        {
        	if(jsonObject.has("get_id")) {
        		userId = jsonObject.getString("get_id");
        	}
        	if(jsonObject.has("use_points")) {
        		// usePoints and appointmentSex are ints that stay 0 when their keys are absent. A
        		// JSONException on an early key skips every later one.
        		usePoints = jsonObject.getInt("use_points");
        	}
            if(jsonObject.has("appo_name"))
            {
                appointmentName = jsonObject.getString("appo_name");
            }
            if(jsonObject.has("appo_sex"))
            {
                appointmentSex = jsonObject.getInt("appo_sex");
            }
            if(jsonObject.has("appo_phone"))
            {
                appointmentPhone = jsonObject.getString("appo_phone");
            }
            if(jsonObject.has("appo_time"))
            {
                appointmentTime = jsonObject.getString("appo_time");
            }
            if(jsonObject.has("out_trade_no"))
            {
                outTradeNo = jsonObject.getString("out_trade_no");
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
	public final String toString()
    {
        // The inherited params object is created lazily and then reused, so repeated calls write
        // into the same object.
        if (params == null)
            params = new JSONObject();
        try
        {
        	params.putOpt("get_id", userId);
        	// putOpt skips a null value, so unset String fields are left out of the output. The
        	// two int fields are always written, as 0 if never set.
        	params.putOpt("use_points", usePoints);
        	params.putOpt("appo_name", appointmentName);
            params.putOpt("appo_sex", appointmentSex);
            params.putOpt("appo_phone", appointmentPhone);
            params.putOpt("appo_time", appointmentTime);
            params.putOpt("out_trade_no", outTradeNo);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        
        return params.toString();
    }
}
