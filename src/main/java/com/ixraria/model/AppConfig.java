/*
 * Holds a process-wide application key in a static field, null until something assigns it.
 */
package com.ixraria.model;

public final class AppConfig
{
    public static String appKey;
    
    public AppConfig()
    {
        
    }
}
