/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): a failed request; its
 * message is the cause's class and message.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(Throwable cause) {
		super(cause);
	}
}
