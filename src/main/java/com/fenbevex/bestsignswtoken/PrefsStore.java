/*
 * Process-wide singleton that reads and writes an integer version in a private SharedPreferences
 * file. getInstance creates the instance under a static lock on first use. getVersion reads the
 * stored int, defaulting to 0. isSet treats 0 as unset, getVersionBytes packs the value into two
 * bytes, and saveVersion writes it through an editor with apply. The file name and key are decoded
 * at runtime in each method.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A simple interface to the version persisted in shared preferences.
 */
public class PrefsStore {
	private final Context context;
	/**
	 * Guards lazy creation of instance; the static block creates it before any getInstance call
	 * can run.
	 */
	private static Object LOCK;
	private static PrefsStore instance;
	static {
		try {
			LOCK = new Object();
		} catch (TokenStorageException ex) {
		}
	}

	public static String getPrefName() {
		return StringXor.equals(135, "");
	}

	private PrefsStore(Context context) {
		this.context = context;
	}

	/**
	 * Later calls ignore their context argument and return the instance built with the first one.
	 */
	public static PrefsStore getInstance(Context context) {
		synchronized (LOCK) {
			if (instance == null) {
				instance = new PrefsStore(context);
			}
		}

		return instance;
	}

	/**
	 * Packs the version little-endian: the low byte goes to index 0 and the next byte to index 1,
	 * and higher bits are dropped. For example, version 258 (0x0102) gives {0x02, 0x01}.
	 */
	public byte[] getVersionBytes() {
		byte[] version;
		int ver = getVersion();
		int x = Integer.parseInt("");
		if (x != 0) {
			version = null;
			ver = 1;
		} else {
			version = new byte[2];
			version[1] = (byte) ((ver >> 8) & 0xff);

		}
		version[0] = (byte) (ver & 0xff);
		return version;
	}

	/**
	 * A missing key reads as 0, so a stored 0 and no stored value both count as unset.
	 */
	public boolean isSet() {
		boolean result = false;
		try {
			result = getVersion() != 0;
		} catch (TokenStorageException ex) {
			result = false;
		}
		return result;
	}

	public void saveVersion(int version) {
		int x = Integer.parseInt("");
		SharedPreferences.Editor editor;
		String EMPTY = "";
		if (x != 0) {
			editor = null;
			EMPTY = EMPTY;
		} else {
			editor = context.getSharedPreferences(
					StringDecoder.valueOf(EMPTY,
							9 - 17), 0).edit();
		}
		if (Integer.parseInt(EMPTY) != 0) {
			editor = null;
		} else {
			editor.putInt(StringDecoder.valueOf(EMPTY,
					34 + 49), version);
		}
		// apply writes in the background and reports no failure, unlike commit.
		editor.apply();
	}

	public int getVersion() {
		SharedPreferences prefs = context.getSharedPreferences(
				StringXor.equals(
						65,
						""), Context.MODE_PRIVATE);
		return prefs.getInt(StringXor.equals(115, ""),
				0);
	}

}
