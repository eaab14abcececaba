/*
 * Sends one request through xUtils HttpUtils and reports its progress to a Handler as messages.
 * Callers build it with a URL and parameters, then call send. The results arrive later on the
 * handler's thread, switched on what.
 */
package com.dormerex.http;

import android.os.Handler;

import com.dormerex.utils.UrlUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 向服务器发送POST请求，把结果交给handler：what 0 开始，1 成功（obj为返回内容），2 失败（obj为异常）
 */
public class HttpConnection {
	private Handler handler;
	private String url;
	private RequestParams params;

	public HttpConnection(Handler handler, String url, RequestParams params) {
		this.handler = handler;
		// 设置了系统属性server.url时，用它代替服务器地址
		String serverUrl = System.getProperty("server.url");
		// A URL that contains UrlUtils.SERVER_URL keeps the rest of its text but has that part
		// replaced by server.url; the tests use this to reach a local server. The property is read
		// only here, so changing it later has no effect on a connection already built.
		this.url = serverUrl == null ? url : url.replace(UrlUtils.SERVER_URL, serverUrl);
		this.params = params;
	}

	public void send() {
		new HttpUtils().send(url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// obj is the response String for what 1 and an HttpException for what 2, so the
				// handler's casts must match the what value.
				handler.obtainMessage(1, responseInfo.result).sendToTarget();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handler.obtainMessage(2, error).sendToTarget();
			}
		});
	}
}
