package com.dormerex.utils;

public class StaticUtils {
	
	/**
	 * Compile-time constant: callers inline this value, so changing it requires recompiling them.
	 */
	public static final int PAGE_COUNT = 20;
}
