/*
 * Holds compile-time settings shared across the app: the log tag, platform mode switches, intent
 * extra keys, capture limits, the folder names that select capturers, and shell commands that set
 * system properties.
 */
package com.ralsadex.tvhealthcheck;

public class GlobalConstant {
	public static final String TAG = "terminal tvhealthcheckTAG";
	public static final boolean debugMode = true;
	
	public static final boolean TVOSMODE = false;	
	//表示是否用于tvos其他模块
	public static final boolean TVOS_OTHER_MODE=  true;		
	//是否为MTK平台，在Cmd中，MTK要去除第一行
	public static final boolean MTK_MODE=  false;
	public static final String BOOT_COMPLETED_ACTION = "android.intent.action.BOOT_COMPLETED";

	public static final boolean ROOTSEEKER_MODE_NEW =  true;	


	/**
	 * Extra key that LocalBroadcastReceiver sets and FaultDiagnoseService reads to tell a locale
	 * refresh from a capture start.
	 */
	public static final String LOCALE_CHANGED = "LOCALE_CHANGED"; 
	/**
	 * Passed as the time argument to each capturer's init.
	 */
	public static final int CAPTURETIME = 10;
	public static final int CANWRITEMINSIZE = 50;
	
	public static final String LOGFILESUBDIR = "logfiles";
	public static final String ZIPFILENAME = "log.zip";
	public static final String UPLOAD_URL = "http://upload.example/data_collection_log/service/uploadtvlog";
	
	/**
	 * startCapture uses these names as subfolder names, and getCapturerObj matches them exactly to
	 * pick a capturer.
	 */
	public static final String LOGFOLDERNAME_LOGCAT = "logcat";
	public static final String LOGFOLDERNAME_NET = "net";
	public static final String LOGFOLDERNAME_DTV = "dtv";
	public static final String LOGFOLDERNAME_HDMI = "hdmi";
	public static final String LOGFOLDERNAME_TRACE = "trace";
	public static final String LOGFOLDERNAME_KERNAL = "kernal";
	

	public static final String LOGD_SWITCH_ON = "setprop com.ralsadex.logd.switch on";
	public static final String LOGD_SWITCH_OFF = "setprop com.ralsadex.logd.switch off";
	public static final String LOGD_LEVEL_ON = "setprop persist.sys.logd.level V";// 打开log.d级别
	public static final String LOGD_LEVEL_OFF = "setprop persist.sys.logd.level S";// 关闭log.d级别
	
	/**
	 * Extra key under which onStartCommand reads the save folder path.
	 */
	public static final String SAVEFOLDERKEY = "savefolder";
	
	/**
	 * Minutes after which FaultDiagnoseService ends itself.
	 */
	public static final int MAX_RUNTIME = 120;

}
