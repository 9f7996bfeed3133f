/*
 * Regex checks on user input: an 11-digit phone number, a 6-digit verify code, a 6–12 character
 * alphanumeric invite code, and a password rule that returns a pass flag with a message. All
 * checks are stateless, and null or empty input always fails.
 */
package com.calmeto.alliance.util;

import android.util.Pair;

public class FormatValidator {
	
	public static boolean isPhoneNumber(String phone){
		boolean result = false;
		if(phone == null || phone.isEmpty()){
			return result;
		}
		result = phone.matches("[0-9]{11}");
		return result;
	}
	
	/**
	 * A password passes only if it is 6–20 characters long, contains no CJK characters, uses only
	 * digits, ASCII letters and the listed symbols, and does not come from just one of those
	 * groups. For example, "abc123" passes, "abcdef" fails as letters only, and "abc 123" fails on
	 * the space. On success the message is empty.
	 */
	public static Pair<Boolean,String> checkPasswordStrength(String password){ 
		Pair<Boolean,String> result = null;
		if(password== null || password.isEmpty()){
			result = new Pair<Boolean, String>(false, "请输入密码");
		}
		else if(password.length() < 6){
			result = new Pair<Boolean, String>(false, "密码格式错误,请重新输入");
		}
		else if(password.matches(".*[\\u4E00-\\u9FA5]+.*")){
			result = new Pair<Boolean, String>(false, "密码格式错误,请重新输入");
		}
		else if(password.matches("^[0-9]{6,20}$") ||
				password.matches("^[a-zA-Z]{6,20}$") ||
				password.matches("^[-~!@#$%^&*()+=|{}:;'\"\\,.<>/?_`]{6,20}$")){
				result = new Pair<Boolean, String>(false, "密码格式错误,请重新输入");
		}
		else if(password.matches("^[0-9a-zA-Z]{6,20}$") ||
				password.matches("^[0-9-~!@#$%^&*()+=|{}:;'\"\\,.<>/?_`]{6,20}$") ||
				password.matches("^[a-zA-Z-~!@#$%^&*()+=|{}:;'\"\\,.<>/?_`]{6,20}$") ||
				password.matches("^[0-9a-zA-Z-~!@#$%^&*()+=|{}:;'\"\\,.<>/?_`]{6,20}$")){
				result = new Pair<Boolean, String>(true, "");
		}
		else{
			// This branch catches passwords over 20 characters and any character outside the
			// allowed sets.
			result = new Pair<Boolean, String>(false, "密码格式错误,请重新输入");
		}
		return result;
	}
	
	public static boolean isVerifyCode(String code){
		boolean result = false;
		if(code == null || code.isEmpty()){
			return result;
		}
		result = code.matches("[0-9]{6}");
		return result;
	}
	

	public static boolean isInviteCode(String text){
		if(text == null || text.isEmpty()){
			return false;  
		}   
		return text.matches("[0-9a-zA-Z]{6,12}");
	}

}
