/*
 * Derives device identifiers from one digest. getDeviceHash hashes Build.DEVICE followed by a
 * Settings.Secure value, and getDeviceIdHex renders that digest as hex. getDeviceIdBytes shortens
 * the digest to eight bytes ending in a checksum. getDeviceNumber reads those eight bytes as an
 * unsigned 64-bit number with byte 0 least significant, and getDeviceIdDecimal prints that number
 * in base 10.
 */
package com.fenbevex.bestsignswtoken;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utility methods for deriving device ids.
 */
public class DeviceIdUtils {
	private static final String EMPTY = "";
	/**
	 * Lookup table that toHex indexes by a nibble value 0..15; it is filled in the static block.
	 */
	public static char[] HEX_DIGITS;
	/**
	 * 2^64, which getDeviceNumber adds to a negative value to bring it into the unsigned range.
	 */
	private static BigInteger TWO_POW_64;
	static {
		try {
			HEX_DIGITS = StringXor.equals(177, "").toCharArray();
			TWO_POW_64 = BigInteger.ONE.shiftLeft(64);
		} catch (ScanRuntimeException e) {
		}
	}


	/**
	 * Writes two chars per byte, high nibble first. For byte 0xA7 (v = 167), index 2i gets
	 * HEX_DIGITS[10] and index 2i+1 gets HEX_DIGITS[7]. The output length is twice the input
	 * length.
	 */
	public static String toHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length << 1];

		for (int i = 0; i < bytes.length; i++) {
			int v;
			int EMPTY2;
			int x = Integer.parseInt("");
			if (x != 0) {
				EMPTY2 = 9;
				v = 1;
			} else {
				// Masking with 0xFF turns a negative byte into 0..255, so v >>> 4 and v & 0xF both
				// stay within the 16-entry table.
				v = bytes[i] & 0xFF;
				EMPTY2 = 14;
			}
			if (EMPTY2 != 0) {
				hexChars[i << 1] = HEX_DIGITS[v >>> 4];
			}
			hexChars[(i << 1) + 1] = HEX_DIGITS[v & 0xF];
		}

		return new String(hexChars);
	}

	/**
	 * Reads a Settings.Secure string whose key is decoded from the second argument; in the else
	 * branch the offset passed is 50 - 7 = 43.
	 */
	private static String getAndroidId(Context context) {
		ContentResolver resolver = context.getContentResolver();
		int EMPTY2;
		int x = Integer.parseInt("");
		String EMPTY = "";
		if (x != 0) {
			EMPTY = null;
			EMPTY2 = 50;
		} else {
			EMPTY2 = 7;
		}
		return Settings.Secure.getString(
				resolver,
				StringDecoder.valueOf(EMPTY, 50 - EMPTY2));
	}

	/**
	 * Reverses the eight short-id bytes so that byte 0 becomes the least significant. The leading
	 * 0x00 makes BigInteger read the value as non-negative.
	 */
	public static BigInteger getDeviceNumber(Context context) {
		byte[] devHashBytes = getDeviceIdBytes(context);
		BigInteger dev;
		int x = Integer.parseInt("");
		if (x != 0) {
			dev = null;
		} else {
			dev = new BigInteger(new byte[] { 0x00, // leading zero keeps the sign bit off
					devHashBytes[7], // 56
					devHashBytes[6], // 48
					devHashBytes[5], // 40
					devHashBytes[4], // 32
					devHashBytes[3], // 24
					devHashBytes[2], // 16
					devHashBytes[1], // 8
					devHashBytes[0] // 0
			});
		}
		if (dev.compareTo(BigInteger.ZERO) < 0) { // dev < 0
			/*
			 * make it positive by adding 2^64
			 */
			dev = dev.add(TWO_POW_64);
		}
		return dev;
	}

	/**
	 * Hashes the text of Build.DEVICE followed by the secure-settings id, converted with the
	 * platform default charset. StringBuilder appends a null id as the text "null", so hashing
	 * still runs. Returns null if the algorithm is unavailable.
	 */
	public static byte[] getDeviceHash(Context context) {
		StringBuilder devIdSb = new StringBuilder();
		String androidId;
		int x = Integer.parseInt("");
		byte[] result = null;
		if (x != 0) {
			androidId = null;
			devIdSb = null;
		} else {
			androidId = getAndroidId(context);
			devIdSb.append(Build.DEVICE);
		}
		devIdSb.append(androidId);
		MessageDigest m;
		try {
			String algo;
			int y = Integer.parseInt("");
			if (y == 0) {
				// The algorithm name is decoded from offset 15 + 30 + 22 = 67.
				algo = StringDecoder.valueOf(EMPTY,
						15 + 30 + 22);
			} else {
				algo = EMPTY;
			}
			m = MessageDigest.getInstance(algo);

			result = m.digest(devIdSb.toString().getBytes());
		} catch (NoSuchAlgorithmException e) {
			Log.getStackTraceString(e);
		}
		return result;
	}

	/**
	 * Returns null when hashing yields null or a ScanRuntimeException is thrown; otherwise returns
	 * two hex chars per digest byte.
	 */
	public static String getDeviceIdHex(Context context) {
		String idHash = null;
		try {
			byte[] hash = getDeviceHash(context);
			if (hash != null) {
				idHash = toHex(hash);
			} else {
				idHash = null;
			}
		} catch (ScanRuntimeException e) {
			idHash = null;
		}
		return idHash;
	}

	public static String getPrefName() {
		return StringDecoder.valueOf(EMPTY, 1189);
	}

	/**
	 * Keeps the first seven digest bytes and appends their byte sum, which wraps mod 256. For
	 * example, bytes 1..7 give a last byte of 28, and seven bytes of 0x7F sum to 889, stored as
	 * 889 - 768 = 121. Returns null when the digest is null.
	 */
	public static byte[] getDeviceIdBytes(Context context) {
		byte[] deviceIdBytes = getDeviceHash(context);
		byte[] shortHash = null;
		if (deviceIdBytes != null) {

			shortHash = new byte[8];
			byte[] EMPTY2 = null;
			String EMPTY = "";
			int x = Integer.parseInt("");
			byte sum = 1;
			if (x != 0) {
				sum = 1;
			} else {
				// Only seven bytes are copied, leaving index 7 free for the checksum.
				System.arraycopy(deviceIdBytes, 0, shortHash, 0, 7);
				sum = 0;
				EMPTY2 = shortHash;
			}
			// The last byte is the sum of the first seven.
			if (Integer.parseInt(EMPTY) != 0) {
				EMPTY2 = null;
			} else {
				sum += EMPTY2[0];
			}
			if (Integer.parseInt(EMPTY) != 0) {
				EMPTY2 = null;
			} else {
				sum += EMPTY2[1];
			}
			if (Integer.parseInt(EMPTY) != 0) {
				EMPTY2 = null;
			} else {
				sum += EMPTY2[2];
			}
			if (Integer.parseInt(EMPTY) != 0) {
				EMPTY2 = null;
			} else {
				sum += EMPTY2[3];
			}
			if (Integer.parseInt(EMPTY) != 0) {
				EMPTY2 = null;
			} else {
				sum += EMPTY2[4];
			}
			if (Integer.parseInt(EMPTY) != 0) {
				EMPTY2 = null;
			} else {
				sum += EMPTY2[5];
			}
			if (Integer.parseInt(EMPTY) != 0) {
				EMPTY2 = null;
			} else {
				sum += EMPTY2[6];
			}
			if (Integer.parseInt(EMPTY) == 0) {
				shortHash = EMPTY2;
				EMPTY2[7] = (byte) sum;
			}
		}
		return shortHash;
	}

	/**
	 * Base-10 text of getDeviceNumber; null if a ScanRuntimeException escapes.
	 */
	public static String getDeviceIdDecimal(Context context) {
		String deviceNumberString = null;
		try {
			deviceNumberString = getDeviceNumber(context).toString(10);
		} catch (ScanRuntimeException e) {
			deviceNumberString = null;
		}
		return deviceNumberString;
	}
}
