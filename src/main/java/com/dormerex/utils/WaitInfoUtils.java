/*
 * Holds one shared message asking the user to wait while data loads.
 */
package com.dormerex.utils;

public class WaitInfoUtils {

	public static final String WAITING_INFO ="数据加载中，请稍等";
}
