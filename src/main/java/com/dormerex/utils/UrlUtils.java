/*
 * Builds every endpoint URL by appending an action name to a single server base URL, which ends in
 * the action query parameter.
 */
package com.dormerex.utils;

public class UrlUtils {

	//服务器地址
	public static final String SERVER_URL = "http://203.0.113.10:1220/interface.php?action=";
	/**
	 * Each endpoint is the base URL plus its action name, so START ends in action=start.
	 */
	public static final String START = SERVER_URL+"start";
	
	public static final String NEWSLIST = SERVER_URL+"newslist";
	public static final String SIDECATELIST = SERVER_URL+"sidecatelist";
	public static final String REPORT = SERVER_URL+"report";
	public static final String LEARN = SERVER_URL+"learn";
	public static final String BOOK = SERVER_URL+"book";
	public static final String NEWSCONTENT = SERVER_URL+"newscontent";
	public static final String REPORTNEWS = SERVER_URL+"reportnews";
}
