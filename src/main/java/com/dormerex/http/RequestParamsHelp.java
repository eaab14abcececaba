/*
 * Turns a list of key-value pairs into xUtils body parameters, in list order.
 */
package com.dormerex.http;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

/**
 * 把请求参数转换为xUtils的请求参数
 */
public class RequestParamsHelp {

	public static RequestParams getRequestParams(ArrayList<HttpParamHelp> params) {
		RequestParams requestParams = new RequestParams();
		for (HttpParamHelp param : params) {
			// String.valueOf turns a null value into the text "null" instead of skipping it, and a
			// number into its decimal form.
			requestParams.addBodyParameter(param.getKey(), String.valueOf(param.getValue()));
		}
		return requestParams;
	}
}
