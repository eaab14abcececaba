/*
 * Checks a whole string against one format: mobile number, landline number or email address. Each
 * check needs the full string to match and throws on null.
 */
package com.dormerex.utils;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class CommonUtils {
	//手机号码：1开头的11位数字
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	//固定电话：区号可有可无，如0532-88888888、053288888888、88888888
	private static final Pattern PHONE = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/**
	 * For example, 13812345678 matches, but 12812345678 fails because the second digit must be 3
	 * to 9.
	 */
	public static boolean isMobileNO(String mobiles) {
		return MOBILE.matcher(mobiles).matches();
	}

	public static boolean isPhone(String phone) {
		return PHONE.matcher(phone).matches();
	}

	public static boolean isEmail(String email) {
		return EMAIL.matcher(email).matches();
	}
}
