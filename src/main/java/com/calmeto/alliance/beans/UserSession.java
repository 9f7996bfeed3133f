/*
 * Keeps the logged-in user's profile and the bound merchant in a lazily built singleton, backed by
 * JSON strings stored encrypted in the app's default shared preferences. Reads go through getData,
 * which decrypts, and then Gson; an empty object is used when nothing is stored or parsing throws.
 * Writes go through saveData, which encrypts non-empty values, and reset the cached copy so the
 * next read reflects storage.
 */
package com.calmeto.alliance.beans;

import android.preference.PreferenceManager;

import com.calmeto.alliance.activity.MyApplication;
import com.calmeto.alliance.util.AppLogger;
import com.calmeto.alliance.util.AtestUtil;
import com.calmeto.alliance.util.CryptoUtil;

import com.google.gson.Gson;
import unnamed.StringUtils;

public class UserSession {

	public final static String KEY_USER_INFO = "key_user_info";
	public final static String KEY_MER_INFO ="KEY_MER_INFO";
	public final static String KEY_LOAN_READ="key_loan_read_";//借款弹窗提醒
	public final static String VAL_LOAN_DONT_DIALOG="1";

	/**
	 * Cached session; null means the next getInstance call rebuilds it from preferences.
	 */
	private static UserSession instance;
	private UserInfo userInfo;
	private MerchantInfo bundleMerchant;
	private String phoneNo;
	private String memberNo;

	public static UserSession getInstance() {
		if (instance == null) {
			AppLogger.logInfo("UserInstance is null");
			// getData returns an empty string for a missing key or a failed decryption, so both
			// cases give a blank UserInfo, never a null session.
			String bundleData = getData(KEY_USER_INFO);
			if (bundleData != null && !bundleData.isEmpty()) {
				try {
					instance = new UserSession(new Gson().fromJson(
							bundleData, UserInfo.class));
				} catch (Exception e) {
					instance = new UserSession(new UserInfo());
				}
			} else {
				instance = new UserSession(new UserInfo());
			}
		}
		return instance;
	}

	public static void saveUserData(String userInfo) {
		saveData(KEY_USER_INFO, userInfo);
		// Drops the cache so the next getInstance re-reads the value just written.
		instance = null;
	}
	
	public static void removeUserData() {
		// Captured before the stored profile is overwritten, so the number survives the wipe.
		String phoneNo = getInstance().getPhoneNo();
		saveData(KEY_USER_INFO, "");
		// keep only the phone number so it can be prefilled on the next login
		if (!StringUtils.isEmpty(phoneNo)) {
			UserInfo userInfo = new UserInfo();
			userInfo.setPhoneNo(phoneNo);
			saveData(UserSession.KEY_USER_INFO, new Gson().toJson(userInfo));
		}
		instance = null;
	}

	private UserSession() {
	}

	private UserSession(UserInfo userInfo) {
		this.userInfo = userInfo;
		// These copies are separate from userInfo; the setters change only these fields and do not
		// persist anything.
		setPhoneNo(userInfo.getPhoneNo());
		setMemberNo(userInfo.getMemberNo());
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getMemberNo() {
		return memberNo;
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}
	
	
	
	public MerchantInfo getBundleMerchant() {
		if (bundleMerchant == null) {
			AppLogger.logInfo("bundleMerchant is null");
			String bundleData = getData(KEY_MER_INFO);
			if (bundleData != null && !bundleData.isEmpty()) {
				try {
					bundleMerchant = new Gson().fromJson(
							bundleData, MerchantInfo.class);
				} catch (Exception e) {
					bundleMerchant = new MerchantInfo();
				}
			} else {
				bundleMerchant = new MerchantInfo();
			}
		}
		return bundleMerchant;
	}

	public void saveBundleMerchant(String merInfo) {
		saveData(KEY_MER_INFO, merInfo);
		// The cache is always cleared first. If merInfo is empty or fails to parse it stays null,
		// and the next getBundleMerchant rebuilds it from storage as an empty MerchantInfo.
		bundleMerchant = null;
		if (merInfo != null && !merInfo.isEmpty()) {
			try {
				bundleMerchant = new Gson().fromJson(
						merInfo, MerchantInfo.class);
			} catch (Exception e) {
				bundleMerchant = null;
			}
		}
	}
	
	public String getBundleMerchantStr() {
		return getData(KEY_MER_INFO);
	}

	public static void saveData(String key, String value) {
		// Null is stored as an empty string, and empty strings are written unencrypted, so getData
		// can recognise "nothing stored" without decrypting.
		if (value == null) {
			value = "";
		}

		if (!value.isEmpty()) {
			value = encrypt(value);
		}
		// commit() writes synchronously, so a read right after this returns the new value.
		PreferenceManager
				.getDefaultSharedPreferences(MyApplication.getInstance()).edit()
				.putString(key, value).commit();
	}
	
	public static String getData(String key) {
		String value = PreferenceManager.getDefaultSharedPreferences(
				MyApplication.getInstance()).getString(key, "");
		if (value == null) {
			value = "";
		}
		// Only non-empty values are decrypted, matching what saveData encrypts.
		if (!value.isEmpty()) {
			value = decrypt(value);
		}
		return value;
	}

	private static String encrypt(String value) {
		String key = AtestUtil.mB("59#10!%&%$0%88#644561&41\"#9!%26\"\"#91&28$!79$2!44!%\"!494!!31!\"053");
		String encrypted = "";
		try {
			// Any exception from CryptoUtil leaves the result empty, so saveData then stores an
			// empty string and the value reads back as missing.
			encrypted = CryptoUtil.encrypt(value, key);
		} catch (Exception e) {
			// falls back to an empty result
		}
		AppLogger.logInfo(" cipher : " + encrypted);
		if (encrypted == null) {
			return "";
		}
		return encrypted;
	}
	
	private static String decrypt(String value) {
		String key = AtestUtil.mB("59#10!%&%$0%88#644561&41\"#9!%26\"\"#91&28$!79$2!44!%\"!494!!31!\"053");
		String decrypted = "";
		try {
			// A value that fails to decrypt reads back as empty, which callers treat the same as
			// no stored data.
			decrypted = CryptoUtil.decrypt(value, key);
		} catch (Exception e) {
			// falls back to an empty result
		}
		if (decrypted == null) {
			decrypted = "";
		}
		return decrypted;
	}
}
