/*
 * Checks the mobile, landline and email rules of CommonUtils with samples that must pass and
 * samples that must fail.
 */
package com.dormerex.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommonUtilsTest {

	@Test
	public void mobileLandlineAndEmailRules() {
		for (String mobile : new String[] { "13912345678", "18605321234" }) {
			assertTrue(mobile, CommonUtils.isMobileNO(mobile));
		}
		// Refused: ten and twelve digits, a leading 2, a second digit of 2, and a landline.
		for (String mobile : new String[] { "1391234567", "139123456789", "23912345678", "12912345678", "0532-88888888" }) {
			assertFalse(mobile, CommonUtils.isMobileNO(mobile));
		}
		for (String phone : new String[] { "0532-88888888", "053288888888", "010-1234567", "88888888" }) {
			assertTrue(phone, CommonUtils.isPhone(phone));
		}
		// The local number may not start with 0 or run to nine digits, and the area code must be
		// all digits.
		for (String phone : new String[] { "12345", "0532-08888888", "0532-888888888", "05a2-88888888" }) {
			assertFalse(phone, CommonUtils.isPhone(phone));
		}
		for (String email : new String[] { "a@example.com", "li.si+jw@qd.gov.cn" }) {
			assertTrue(email, CommonUtils.isEmail(email));
		}
		// A dotted domain and a single @ are needed, and spaces are refused.
		for (String email : new String[] { "abc", "a@b", "a@@b.com", "a b@c.com" }) {
			assertFalse(email, CommonUtils.isEmail(email));
		}
	}
}
