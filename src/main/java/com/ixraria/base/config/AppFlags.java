/*
 * Mutable static flags shared across activities; activities reset mainFlag when they are created.
 */
package com.ixraria.base.config;

/** 
 * @description: 程序状态标记
 */
public final class AppFlags {
	
	public static String mainFlag = "false";
	
	public static String defaultFlag = "false";
	
	public static String cacheFlag = "false";
	
	public static boolean debugEnabled = false;
}
