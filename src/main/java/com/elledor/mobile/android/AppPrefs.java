/*
 * Persists a handful of app settings in one private SharedPreferences file: a remembered login
 * value, a terms timestamp with an expired flag, an account type label, a per-install unique ID,
 * fee and promo texts, a camera flash state and a bank partner ID. Every method is static and
 * takes a Context only to open that file. Every setter writes with commit(), so the write has
 * finished before the setter returns. Getters fall back to fixed defaults, string resources or
 * null when a key is missing, and the unique ID is also cached in a static field after its first
 * lookup.
 */
package com.elledor.mobile.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Date;
import java.util.UUID;

public final class AppPrefs {

	/**
	 * Name of the single preferences file that every accessor opens in private mode.
	 */
	private static final String PREF_APP = "PREF_APP_FILE";
	private static final String PREF_REMEMBER_ME = "PREF_REMEMBER_ME";
	private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
	private static final String PREF_TERMS_TIMESTAMP = "PREF_TERMS_TIMESTAMP";
	private static final String PREF_TERMS_EXPIRED = "PREF_TERMS_EXPIRED";
	private static final String PREF_ACCOUNT_TYPE = "PREF_ACCOUNT_TYPE";
	private static final String PREF_CAMERA_FLASH_STATE = "PREF_CAMERA_FLASH_STATE";
	private static final String PREF_MONEYPAK_FEE = "PREF_MONEYPAK_FEE";
	private static final String PREF_MONEYPAK_PROMO = "PREF_MONEYPAK_PROMO";
	private static final String PREF_BANK_PARTNER_ID = "PREF_BANK_PARTNER_ID";

	/**
	 * In-memory copy of the unique ID, filled by getUniqueId; once it is non-null, the stored
	 * preference is no longer read.
	 */
	public static String uniqueId = null;

	public static void setRememberMe(Context context, String rememberMe) {
		// Null, empty, or values containing the bullet character are ignored, so the previously
		// remembered value stays in place.
		if (rememberMe != null && rememberMe.length() != 0 && !rememberMe.contains("•")) {
			SharedPreferences sharedPref = context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE);
			Editor editor = sharedPref.edit();
			editor.putString(PREF_REMEMBER_ME, rememberMe);
			// commit() writes synchronously on the calling thread; its boolean success result is
			// discarded here and in every other setter.
			editor.commit();
		}
	}

	public static void clearRememberMe(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.remove(PREF_REMEMBER_ME);
		editor.commit();
	}

	public static String getRememberMe(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE);
		// Returns null when nothing was stored or after clearRememberMe.
		return sharedPref.getString(PREF_REMEMBER_ME, null);
	}

	public static Date getTermsTimestamp(Context context) {
		// Fixed millisecond value returned as the Date when no timestamp has been stored yet.
		long defaultTermsTimestamp = 1377835200000L;

		SharedPreferences sharedPref = context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE);
		Long termsTimestamp = sharedPref.getLong(PREF_TERMS_TIMESTAMP, defaultTermsTimestamp);
		return new Date(termsTimestamp);
	}

	public static void setTermsTimestamp(Context context, Date termsTimestamp) {
		SharedPreferences sharedPref = context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putLong(PREF_TERMS_TIMESTAMP, termsTimestamp.getTime());
		// Storing a timestamp also raises the expired flag in the same commit, so isTermsExpired
		// reads true afterwards.
		editor.putBoolean(PREF_TERMS_EXPIRED, true);
		editor.commit();
	}

	public static boolean isTermsExpired(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE);
		// Defaults to false until setTermsTimestamp has run.
		return sharedPref.getBoolean(PREF_TERMS_EXPIRED, false);
	}

	public static void setAccountType(Context context, AccountType accountType) {
		if (accountType != null) {
			SharedPreferences sharedPref = context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE);
			String label = sharedPref.getString(PREF_ACCOUNT_TYPE, null);
			// Writes only when the stored label differs, so storing the same label a second time
			// leaves the file untouched; a null accountType is skipped entirely.
			if (label == null || !label.equals(accountType.label)) {
				Editor editor = sharedPref.edit();
				editor.putString(PREF_ACCOUNT_TYPE, accountType.label);
				editor.commit();
			}
		}
	}

	public static AccountType getAccountType(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE);
		String accountTypeLabel = sharedPref.getString(PREF_ACCOUNT_TYPE, null);
		// Maps the stored label back through AccountType.fromLabel, and returns null when no label
		// was stored.
		return accountTypeLabel != null ? AccountType.fromLabel(accountTypeLabel) : null;
	}

	/**
	 * Synchronized so that concurrent first calls cannot generate two different UUIDs. The lookup
	 * order is the static cache, then the stored preference, then a fresh random UUID that is
	 * persisted before it is returned, so the value stays the same across launches.
	 */
	public synchronized static String getUniqueId(Context context) {
		if (uniqueId == null) {
			SharedPreferences sharedPref = context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE);
			uniqueId = sharedPref.getString(PREF_UNIQUE_ID, null);
			if (uniqueId == null) {
				uniqueId = UUID.randomUUID().toString();
				Editor editor = sharedPref.edit();
				editor.putString(PREF_UNIQUE_ID, uniqueId);
				editor.commit();
			}
		}
		return uniqueId;
	}

	public static String getMoneypakFee(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE);
		// Falls back to the string resource when no fee text is stored.
		return sharedPref.getString(PREF_MONEYPAK_FEE, context.getString(R.string.moneypak_fee_statement));
	}

	public static void setMoneypakFee(Context context, String feeMsg) {
		SharedPreferences sharedPref = context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		// SharedPreferences treats a null value like remove(), so passing null makes
		// getMoneypakFee fall back to the resource again.
		editor.putString(PREF_MONEYPAK_FEE, feeMsg);
		editor.commit();
	}

	public static String getMoneypakPromo(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE);
		return sharedPref.getString(PREF_MONEYPAK_PROMO, context.getString(R.string.moneypak_message_fee_legal));
	}

	public static void setMoneypakPromo(Context context, String promoMsg) {
		SharedPreferences sharedPref = context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(PREF_MONEYPAK_PROMO, promoMsg);
		editor.commit();

	}

	public static void clearCameraFlashState(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.remove(PREF_CAMERA_FLASH_STATE);
		editor.commit();
	}

	public static String getCameraFlashState(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE);
		// Defaults to "off" when no state is stored or after clearCameraFlashState.
		return sharedPref.getString(PREF_CAMERA_FLASH_STATE, "off");
	}

	public static void setCameraFlashState(Context context, String cameraFlashState) {
		SharedPreferences sharedPref = context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(PREF_CAMERA_FLASH_STATE, cameraFlashState);
		editor.commit();
	}

	public static void setBankPartnerId(Context context, String bankPartnerId) {
		SharedPreferences sharedPref = context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(PREF_BANK_PARTNER_ID, bankPartnerId);
		editor.commit();
	}

	public static String getBankPartnerId(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(PREF_APP, Context.MODE_PRIVATE);
		// Returns null until setBankPartnerId has stored a value.
		return sharedPref.getString(PREF_BANK_PARTNER_ID, null);
	}

}
