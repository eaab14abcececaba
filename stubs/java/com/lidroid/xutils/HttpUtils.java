/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils, not served by any registry): form POSTs
 * and downloads over HttpURLConnection on a worker thread, reported on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

public class HttpUtils {
	private static final int TIMEOUT = 15000;

	/** POSTs the parameters as a form and reports the reply body. */
	public void send(final String url, final RequestParams params, RequestCallBack<String> callBack) {
		run(callBack, new Callable<String>() {
			@Override
			public String call() throws IOException {
				HttpURLConnection connection = open(url);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(params.getFormBody().getBytes("UTF-8"));
				out.close();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				copy(connection.getInputStream(), body);
				return body.toString("UTF-8");
			}
		});
	}

	/** Saves what the url holds in the file at target. */
	public void download(final String url, final String target, RequestCallBack<File> callBack) {
		run(callBack, new Callable<File>() {
			@Override
			public File call() throws IOException {
				File file = new File(target);
				file.getParentFile().mkdirs();
				copy(open(url).getInputStream(), new FileOutputStream(file));
				return file;
			}
		});
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	private static <T> void run(final RequestCallBack<T> callBack, final Callable<T> request) {
		final Handler main = new Handler(Looper.getMainLooper());
		callBack.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final T result = request.call();
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>(result));
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e), e.toString());
						}
					});
				}
			}
		}).start();
	}
}
