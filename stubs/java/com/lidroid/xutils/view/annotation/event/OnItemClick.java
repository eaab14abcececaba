/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the AdapterViews whose
 * item clicks ViewUtils.inject hands to the method, as method(AdapterView, View, int, long).
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemClick {
	int[] value();
}
