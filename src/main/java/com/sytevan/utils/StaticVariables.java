package com.sytevan.utils;

import com.sytevan.BaseActivity;

/**
 * Global mutable state held in public static fields, with no synchronization.
 */
public class StaticVariables {

	public static long SERVER_TIME_OFFSET = 0;

	public static boolean IS_FOREGROUND = true;
	
	public static int gameEndedId;
	
	public static BaseActivity CURRENT_ACTIVITY = null;
}
