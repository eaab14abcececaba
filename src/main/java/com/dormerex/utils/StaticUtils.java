/*
 * Holds one shared constant for paging list results.
 */
package com.dormerex.utils;

public class StaticUtils {
	
	/**
	 * 每页的条数，少于此数表示没有更多
	 */
	public static final int PAGE_COUNT = 20;
}
