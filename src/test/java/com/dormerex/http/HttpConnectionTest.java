/*
 * Checks HttpConnection and BaseHttpHandler together: a request goes out with a handler that shows
 * a waiting dialog, and the reply or error comes back to that handler, which closes the dialog
 * and, on error, toasts a message chosen by the exception's cause.
 */
package com.dormerex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dormerex.ServerTestCase;
import com.dormerex.handler.BaseHttpHandler;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;

import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HttpConnectionTest extends ServerTestCase {

	/**
	 * Calls the base handlers first, so their dialog and toast behaviour still runs, then keeps
	 * the reply or error for the test to wait on.
	 */
	static class RecordingHandler extends BaseHttpHandler<Activity> {
		String reply;
		Exception error;

		RecordingHandler(Activity activity) {
			super(activity, "数据加载中，请稍等");
		}

		@Override
		public void onSucceed(String responseInfo) {
			super.onSucceed(responseInfo);
			reply = responseInfo;
		}

		@Override
		public void onError(Exception e) {
			super.onError(e);
			error = e;
		}
	}

	/**
	 * JUnit makes a new test instance for each test, so each test gets its own plain activity to
	 * host the dialog.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private RecordingHandler send(String action, HttpParamHelp... params) throws Exception {
		final RecordingHandler handler = new RecordingHandler(activity);
		ArrayList<HttpParamHelp> list = new ArrayList<HttpParamHelp>();
		for (HttpParamHelp param : params) {
			list.add(param);
		}
		new HttpConnection(handler, "http://203.0.113.10:1220/interface.php?action=" + action,
				RequestParamsHelp.getRequestParams(list)).send();
		// Checked only once a result has arrived: the latest dialog must be the handler's own and
		// already dismissed.
		waitFor(() -> handler.reply != null || handler.error != null);
		assertSame("the waiting dialog showed", handler.progressDialog, ShadowDialog.getLatestDialog());
		assertFalse(handler.progressDialog.isShowing());
		return handler;
	}

	@Test
	public void requestReachesTheServerThroughTheSettingAndItsReplyTheHandler() throws Exception {
		RecordingHandler handler = send("newscontent", new HttpParamHelp("aid", 110));
		assertNull(handler.error);
		assertTrue(handler.reply, handler.reply.contains("\"title\":\"廉政要闻第10条\""));
		// The reply carries the test server's own address for its files, although the URL names
		// another host.
		assertTrue(handler.reply.contains(server.getAddress() + "/files/a.png"));
	}

	@Test
	public void failedRequestClosesTheDialogAndToastsItsCause() throws Exception {
		// An id the server has no article for ends in an error whose message names
		// FileNotFoundException.
		RecordingHandler handler = send("newscontent", new HttpParamHelp("aid", Integer.valueOf(99999)));
		assertTrue(handler.error.getMessage(), handler.error.getMessage().contains("FileNotFoundException"));
		assertEquals("文件不存在！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onErrorToastsTheCauseThatTheExceptionNames() {
		RecordingHandler handler = new RecordingHandler(activity);
		// Each exception is paired by index with its expected toast; the cause is recognised when
		// wrapped in an HttpException as well as on its own.
		Exception[] errors = { new HttpException(new SocketTimeoutException("read timed out")),
				new JsonSyntaxException("bad reply"), new HttpException(new UnknownHostException("no.such.host")),
				new FileNotFoundException("/no/such/file"), new Exception("HTTP 500") };
		String[] toasts = { "请求超时,请稍后重试！", "暂无内容", "网络连接失败，请检查网络！", "文件不存在！", "服务器维护中，请稍后再试！" };
		for (int i = 0; i < errors.length; i++) {
			handler.onError(errors[i]);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		ShadowToast.reset();
		// An exception with no message produces no toast at all.
		handler.onError(new Exception());
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
