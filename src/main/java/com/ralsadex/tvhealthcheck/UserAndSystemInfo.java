/*
 * Gathers device and user details for the upload request. At construction it parses
 * /data/devinfo.txt into a key-value map, which getVersion reads. The device ID, registration code
 * and client type come from the TDeviceInfo singleton, and the other IDs and tokens come from
 * SqlCommon queries through the context's ContentResolver. Language, timezone and region are all
 * derived from the last part of the client type, with fixed defaults when no part matches.
 */
package com.ralsadex.tvhealthcheck;

import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;

import com.ralsadex.deviceinfo.TDeviceInfo;
import com.ralsadex.xian.StartandroidService.SqlCommon;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class UserAndSystemInfo {
	private ContentResolver  resolver         = null;
	private SqlCommon        sqlcommon        = null;
	/**
	 * This map is filled once in the constructor and never refreshed; it is empty if the file
	 * could not be read.
	 */
	private HashMap<String, String> mDevinfoHashMap;

	public UserAndSystemInfo(Context cnt){
		resolver         = cnt.getContentResolver();
		sqlcommon        = new SqlCommon();
		mDevinfoHashMap  = getDevinfo();
	}

	/**
	 * 获取当前时间
	 * */
	public  String getCurrentTime() {
		// Uses the default locale and time zone. HH is the 24-hour clock field.
		SimpleDateFormat sDateFormat    = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
		String time = sDateFormat.format(new Date());
		Log.d("terminal tvhealthcheckTAG", "日期=" + time);
		return time;
	}

	/**
	 * 获取系统软件版本号
	 * */
	public  String getVersion(){
		// Returns the value of the sv line from the devinfo file, or null if that key was absent
		// or the file was unreadable.
		return mDevinfoHashMap.get("sv");
	}

	public  String getDid(){
		TDeviceInfo deviceinfo = TDeviceInfo.getInstance();
		String tmpDid="";
		// Falls back to an empty string when either the singleton or its ID is null, so this
		// method never returns null.
		if (deviceinfo!=null && deviceinfo.getDeviceID()!=null){
			Log.d("GlobalConstant.TVOSMODE", "deviceinfo.getDeviceID() ====>" +deviceinfo.getDeviceID());
			tmpDid=deviceinfo.getDeviceID();
		}else {
			Log.d("GlobalConstant.TVOSMODE", "deviceinfo.getDeviceID() null====>");
		}

		return tmpDid;
	}

	/**
	 * These SqlCommon lookups all go through the resolver captured at construction.
	 */
	public  String  getDum(){
		return sqlcommon.getDum(resolver);
	}

	public String getRegCode(){
		TDeviceInfo deviceinfo = TDeviceInfo.getInstance();
		String regCode="";
		// Uses the same null handling as getDid, returning an empty string rather than null.
		if (deviceinfo!=null && deviceinfo.getRegistrationCode()!=null){
			Log.d("GlobalConstant.TVOSMODE", "deviceinfo.getRegistrationCode() ====>" +deviceinfo.getRegistrationCode());
			regCode=deviceinfo.getRegistrationCode();
		}else {
			Log.d("GlobalConstant.TVOSMODE", "deviceinfo.getRegistrationCode() null====>");
		}
		return regCode;
	}

	public  String  getDidtoken(){
		return sqlcommon.getDidtoken(resolver);
	}

	public  String  getToken(){
		return sqlcommon.getToken(resolver);
	}

	public  String  getHuanid(){
		return sqlcommon.getHuanid(resolver);
	}

	public String getDeviceModel(){
		TDeviceInfo deviceinfo = TDeviceInfo.getInstance();
		// The client type is looked up from the project ID, and its last dash-separated part
		// drives the locale mapping below.
		return deviceinfo.getClientType(deviceinfo.getProjectID());

	}

	public String getLanguageType(){
	    String[] str = getLanguagetypeAndTimezoneAndRegiontype();
		// Each of these three getters rebuilds the whole array and so queries the device model
		// again; a null slot means no suffix matched.
		return str[0] ==null?"en_US":str[0];
	}

    public String getRegionType(){
        String[] str = getLanguagetypeAndTimezoneAndRegiontype();
        return str[2] ==null?"US":str[2];
    }

	public String getTimezone(){
		String[] str = getLanguagetypeAndTimezoneAndRegiontype();
		// An unmatched suffix gives +0800 here, en_US for language and US for region.
		return str[1] ==null?"+0800":str[1];
	}

	public String[] getLanguagetypeAndTimezoneAndRegiontype(){
		String DeviceModel = getDeviceModel();
		// All slots start null, and a null or empty model leaves them that way, so the callers'
		// defaults apply.
		String[] languageTimezoneRegion = new String[3];
		//根据clienttype中语言+国家来定义
		if((DeviceModel == null) || "".equals(DeviceModel))
		{

		}
		else
		{
			// Example: a model of X-65T2-TH splits into three parts, and the last part, TH,
			// selects th, +0700 and TH.
			String[] parts = DeviceModel.split("-");//clienttype:TCL-65T2-AE
			int count = parts.length;
			// Only the exact, case-sensitive last part is compared, and the first matching branch
			// wins.
			if(parts[count-1].equals("AE"))
			{
				languageTimezoneRegion[0] = "ar_AE";
				languageTimezoneRegion[1] = "+0400";
				languageTimezoneRegion[2] = "AE";
			}
			else if(parts[count-1].equals("TH"))
			{
				// th
				languageTimezoneRegion[0] = "th";
				languageTimezoneRegion[1] = "+0700";
				languageTimezoneRegion[2] = "TH";
			}
			else if(parts[count-1].equals("VN"))
			{
				// vi
				languageTimezoneRegion[0] = "vi";
				languageTimezoneRegion[1] = "+0700";
				languageTimezoneRegion[2] = "VN";
			}
			else if(parts[count-1].equals("PH"))
			{
				// en
				languageTimezoneRegion[0] = "en";
				languageTimezoneRegion[1] = "+0800";
				languageTimezoneRegion[2] = "PH";
			}
			else if(parts[count-1].equals("SA"))
			{
				languageTimezoneRegion[0] = "ar_AE";
				languageTimezoneRegion[1] = "+0300";
				languageTimezoneRegion[2] = "SA";
			}
			else if(parts[count-1].equals("IR"))
			{
				languageTimezoneRegion[0] = "ar_AE";
				languageTimezoneRegion[1] = "+0300";
				languageTimezoneRegion[2] = "IR";
			}
			else if(parts[count-1].equals("JO"))
			{
				languageTimezoneRegion[0] = "ar_AE";
				languageTimezoneRegion[1] = "+0200";
				languageTimezoneRegion[2] = "JO";
			}
			else if(parts[count-1].equals("LB"))
			{
				languageTimezoneRegion[0] = "ar_AE";
				languageTimezoneRegion[1] = "+0300";
				languageTimezoneRegion[2] = "LB";
			}
			else if(parts[count-1].equals("QA"))
			{
				languageTimezoneRegion[0] = "ar_AE";
				languageTimezoneRegion[1] = "+0300";
				languageTimezoneRegion[2] = "QA";
			}
			else if(parts[count-1].equals("YE"))
			{
				languageTimezoneRegion[0] = "ar_AE";
				languageTimezoneRegion[1] = "+0300";
				languageTimezoneRegion[2] = "YE";
			}
			else if(parts[count-1].equals("IL"))
			{
				languageTimezoneRegion[0] = "en_US";
				languageTimezoneRegion[1] = "+0200";
				languageTimezoneRegion[2] = "IL";
			}
			else if(parts[count-1].equals("IQ"))
			{
				languageTimezoneRegion[0] = "ar_AE";
				languageTimezoneRegion[1] = "+0300";
				languageTimezoneRegion[2] = "IQ";
			}
			else if(parts[count-1].equals("IL"))
			{
				// en_us
				languageTimezoneRegion[0] = "en_US";
				languageTimezoneRegion[1] = "+0200";
				languageTimezoneRegion[2] = "IL";
			}
			else if(parts[count-1].equals("EG"))
			{
				languageTimezoneRegion[0] = "ar_AE";
				languageTimezoneRegion[1] = "+0200";
				languageTimezoneRegion[2] = "EG";
			}
			else if(parts[count-1].equals("DZ"))
			{
				languageTimezoneRegion[0] = "ar_AE";
				languageTimezoneRegion[1] = "+0100";
				languageTimezoneRegion[2] = "DZ";
			}
			else if(parts[count-1].equals("TN"))
			{
				languageTimezoneRegion[0] = "ar_AE";
				languageTimezoneRegion[1] = "+0100";
				languageTimezoneRegion[2] = "TN";
			}
			else if(parts[count-1].equals("MR"))
			{
				languageTimezoneRegion[0] = "ar_AE";
				languageTimezoneRegion[1] = "+0000";
				languageTimezoneRegion[2] = "MR";
			}
			else if(parts[count-1].equals("KW"))
			{
				languageTimezoneRegion[0] = "ar_AE";
				languageTimezoneRegion[1] = "+0300";
				languageTimezoneRegion[2] = "KW";
			}
			else if(parts[count - 1].equals("G")){
                // Empty strings are not null, so the getters return them as they are instead of
                // their defaults.
                languageTimezoneRegion[0] = "";
                languageTimezoneRegion[1] = "";
                languageTimezoneRegion[2] = "";
            }
			else if(parts[count-1].equals("UDM"))
			{
				// UDM gives a lowercase cn region, unlike the uppercase codes of the other
				// branches.
				languageTimezoneRegion[0] = "zh_CN";
			    languageTimezoneRegion[1] = "+0800";
				languageTimezoneRegion[2] = "cn";
			}
		}
		return languageTimezoneRegion;

	}
	
	/**
	 * 获得Api版本
	 * */
	private static String getApiVersion(){
		return "3.0";
	}

	/**
	 * 获得设备信息
	 * */
	private HashMap<String,String> getDevinfo() {
		// Each line is split on '=', and lines with fewer than two parts are skipped. A later
		// duplicate key overwrites an earlier one, and a value containing '=' keeps only the text
		// up to its next '='. Example: the line sv=V8=R1 stores sv as V8.
		HashMap<String,String> mDataMap     = new HashMap<String,String>();
		try {
			FileReader localFileReader  = new FileReader("/data/devinfo.txt");
			BufferedReader localBufferedReader  = new BufferedReader(localFileReader);

			String eachline             = localBufferedReader.readLine();
			while (true) {
				if (eachline == null) {
					break;
				}
				String[] arrLineString  = eachline.split("=");
				if (arrLineString.length >= 2) {
					mDataMap.put(arrLineString[0], arrLineString[1]);
				}
				eachline    = localBufferedReader.readLine();
			}
			localBufferedReader.close();
			localFileReader.close();
		} catch (IOException e){
			// A missing or unreadable file is caught here, and the method returns whatever map was
			// built so far, possibly an empty one.
			e.printStackTrace();
		}
		return mDataMap;
	}
}
