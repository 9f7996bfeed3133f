/*
 * Wraps the FormatValidator checks for form fields. On the first failing check it shows a centered
 * long toast with a field-specific message and returns false; otherwise it returns true. Null or
 * empty input gets a prompt to enter the field rather than a format error, except in
 * validatePasswordDetailed. Toasts need a Context and a thread with a Looper.
 */
package com.calmeto.alliance.util;

import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.widget.Toast;

public class InputValidator {

	/**
	 * A password that breaks the strength rule gets the general login-failure message, not the
	 * rule's own message.
	 */
	public static boolean validatePassword(String text, Context context) {
		if (text == null || text.isEmpty()) { 
			showToast(context, "请输入密码");
			return false;
		}
		Pair<Boolean, String> result = FormatValidator.checkPasswordStrength(text);
		if (!result.first) {
			showToast(context, "登录名或密码错误,请重新输入");
			return false;
		} 
		return true;
	} 

	/**
	 * There is no separate empty check here. checkPasswordStrength returns the enter-password
	 * prompt for null or empty input, and that prompt is shown.
	 */
	public static boolean validatePasswordDetailed(String text, Context context) {
		Pair<Boolean, String> result = FormatValidator.checkPasswordStrength(text);
		if (!result.first) {
			showToast(context, result.second); 
			return false;
		} 
		return true;
	}

	/**
	 * Login names use the phone-number rule: exactly 11 digits.
	 */
	public static boolean validateLoginName(String text, Context context) {
		if (text == null || text.isEmpty()) {
			showToast(context, "请输入登录名");
			return false;
		}
		if (!FormatValidator.isPhoneNumber(text)) {
			showToast(context, "登录名错误,请重新输入"); 
			return false;
		}
		return true;
	}

	public static boolean validatePhoneNumber(String text, Context context) {
		if (text == null || text.isEmpty()) {
			showToast(context, "请输入手机号"); 
			return false; 
		}
		if (!FormatValidator.isPhoneNumber(text)) { 
			showToast(context, "手机号格式错误,请重新输入"); 
			return false;
		}
		return true;
	}

	public static boolean validateVerifyCode(String text, Context context) {
		if (text == null || text.isEmpty()) {
			showToast(context, "请输入验证码");
			return false; 
		}
		// The code must be exactly 6 digits.
		if (!FormatValidator.isVerifyCode(text)) {
			showToast(context, "验证码不符合规则");
			return false;
		} 
		return true;
	}

	private static void showToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static boolean validateInviteCode(String text, Context context) {
		if (text == null || text.isEmpty()) {
			showToast(context, "请输入邀请码");
			return false;
		}
		// The invite code must be 6–12 ASCII letters or digits.
		if (!FormatValidator.isInviteCode(text)) {
			showToast(context, "邀请码格式错误,请重新输入");
			return false;
		}
		return true;
	}
}
