/*
 * Maps one coupon JSON object onto eighteen string fields covering the coupon itself, its category
 * and its store, all exposed through snake_case getters and setters. getInstance builds it through
 * the private constructor and returns null on failure. StoreListResult calls it for each element
 * of its "coupon" array. parseJSON copies each key only when it is present, and every value is
 * held as a String with no conversion.
 */
package com.ixraria.coupon;

import com.ixraria.model.BaseResponse;
import org.json.JSONException;
import org.json.JSONObject;

public final class Coupon extends BaseResponse
{
    /**
     * Filled from the "id" key.
     */
    private String couponId;
    
    private String couponName;
    
    private String couponPic;
    
    private String cateName;
    
    /**
     * Start and end times stay as the raw strings from "coupon_start_time" and "coupon_end_time";
     * no date parsing happens in this class.
     */
    private String couponStartTime;
    
    private String couponEndTime;
    
    /**
     * Read from "coupon_total" and, below, "coupon_num". Both are kept as text.
     */
    private String couponTotal;
    
    private String couponNum;
    
    /**
     * Read from "coupon_money" as text; no numeric conversion happens in this class.
     */
    private String couponMoney;
    
    private String couponDiscount;
    
    private String couponRule;
    
    /**
     * Read from "coupon_store_id", not "store_id", unlike FavoriteStore.
     */
    private String storeId;
    
    private String storeName;
    
    private String storeAddr;
    
    /**
     * Holds the text of "store_long", and the next field holds "store_lat". Nothing here converts
     * them to numbers.
     */
    private String storeLong;
    
    private String storeLat;
    
    /**
     * Read from "can_get" as a string; its value is not checked here.
     */
    private String canGet;
    
    /**
     * Read from the "coupon_commodity" key, so the getter and setter names differ from the JSON
     * key.
     */
    private String couponGoods;
    
    private Coupon(JSONObject jsonObject) throws JSONException
    {
        super(jsonObject);
    }
    
