/*
 * Parses one store listing response string into five lists, for areas, service classes, extend
 * entries, coupons and categories, plus a page count. getInstance passes the string to the private
 * constructor and returns null if anything throws. parseJSON walks the JSON arrays in a fixed
 * order and builds each element through that type's own getInstance, so each list entry comes from
 * one array element.
 */
package com.ixraria.coupon;

import java.util.ArrayList;
import java.util.List;

import com.ixraria.model.BaseResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StoreListResult extends BaseResponse
{
    /**
     * Each list stays null when its key is missing or its array is empty. Any list may contain
     * nulls where an element's getInstance failed.
     */
    private List<Area> areaList;
    
    private List<ServiceClass> classList;
    
    private List<ExtendInfo> extendList;
    
    private List<Category> categoryList;
    
    private List<Coupon> couponList;
    
    /**
     * Stays 0 when "totalpages" is absent or parsing stops before reaching it.
     */
    private int totalPages;
    
    private StoreListResult(String jsonstr) throws JSONException
    {
        super(jsonstr);
    }
    
    /**
     * Catches every exception from construction and returns null, so callers must check the
     * result.
     */
    public static StoreListResult getInstance(String jsonstr)
    {
        StoreListResult storeresult = null;
        try
        {
            storeresult = new StoreListResult(jsonstr);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return storeresult;
    }
    
    public final List<Area> getAreas()
    {
        return areaList;
    }
    
    /**
     * Returns the categories read from "c_category". getCoupon and getExtend likewise return whole
     * lists, not single items.
     */
    public final List<Category> getC_category()
    {
        return categoryList;
    }
    
    public final List<ServiceClass> getClasses()
    {
        return classList;
    }
    
    public final List<Coupon> getCoupon()
    {
        return couponList;
    }
    
    public final List<ExtendInfo> getExtend()
    {
        return extendList;
    }
    
    public final int getTotalpages()
    {
        return totalPages;
    }
    
    @Override
    public final void parseJSON(JSONObject jsonObject)
    {
        try
        {
            // Arrays are read in the order areas, classes, extend, coupon, c_category, then
            // totalpages, inside one try. A JSONException at "extend", for example, keeps areaList
            // and classList, leaves the later lists null and leaves totalPages at 0.
            if (jsonObject.has("areas"))
            {
                JSONArray areasArray = jsonObject.getJSONArray("areas");
                // With "areas" holding two objects, the list gets two entries in array order. An
                // empty array skips list creation entirely, so getAreas returns null rather than
                // an empty list.
                if (areasArray != null && areasArray.length() > 0)
                {
                    areaList = new ArrayList<Area>();
                    for (int i = 0; i < areasArray.length(); i++)
                    {
                        areaList.add(Area.getInstance(areasArray.getJSONObject(i)));
                    }
                }
            }
            if (jsonObject.has("classes"))
            {
                JSONArray classesArray = jsonObject.getJSONArray("classes");
                if (classesArray != null && classesArray.length() > 0)
                {
                    classList = new ArrayList<ServiceClass>();
                    for (int i = 0; i < classesArray.length(); i++)
                    {
                        classList.add(ServiceClass.getInstance(classesArray.getJSONObject(i)));
                    }
                }
            }
            if (jsonObject.has("extend"))
            {
                JSONArray extendArray = jsonObject.getJSONArray("extend");
                if (extendArray != null && extendArray.length() > 0)
                {
                    extendList = new ArrayList<ExtendInfo>();
                    for (int i = 0; i < extendArray.length(); i++)
                    {
                        extendList.add(ExtendInfo.getInstance(extendArray.getJSONObject(i)));
                    }
                }
            }
            if (jsonObject.has("coupon"))
            {
                JSONArray couponArray = jsonObject.getJSONArray("coupon");
                if (couponArray != null && couponArray.length() > 0)
                {
                    couponList = new ArrayList<Coupon>();
                    for (int i = 0; i < couponArray.length(); i++)
                    {
                        couponList.add(Coupon.getInstance(couponArray.getJSONObject(i)));
                    }
                }
            }
            if (jsonObject.has("c_category"))
            {
                JSONArray categoryArray = jsonObject.getJSONArray("c_category");
                if (categoryArray != null && categoryArray.length() > 0)
                {
                    categoryList = new ArrayList<Category>();
                    for (int i = 0; i < categoryArray.length(); i++)
                    {
                        categoryList.add(Category.getInstance(categoryArray.getJSONObject(i)));
                    }
                }
            }
            if(jsonObject.has("totalpages"))
            {
                // getInt is used here, unlike the string reads elsewhere, so a value it cannot
                // convert to an int throws and is caught below. The value goes through the setter
                // rather than being assigned to the field directly.
                setTotalpages(jsonObject.getInt("totalpages"));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    public final void setAreas(List<Area> areas)
    {
        this.areaList = areas;
    }
    
    public final void setC_category(List<Category> c_category)
    {
        this.categoryList = c_category;
    }
    
    public final void setClasses(List<ServiceClass> classes)
    {
        this.classList = classes;
    }
    
    public final void setCoupon(List<Coupon> coupon)
    {
        this.couponList = coupon;
    }
    
    public final void setExtend(List<ExtendInfo> extends_list)
    {
        this.extendList = extends_list;
    }
    
    public final void setTotalpages(int totalpages)
    {
        this.totalPages = totalpages;
    }
}
