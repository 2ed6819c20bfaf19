package com.torlaria.teldalio.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torlaria.android.bean.CacheBean;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * 设备信息: 网络、运营商、IP
 */
public class DeviceInfoUtil {

	private static final int NETWORK_NONE = 0;
	private static final int NETWORK_WIFI = 1;
	private static final int NETWORK_2G = 2;
	private static final int NETWORK_3G = 3;
	private static final int NETWORK_4G = 4;
	private static final int NETWORK_ETHERNET = 5;

	/** 取本机IPv4地址并缓存到"Phone_Ip" */
	public static void getIp(Context context) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				for (InetAddress address : Collections.list(interfaces.nextElement().getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						CacheBean.getInstance().putString(context, "Phone_Ip", address.getHostAddress());
						return;
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getIMEI(Context context) {
		try {
			String imei = getTelephony(context).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/** 移动网络代码, SIM运营商编号的第4位起 */
	public static String getMNC(Context context) {
		String operator = getTelephony(context).getSimOperator();
		return operator != null && operator.length() > 3 ? operator.substring(3) : "";
	}

	public static String getProvidersName(Context context) {
		String name = getTelephony(context).getSimOperatorName();
		return TextUtils.isEmpty(name) ? "" : name;
	}

	/** 当前网络类型, 见NETWORK_* */
	@SuppressLint("MissingPermission")
	public static int getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return NETWORK_WIFI;
			case ConnectivityManager.TYPE_ETHERNET:
				return NETWORK_ETHERNET;
			case ConnectivityManager.TYPE_MOBILE:
				switch (info.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_IDEN:
						return NETWORK_2G;
					case TelephonyManager.NETWORK_TYPE_LTE:
					case TelephonyManager.NETWORK_TYPE_NR:
						return NETWORK_4G;
					default:
						return NETWORK_3G;
				}
			default:
				return NETWORK_NONE;
		}
	}

	private static TelephonyManager getTelephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
