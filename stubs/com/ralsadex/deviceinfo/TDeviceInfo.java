/*
 * Stand-in for the TV's device-info service. The values come from Java system properties that a
 * run can set, each empty where unset: tvhealthcheck.deviceid, tvhealthcheck.regcode,
 * tvhealthcheck.projectid (a number, 0 where unset) and tvhealthcheck.clienttype (for example
 * TCL-65T2-AE).
 */
package com.ralsadex.deviceinfo;

public class TDeviceInfo {

	private static final TDeviceInfo sInstance = new TDeviceInfo();

	public static TDeviceInfo getInstance() {
		return sInstance;
	}

	public String getDeviceID() {
		return System.getProperty("tvhealthcheck.deviceid", "");
	}

	public String getRegistrationCode() {
		return System.getProperty("tvhealthcheck.regcode", "");
	}

	public int getProjectID() {
		return Integer.getInteger("tvhealthcheck.projectid", 0);
	}

	/** This device has one project, so its client type is the same for any id. */
	public String getClientType(int projectID) {
		return System.getProperty("tvhealthcheck.clienttype", "");
	}
}
