/*
 * Parses a favorites response string into a status, a message and a list of FavoriteStore built
 * from "member_collect". getInstance passes the raw string to the Object constructor and returns
 * null if anything throws.
 */
package com.ixraria.coupon;

import java.util.ArrayList;
import java.util.List;

import com.ixraria.model.BaseResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FavoritesResult extends BaseResponse
{
    private String status;
    
    private String message;
    
    /**
     * Null when "member_collect" is absent or empty. Otherwise its size matches the JSON array,
     * and entries may be null where FavoriteStore.getInstance failed.
     */
    private List<FavoriteStore> memberCollect;
    
    private FavoritesResult(Object obj) throws JSONException
    {
        super(obj);
    }
    
    /**
     * The string goes to the constructor that takes Object, so the superclass receives the raw
     * string rather than a parsed object.
     */
    public static FavoritesResult getInstance(String jsonstr)
    {
        FavoritesResult favresult = null;
        try
        {
            favresult = new FavoritesResult(jsonstr);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return favresult;
    }
    
    public final List<FavoriteStore> getMember_collect()
    {
        return memberCollect;
    }
    
    public final String getMessage()
    {
        return message;
    }
    
    public final String getStatus()
    {
        return status;
    }
    
    @Override
    public final void parseJSON(JSONObject jsonObject)
    {
        try
        {
            // status and message are read first, so they survive a later failure while reading the
            // member_collect array.
            if (jsonObject.has("status"))
            {
                status = jsonObject.getString("status");
            }
            if (jsonObject.has("message"))
            {
                message = jsonObject.getString("message");
            }
            if (jsonObject.has("member_collect"))
            {
                JSONArray collArray = jsonObject.getJSONArray("member_collect");
                // An empty array leaves memberCollect null, not an empty list, so callers must
                // check for null before iterating.
                if (collArray != null && collArray.length() > 0)
                {
                    memberCollect = new ArrayList<FavoriteStore>();
                    for (int i = 0; i < collArray.length(); i++)
                    {
                        memberCollect.add(FavoriteStore.getInstance(collArray.getJSONObject(i)));
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    public final void setMember_collect(List<FavoriteStore> member_collect)
    {
        this.memberCollect = member_collect;
    }
    
    public final void setMessage(String message)
    {
        this.message = message;
    }
    
    public final void setStatus(String status)
    {
        this.status = status;
    }
}
