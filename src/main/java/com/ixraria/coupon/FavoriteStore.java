/*
 * Represents one saved store from a favorites response, read from "store_id", "collect_id",
 * "store_name", "store_intro", "store_thumb", "store_addr" and "distance". FavoritesResult calls
 * getInstance for each element of "member_collect". getInstance passes the object to a private
 * constructor and returns null if it throws. parseJSON copies the keys that are present into
 * string fields, which plain getters and setters expose.
 */
package com.ixraria.coupon;

import com.ixraria.model.BaseResponse;
import org.json.JSONException;
import org.json.JSONObject;

public final class FavoriteStore extends BaseResponse
{
    private String storeId;
    
    /**
     * Read from "collect_id", a separate key from "store_id"; both are kept.
     */
    private String collectId;
    
    private String storeName;
    
    private String storeIntro;
    
    private String storeThumb;
    
    private String storeAddr;
    
    /**
     * Kept as the raw "distance" string; no unit or number parsing is done here.
     */
    private String distance;
    
    /**
     * Takes Object rather than JSONObject and hands it unchanged to the superclass constructor.
     * getInstance only ever passes a JSONObject.
     */
    private FavoriteStore(Object obj) throws JSONException
    {
        super(obj);
    }
    
    /**
     * Any exception from construction is printed and turned into a null return, which
     * FavoritesResult adds to its list without checking.
     */
    public static FavoriteStore getInstance(JSONObject jsonObject)
    {
        FavoriteStore favorite = null;
        try
        {
            favorite = new FavoriteStore(jsonObject);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return favorite;
    }
    
    public final String getCollect_id()
    {
        return collectId;
    }
    
    public final String getDistance()
    {
        return distance;
    }
    
    public final String getStore_addr()
    {
        return storeAddr;
    }
    
    public final String getStore_id()
    {
        return storeId;
    }
    
    public final String getStore_intro()
    {
        return storeIntro;
    }
    
    public final String getStore_name()
    {
        return storeName;
    }
    
    public final String getStore_thumb()
    {
        return storeThumb;
    }
    
    @Override
    public final void parseJSON(JSONObject jsonObject)
    {
        try
        {
            // Keys are read in order inside one try. A JSONException on "store_name", for example,
            // leaves storeId and collectId set, and the intro, thumb, address and distance null.
            if (jsonObject.has("store_id"))
            {
                storeId = jsonObject.getString("store_id");
            }
            if (jsonObject.has("collect_id"))
            {
                collectId = jsonObject.getString("collect_id");
            }
            if (jsonObject.has("store_name"))
            {
                storeName = jsonObject.getString("store_name");
            }
            if (jsonObject.has("store_intro"))
            {
                storeIntro = jsonObject.getString("store_intro");
            }
            if (jsonObject.has("store_thumb"))
            {
                storeThumb = jsonObject.getString("store_thumb");
            }
            if (jsonObject.has("store_addr"))
            {
                storeAddr = jsonObject.getString("store_addr");
            }
            if (jsonObject.has("distance"))
            {
                distance = jsonObject.getString("distance");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    public final void setCollect_id(String collect_id)
    {
        this.collectId = collect_id;
    }
    
    public final void setDistance(String distance)
    {
        this.distance = distance;
    }
    
    public final void setStore_addr(String store_addr)
    {
        this.storeAddr = store_addr;
    }
    
    public final void setStore_id(String store_id)
    {
        this.storeId = store_id;
    }
    
    public final void setStore_intro(String store_intro)
    {
        this.storeIntro = store_intro;
    }
    
    public final void setStore_name(String store_name)
    {
        this.storeName = store_name;
    }
    
    public final void setStore_thumb(String store_thumb)
    {
        this.storeThumb = store_thumb;
    }
}
