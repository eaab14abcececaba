/*
 * Stand-in for xUtils 2's ViewUtils (com.lidroid.xutils, not served by any registry): sets the
 * layout named by @ContentView, fills @ViewInject fields with their views and makes @OnClick and
 * @OnItemClick methods the listeners of their views.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(final Object handler, View view) {
		for (Field field : handler.getClass().getDeclaredFields()) {
			ViewInject viewInject = field.getAnnotation(ViewInject.class);
			if (viewInject != null) {
				field.setAccessible(true);
				try {
					field.set(handler, view.findViewById(viewInject.value()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		for (final Method method : handler.getClass().getDeclaredMethods()) {
			method.setAccessible(true);
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick != null) {
				for (int id : onClick.value()) {
					view.findViewById(id).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							invoke(method, handler, v);
						}
					});
				}
			}
			OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
			if (onItemClick != null) {
				for (int id : onItemClick.value()) {
					((AdapterView<?>) view.findViewById(id)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
							invoke(method, handler, parent, v, position, rowId);
						}
					});
				}
			}
		}
	}

	private static void invoke(Method method, Object handler, Object... args) {
		try {
			method.invoke(handler, args);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw new IllegalStateException(e.getCause());
		}
	}
}
