package com.dormerex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.concurrent.Callable;

import newsserver.NewsServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tests against the replacement news server, which server.url points the app's requests at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
	protected static NewsServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = new NewsServer(new File("stubs/server"), 0);
		}
		System.setProperty("server.url", server.getBaseUrl());
	}

	/** Runs the main looper until the condition holds, as replies arrive from worker threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
		}
	}
}
