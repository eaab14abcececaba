/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the form parameters of
 * a POST request.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {
	private final StringBuilder body = new StringBuilder();

	public void addBodyParameter(String name, String value) {
		try {
			body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8"))
					.append('=').append(URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The parameters as an application/x-www-form-urlencoded body. */
	public String getFormBody() {
		return body.toString();
	}
}
