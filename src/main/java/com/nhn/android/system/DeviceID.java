/*
 * Gives a device identifier for reports: the raw id from getDeviceId is MD5-hashed and written as
 * lowercase hex, or null is returned when there is no id.
 */
package com.nhn.android.system;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceID {
	public static String getUniqueDeviceId(Context context) {
		String deviceId = getDeviceId(context);		
		
		if (deviceId != null) {
			try {
				MessageDigest m = MessageDigest.getInstance("MD5");
				// Hashes length() bytes of the default-charset encoding; for ASCII ids the two
				// lengths match.
				m.update(deviceId.getBytes(), 0, deviceId.length());
				// The digest is read as a positive number, and toString(16) drops leading zeros,
				// so the result can be shorter than 32 characters.
				BigInteger i = new BigInteger(1, m.digest());
				deviceId = i.toString(16);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}

		return deviceId;
	}

	public static String getDeviceId(Context context) {
		String deviceId = null;

		// From API 23 only ANDROID_ID is used. Earlier releases use the telephony id and fall back
		// to ANDROID_ID, where the two listed values are turned into null.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
			deviceId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
		}else{
			final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

			deviceId = telephonyManager.getDeviceId();
			if (deviceId == null) {
				deviceId = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				if ("000000000000000".equals(deviceId) || "9774d56d682e549c".equals(deviceId))
					deviceId = null;
			}
		}
		
		return deviceId;		
	}
}
