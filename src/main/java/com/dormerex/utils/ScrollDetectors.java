package com.dormerex.utils;

/**
 * 滚动检测
 */
public class ScrollDetectors {

	/**
	 * 检测视图的滚动，由ScrollDetectorFactory创建
	 */
	public interface ScrollDetector {
	}
}
