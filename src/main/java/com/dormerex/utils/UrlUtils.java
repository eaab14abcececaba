package com.dormerex.utils;

public class UrlUtils {

	//服务器地址
	public static final String SEAVER_URL = "http://203.0.113.10:1220/interface.php?action=";
	/**
	 * Every endpoint appends its action name to the base, which ends with "action=", so editing
	 * the base moves all endpoints.
	 */
	public static final String START = SEAVER_URL+"start";
	
	public static final String NEWSLIST = SEAVER_URL+"newslist";
	public static final String SIDECATELIST = SEAVER_URL+"sidecatelist";
	public static final String REPORT = SEAVER_URL+"report";
	public static final String LEARN = SEAVER_URL+"learn";
	public static final String BOOK = SEAVER_URL+"book";
	public static final String NEWSCONTENT = SEAVER_URL+"newscontent";
	public static final String REPORTNEWS = SEAVER_URL+"reportnews";
}
