/*
 * Plain serializable holder for a store's id, name, address, long and lat strings, and distance.
 * Unlike the other coupon models, it has no JSON parsing and is filled only through its setters.
 */
package com.ixraria.coupon;

import java.io.Serializable;

public final class StoreInfo implements Serializable
{
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class. Changing it makes older serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -7444878094810086305L;
    
    private String storeId;
    
    private String storeName;
    
    private String storeAddr;
    
    private String storeLong;
    
    private String storeLat;
    
    private String distance;
    
    public final String getDistance()
    {
        return distance;
    }
    
    /**
     * getId and setId read and write storeId, while the other accessors use the store_ prefix.
     */
    public final String getId()
    {
        return storeId;
    }
    
    public final String getStore_addr()
    {
        return storeAddr;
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
    
    public final void setDistance(String distance)
    {
        this.distance = distance;
    }
    
    public final void setId(String id)
    {
        this.storeId = id;
    }
    
    public final void setStore_addr(String store_addr)
    {
        this.storeAddr = store_addr;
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
