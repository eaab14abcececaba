/*
 * A single request key and value; the value may be any object and is turned into text only when
 * RequestParamsHelp builds the request.
 */
package com.dormerex.http;

/**
 * 一个请求参数
 */
public class HttpParamHelp {
	private String key;
	private Object value;

	public HttpParamHelp(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}
}