    /**
     * Any exception from the constructor is printed and swallowed, and the method returns null.
     */
    public static Coupon getInstance(JSONObject jsonObject)
    {
        Coupon coupon = null;
        try
        {
            coupon = new Coupon(jsonObject);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return coupon;
    }
    
    public final String getCan_get()
    {
        return canGet;
    }
    
    public final String getCate_name()
    {
        return cateName;
    }
    
    public final String getCouponGoods()
    {
        return couponGoods;
    }
    
    public final String getCoupon_discount()
    {
        return couponDiscount;
    }
    
    public final String getCoupon_end_time()
    {
        return couponEndTime;
    }
    
    public final String getCoupon_money()
    {
        return couponMoney;
    }
    
    public final String getCoupon_name()
    {
        return couponName;
    }
    
    public final String getCoupon_num()
    {
        return couponNum;
    }
    
    public final String getCoupon_pic()
    {
        return couponPic;
    }
    
    public final String getCoupon_rule()
    {
        return couponRule;
    }
    
    public final String getCoupon_start_time()
    {
        return couponStartTime;
    }
    
    public final String getCoupon_total()
    {
        return couponTotal;
    }
    
    public final String getId()
    {
        return couponId;
    }
    
    public final String getStore_addr()
    {
        return storeAddr;
    }
    
    public final String getStore_id()
    {
        return storeId;
    }
    
    public final String getStore_lat()
    {
        return storeLat;
    }
    
    public final String getStore_long()
    {
        return storeLong;
    }
    
    public final String getStore_name()
    {
        return storeName;
    }
    
    @Override
    public final void parseJSON(JSONObject jsonObject)
    {
        // Keys are read in a fixed order inside one try. If any read throws, the fields set so far
        // keep their values and every later key is skipped. For example, a failure at
        // "coupon_money" leaves discount, rule, store address, store id, name, long, lat, can_get
        // and commodity null.
        try
        {
            if (jsonObject.has("id"))
            {
                couponId = jsonObject.getString("id");
            }
            if (jsonObject.has("coupon_name"))
            {
                couponName = jsonObject.getString("coupon_name");
            }
            if (jsonObject.has("cate_name"))
            {
                cateName = jsonObject.getString("cate_name");
            }
            if (jsonObject.has("coupon_pic"))
            {
                couponPic = jsonObject.getString("coupon_pic");
            }
            if (jsonObject.has("coupon_total"))
            {
                couponTotal = jsonObject.getString("coupon_total");
            }
            if (jsonObject.has("coupon_num"))
            {
                couponNum = jsonObject.getString("coupon_num");
            }
            if (jsonObject.has("coupon_start_time"))
            {
                couponStartTime = jsonObject.getString("coupon_start_time");
            }
            if (jsonObject.has("coupon_end_time"))
            {
                couponEndTime = jsonObject.getString("coupon_end_time");
            }
            if (jsonObject.has("coupon_money"))
            {
                couponMoney = jsonObject.getString("coupon_money");
            }
            if (jsonObject.has("coupon_discount"))
            {
                couponDiscount = jsonObject.getString("coupon_discount");
            }
            if (jsonObject.has("coupon_rule"))
            {
                couponRule = jsonObject.getString("coupon_rule");
            }
            if (jsonObject.has("store_addr"))
            {
                storeAddr = jsonObject.getString("store_addr");
            }
            if (jsonObject.has("coupon_store_id"))
            {
                storeId = jsonObject.getString("coupon_store_id");
            }
            if (jsonObject.has("store_name"))
            {
                storeName = jsonObject.getString("store_name");
            }
            if (jsonObject.has("store_long"))
            {
                storeLong = jsonObject.getString("store_long");
            }
            if (jsonObject.has("store_lat"))
            {
                storeLat = jsonObject.getString("store_lat");
            }
            if (jsonObject.has("can_get"))
            {
                canGet = jsonObject.getString("can_get");
            }
            if (jsonObject.has("coupon_commodity"))
            {
            	couponGoods = jsonObject.getString("coupon_commodity");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    public final void setCan_get(String can_get)
    {
        this.canGet = can_get;
    }
    
    public final void setCate_name(String cate_name)
    {
        this.cateName = cate_name;
    }
    
    public final void setCouponGoods(String couponGoods)
    {
        this.couponGoods = couponGoods;
    }
    
    public final void setCoupon_discount(String coupon_discount)
    {
        this.couponDiscount = coupon_discount;
    }
    
    public final void setCoupon_end_time(String coupon_end_time)
    {
        this.couponEndTime = coupon_end_time;
    }
    
    public final void setCoupon_money(String coupon_money)
    {
        this.couponMoney = coupon_money;
    }
    
    public final void setCoupon_name(String coupon_name)
    {
        this.couponName = coupon_name;
    }
    
    public final void setCoupon_num(String coupon_num)
    {
        this.couponNum = coupon_num;
    }
    
    public final void setCoupon_pic(String coupon_pic)
    {
        this.couponPic = coupon_pic;
    }
    
    public final void setCoupon_rule(String coupon_rule)
    {
        this.couponRule = coupon_rule;
    }
    
    public final void setCoupon_start_time(String coupon_start_time)
    {
        this.couponStartTime = coupon_start_time;
    }
    
    public final void setCoupon_total(String coupon_total)
    {
        this.couponTotal = coupon_total;
    }
    
    public final void setId(String id)
    {
        this.couponId = id;
    }
    
    public final void setStore_addr(String store_addr)
    {
        this.storeAddr = store_addr;
    }
    
    public final void setStore_id(String store_id)
    {
        this.storeId = store_id;
    }
    
    public final void setStore_lat(String store_lat)
    {
        this.storeLat = store_lat;
    }
    
    public final void setStore_long(String store_long)
    {
        this.storeLong = store_long;
    }
    
    public final void setStore_name(String store_name)
    {
        this.storeName = store_name;
    }
}
