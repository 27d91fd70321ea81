/*
 * Static helpers that read carrier, airplane-mode, Wi-Fi and connectivity state from system
 * services for the diagnostic report.
 */
package com.nhn.android.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;

public class NetworkInfo {
	/**
	 * Filled by getCarrierInfo; createReport uses the name and roaming fields.
	 */
	static class CarrierInfo {
		public String carrierName = null;
		public boolean isRoaming = false;
		public int dataState = TelephonyManager.DATA_DISCONNECTED;
	}

	public static CarrierInfo getCarrierInfo(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		CarrierInfo carrier = new CarrierInfo();

		carrier.carrierName = telManager.getNetworkOperatorName();
		carrier.isRoaming = telManager.isNetworkRoaming();
		carrier.dataState = telManager.getDataState();

		return carrier;
	}

	/**
	 * Reads Settings.System using the Global key name with a default of 0, so a missing setting
	 * counts as off.
	 */
	public static boolean isAirplainMode(Context context) {
		int airplane_mode = Settings.System.getInt(
				context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON,
				0);

		return (airplane_mode == 1);
	}

	/**
	 * Returns the SSID as the platform gives it, which can be wrapped in double quotes; null when
	 * the service or connection info is missing.
	 */
	public static String getWifiAPName(Context context) {
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		if (wm != null) {
			WifiInfo wifiInfo = wm.getConnectionInfo();
			if (wifiInfo != null) {
				return wifiInfo.getSSID();
			}
		}

		return null;
	}

	public static DhcpInfo getDhcpInfo(Context context) {
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (wm != null) {
			DhcpInfo dhcpInfo = wm.getDhcpInfo();
			if (dhcpInfo != null) {
				return dhcpInfo;
			}
		}

		return null;
	}

	/**
	 * Checks mobile, Wi-Fi and Bluetooth in that order, and the first connected type wins. The
	 * result is "UNKNOWN" when none is connected and "NONE" without a ConnectivityManager; it is
	 * never null, so callers can call equals on it.
	 */
	public static String getConnectedNetwork(Context context) throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity != null) {
			android.net.NetworkInfo nInfo;
			nInfo = connectivity
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (nInfo != null && nInfo.isConnected()) {
				return "MOBILE";
			}

			nInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (nInfo != null && nInfo.isConnected()) {
				return "WIFI";
			}

			nInfo = connectivity
					.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
			if (nInfo != null && nInfo.isConnected()) {
				return "BLUETOOTH";
			}

			return "UNKNOWN";
		} else {
			return "NONE";
		}
	}	

	/**
	 * Any failure, such as a null manager or connection info, gives null.
	 */
	public static String getWIFIMacAdddress(Context context) {
		try {
			WifiManager mgr = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			WifiInfo wifiinfo = mgr.getConnectionInfo();
			return wifiinfo.getMacAddress();
		} catch (Exception e) {

		}

		return null;
	}

	/**
	 * MAC of the interface that owns the local host address, as upper-case hex pairs joined by
	 * colons: bytes 0x0A and 0xFF give "0A:FF". On any failure the default string set above is
	 * returned.
	 */
	public static String getWIFIMacAdddress2(Context context) {
	  String address = "00:00:00:00:00:00";	  
	  
	  try {
	      NetworkInterface intf = NetworkInterface.getByInetAddress(InetAddress.getLocalHost());
	      byte[] mac = intf.getHardwareAddress();
	      
	      String hw = "";
	      for (int i = 0; i < mac.length; i++) {
	           hw += (i > 0 ? ":" : "") + String.format("%02X", mac[i]);
	      }
	      address = hw;
	      
	  } catch (Exception e) {
	      e.printStackTrace();
	  }
		
		return address;
	}
}
