/*
 * Builds an ad request object that pairs an ad slot id with a snapshot of device details.
 * createHtxdAd stores the id and then calls DeviceInfo.createDeviceInfo. That method reads the app
 * context's device info, the secure-settings Android id, helper lookups for IMEI, carrier code and
 * carrier name, a cached IP string, the screen size and the network state. Fields that
 * createDeviceInfo never sets keep their declared initial values, such as the OS name, brand,
 * release version, country codes, package name and app version. Nothing is refreshed after
 * creation, so each request carries the state at the moment it was built.
 */
package com.torlaria.teldalio.model;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.torlaria.android.bean.CacheBean;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.util.DeviceInfoUtil;

import java.util.UUID;

/**
 * 广告请求参数
 */
public class HtxdAd {

	private String adId; // 广告位 ID
	private DeviceInfo deviceInfo; // 设备信息

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getAdId() {
		return adId;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	/**
	 * Factory for a ready request; the device details are captured once here, so a request built
	 * earlier does not reflect later network or IP changes.
	 */
	public static HtxdAd createHtxdAd(String adId) {
		HtxdAd htxdAd = new HtxdAd();
		htxdAd.setAdId(adId);
		htxdAd
				.setDeviceInfo(DeviceInfo.createDeviceInfo());
		MyAppContext.getDeviceInfo();
		return htxdAd;
	}

	/**
	 * Flat holder of device fields; screen size is kept as strings and the connection type as int
	 * codes.
	 */
	private static class DeviceInfo {
		private String deId; // 手机系统 ID
		private String deIdMd5; // 手机系统 ID MD5 编码
		/**
		 * createDeviceInfo overwrites this initializer with the value getIMEI returns on every
		 * object it builds.
		 */
		private String deImei = "868715020322883"; // 手机序列号
		private String deImeiMd5 = "09f2afc3d5c04022072660d75e1811d7"; // 手机序列号 MD5 编码
		private String deImsi = "46000"; // 手机卡 ID
		private int deNetworkConnectionType;// 网络连接类型
		/**
		 * Only assigned when the connection type is 3; for every other type it stays at the int
		 * default of 0.
		 */
		private int deNetworkConnectionTypeC;// 移动网络连接类型(连接类型为 3 时填写)
		private String deIp; // 设备的 ip 地址
		private String deOs = "Android";// 设备的操作系统 Android
		/**
		 * Brand and release version are read from Build when the object is constructed, not when a
		 * getter is called.
		 */
		private String deMake = Build.BRAND; // 手机生产厂商
		private String deModel; // 手机型号
		private String deVersion = Build.VERSION.RELEASE; // 移动操作系统版本号
		private String deMcc = "460"; // mobile country code 国家码
		private String deIso = "cn"; // 国家 ISO 代码
		private String deMnc; // 运营商码
		private String deCn; // 运营商名字
		private String deMac; // 网卡 MAC 地址
		private String deWidth; // 屏幕宽度
		private String deHeight; // 屏幕高度

		/**
		 * Fixed strings kept as declared; createDeviceInfo does not overwrite them.
		 */
		private String packageName = "com.torlaria.teldalio";
		private String appVersion = "1.9.9.3";
		/**
		 * Fills a new DeviceInfo from the app context. MyAppContext.getDeviceInfo() supplies both
		 * the value stored as deIdMd5 and the screen size, so it must return a non-null object
		 * before this runs, or the getDeviceId call throws.
		 */
		private static DeviceInfo createDeviceInfo() {
			DeviceInfo deviceInfo = new DeviceInfo();
			com.torlaria.android.bean.DeviceInfo info = MyAppContext
					.getDeviceInfo();
			deviceInfo.setDeId(getAndroidId());
			deviceInfo.setDeIdMd5(info.getDeviceId());
			deviceInfo.setDeImei(DeviceInfoUtil
					.getIMEI(MyAppContext.get()));
			// The IP comes from the cached "Phone_Ip" entry; when that entry is absent, the fixed
			// default string given here is used instead.
			deviceInfo.setDeIp(CacheBean.getInstance().getString(MyAppContext.get(), "Phone_Ip", "203.0.113.1"));
			deviceInfo.setDeModel(Build.MODEL);
			deviceInfo.setDeMnc(DeviceInfoUtil
					.getMNC(MyAppContext.get()));
			deviceInfo.setDeCn(DeviceInfoUtil
					.getProvidersName(MyAppContext.get()));
			// Screen size becomes decimal strings, e.g. a width of 1080 is stored as "1080".
			deviceInfo.setDeWidth(String.valueOf(info.getScreenWidth()));
			deviceInfo.setDeHeight(String.valueOf(info.getScreenHeight()));

			// Maps the helper's state code to the request's codes: 0→0, 1→2, 5→1, and 2, 3, 4 all
			// become type 3 with subtype 11, 12, 13 respectively. For example, state 3 gives type
			// 3 with subtype 12. Any other value hits default and leaves both codes at 0, the same
			// main type as state 0.
			int connectionType = DeviceInfoUtil
					.getNetworkState(MyAppContext.get());
			switch (connectionType) {
			case 0:
				deviceInfo.setDeNetworkConnectionType(0);
				break;
			case 1:
				deviceInfo.setDeNetworkConnectionType(2);
				break;
			case 2:
				deviceInfo.setDeNetworkConnectionType(3);
				deviceInfo.setDeNetworkConnectionTypeC(11);
				break;
			case 3:
				deviceInfo.setDeNetworkConnectionType(3);
				deviceInfo.setDeNetworkConnectionTypeC(12);
				break;
			case 4:
				deviceInfo.setDeNetworkConnectionType(3);
				deviceInfo.setDeNetworkConnectionTypeC(13);
				break;
			case 5:
				deviceInfo.setDeNetworkConnectionType(1);
				break;
			default:
				break;
			}
			return deviceInfo;
		}

		public void setDeId(String deId) {
			this.deId = deId;
		}

		/**
		 * Falls back from the secure-settings Android id to Build.SERIAL when the id is empty or
		 * equals the filtered value. If the serial is empty too, it falls back to a random UUID.
		 * In that last case each call yields a different id, so deId is then not stable across
		 * requests.
		 */
		private static String getAndroidId() {
			String androidId = Settings.Secure.getString(MyAppContext.get()
					.getContentResolver(), Settings.Secure.ANDROID_ID);

			// 过滤无效的 androidId，改用序列号
			if ("9774D56D682E549C".equals(androidId)
					|| TextUtils.isEmpty(androidId)) {
				androidId = android.os.Build.SERIAL;
			}
			if (TextUtils.isEmpty(androidId)) {
				androidId = UUID.randomUUID().toString();
			}

			return androidId;
		}

		public String getDeId() {
			return deId;
		}

		public void setDeIdMd5(String deIdMd5) {
			this.deIdMd5 = deIdMd5;
		}

		public String getDeIdMd5() {
			return deIdMd5;
		}

		public void setDeModel(String deModel) {
			this.deModel = deModel;
		}

		public String getDeModel() {
			return deModel;
		}

		public void setDeImei(String deImei) {
			this.deImei = deImei;
		}

		public String getDeImei() {
			return deImei;
		}

		public void setDeImeiMd5(String deImeiMd5) {
			this.deImeiMd5 = deImeiMd5;
		}

		public String getDeImeiMd5() {
			return deImeiMd5;
		}

		public void setDeImsi(String deImsi) {
			this.deImsi = deImsi;
		}

		public String getDeImsi() {
			return deImsi;
		}

		public void setDeNetworkConnectionType(int deNetworkConnectionType) {
			this.deNetworkConnectionType = deNetworkConnectionType;
		}

		public int getDeNetworkConnectionType() {
			return deNetworkConnectionType;
		}

		public void setDeNetworkConnectionTypeC(int deNetworkConnectionTypeC) {
			this.deNetworkConnectionTypeC = deNetworkConnectionTypeC;
		}

		public int getDeNetworkConnectionTypeC() {
			return deNetworkConnectionTypeC;
		}

		public void setDeIp(String deIp) {
			this.deIp = deIp;
		}

		public String getDeIp() {
			return deIp;
		}

		public void setDeOs(String deOs) {
			this.deOs = deOs;
		}

		public String getDeOs() {
			return deOs;
		}

		public void setDeMake(String deMake) {
			this.deMake = deMake;
		}

		public String getDeMake() {
			return deMake;
		}

		public void setDeVersion(String deVersion) {
			this.deVersion = deVersion;
		}

		public String getDeVersion() {
			return deVersion;
		}

		public void setDeMcc(String deMcc) {
			this.deMcc = deMcc;
		}

		public String getDeMcc() {
			return deMcc;
		}

		public void setDeIso(String deIso) {
			this.deIso = deIso;
		}

		public String getDeIso() {
			return deIso;
		}

		public void setDeMnc(String deMnc) {
			this.deMnc = deMnc;
		}

		public String getDeMnc() {
			return deMnc;
		}

		public void setDeCn(String deCn) {
			this.deCn = deCn;
		}

		public String getDeCn() {
			return deCn;
		}

		public void setDeMac(String deMac) {
			this.deMac = deMac;
		}

		public String getDeMac() {
			return deMac;
		}

		public void setDeWidth(String deWidth) {
			this.deWidth = deWidth;
		}

		public String getDeWidth() {
			return deWidth;
		}

		public void setDeHeight(String deHeight) {
			this.deHeight = deHeight;
		}

		public String getDeHeight() {
			return deHeight;
		}
		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}
		public String getPackageName() {
			return packageName;
		}
		public void setAppVersion(String appVersion) {
			this.appVersion = appVersion;
		}
		public String getAppVersion() {
			return appVersion;
		}
	}

}
