/*
 * Builds the XML body of a log upload request as a single string. It starts with an XML
 * declaration, then a request element whose attributes carry the upload address, a fixed version
 * and the device's language, timezone and region. Inside it is one self-closing client element
 * with device identifiers, the current time, the compressed file's name, the MAC address and the
 * file's MD5. Every attribute goes through getFieldFormatString, which quotes and escapes its
 * value.
 */
package com.ralsadex.tvhealthcheck;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class RequestXmlMerge {
	
	/**
	 * 获得xml内容
	 * */
	public static String getXmlString(Context ctx, File compressFile){
		// A new info object is made on each call, and its constructor reads the device info file,
		// so the version written below reflects that file at this moment.
		UserAndSystemInfo uas = new UserAndSystemInfo(ctx);
		String xmlString = "";
		xmlString += getXMLHeader();

		xmlString += "<request";
		xmlString += " ";
		xmlString += getFieldFormatString("website",
				"http://upload.example/data_collection_log/service/uploadtvlog");
		xmlString += " ";
		xmlString += getFieldFormatString("ver", "1.0");
		xmlString += " ";
		xmlString += getFieldFormatString("language", uas.getLanguageType());
		xmlString += " ";
		xmlString += getFieldFormatString("timezone", uas.getTimezone());
		xmlString += " ";
		xmlString += getFieldFormatString("region", uas.getRegionType());
		xmlString += ">\n";
		xmlString += "<client";
		xmlString += " ";
		xmlString += getFieldFormatString("did", uas.getDid());
		xmlString += " ";
		xmlString += getFieldFormatString("type", uas.getDeviceModel());
		xmlString += " ";
		xmlString += getFieldFormatString("dnum", uas.getDum());
		xmlString += " ";
		xmlString += getFieldFormatString("sversion", uas.getVersion());
		xmlString += " ";
		xmlString += getFieldFormatString("date", uas.getCurrentTime());
		xmlString += " ";
		// Both desc and filename carry the compressed file's name.
		xmlString += getFieldFormatString("desc", compressFile.getName());
		xmlString += " ";
		xmlString += getFieldFormatString("filename", compressFile.getName());
		xmlString += " ";
		xmlString += getFieldFormatString("sn", uas.getRegCode());
		xmlString += " ";
		xmlString += getFieldFormatString("mac", Utils.getMacAddress(ctx));
		xmlString += " ";
		xmlString += getFieldFormatString("md5", Utils.getMD5(compressFile));
		xmlString += "/>\n";
		// The closing request tag comes after the client element, which closes itself, and the
		// result ends with a newline.
		xmlString += "</request>\n";
		Log.d("terminal tvhealthcheckTAG", "get xml = " + xmlString);
		return xmlString;
	}

	/**
	 * 获得头部结构
	 * */
	public static String getXMLHeader() {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?> \n";
	}

	/**
	 * 获得请求的每个字段
	 * */
	public static String getFieldFormatString(String key, String value) {
		// escape XML special characters so the value cannot break out of the attribute
		String escaped = value == null ? null : value.replace("&", "&amp;").replace("\"", "&quot;")
				.replace("<", "&lt;").replace(">", "&gt;");
		// Example: key "desc" with value a&"b gives desc="a&amp;&quot;b". The & is replaced first
		// so the entities added afterwards are not escaped again. A null value is written as the
		// text null.
		return key + "=\"" + escaped + "\"";
	}
}
