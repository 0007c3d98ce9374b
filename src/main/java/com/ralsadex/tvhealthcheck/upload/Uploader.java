/*
 * Sends an XML string and a file to a URL as one multipart HTTP POST and records the outcome in a
 * flag that every instance shares. The constructor builds the multipart entity once, with the
 * parts "xml" and "file". getContentLength reads that entity's size, and upload writes the same
 * entity to the request. upload stores success or failure through setIsUploadSuccess under a
 * shared lock, so other threads can read the result through getIsUploadSuccess.
 */
package com.ralsadex.tvhealthcheck.upload;

import android.util.Log;

import com.ralsadex.tvhealthcheck.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class Uploader {

	String mReqXml;
	File mFile;
	String mUrl;
	CustomMultipartEntity mMultipartEntity;
	CustomMultipartEntity.ProgressListener mListener;
	
	/**
	 * Lock shared by getIsUploadSuccess and setIsUploadSuccess, so reads and writes of
	 * IS_UPLOAD_SUCCESS are serialized.
	 */
	static Object mObject=new Object();
	/**
	 * Result of the last upload across all instances: -1 until an upload reaches the server or
	 * fails, then UPLOAD_SUCCESS (1) or UPLOAD_FAIL (0).
	 */
	public static int IS_UPLOAD_SUCCESS=-1;
	public static int UPLOAD_SUCCESS=1;
	public static int UPLOAD_FAIL=0;
	
	public Uploader(String xml,File file,String url,CustomMultipartEntity.ProgressListener listener) {
		mReqXml=xml;
		mFile=file;
		mUrl=url;
		mListener=listener;
		
		// The listener given to the constructor is handed to the entity here, and upload later
		// sends this same entity as the request body.
		mMultipartEntity=new CustomMultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"), listener);
		
		StringBody strBody=null;
		try {
			 strBody=new StringBody(xml);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		FileBody fileBody=new FileBody(file);
		Utils.LOGD("for http post new filebody, file path = "+file.getAbsolutePath()+";size = "+file.length());
		
		// The form field names "xml" and "file" are what the server receives; the parts appear in
		// the body in the order they are added.
		mMultipartEntity.addPart("xml", strBody);
		mMultipartEntity.addPart("file", fileBody);
	}
	
	/**
	 * The size is taken from the entity built in the constructor, so it covers both the XML part
	 * and the file part.
	 */
	public long getContentLength(){
		return mMultipartEntity.getContentLength();
	}
	
	public static int getIsUploadSuccess() {
		synchronized (mObject) {
			return IS_UPLOAD_SUCCESS;
		}
	}

	public static void setIsUploadSuccess(int result) {
		synchronized (mObject) {
			IS_UPLOAD_SUCCESS = result;
		}
	}
	
	/**
	 * Returns true only on HTTP 200. Any other status or any exception returns false and sets the
	 * shared flag to UPLOAD_FAIL.
	 */
	public boolean upload(){		
		boolean result=false;
		// This check runs before a client is created, so a missing file returns false and leaves
		// the shared flag unchanged.
		if (!mFile.exists()) {
			Log.d("terminal tvhealthcheckTAG", "upload mFile is not exists ");
			return result;
		}
		DefaultHttpClient httpClient=new DefaultHttpClient();
		
		try {
			HttpPost httpPost=new HttpPost(mUrl);
			// The connect and socket timeouts are both 100000 ms (100 seconds) and are set before
			// execute.
			httpClient.getParams().setParameter("http.connection.timeout",100000);
		    httpClient.getParams().setParameter("http.socket.timeout",100000);
		    
		    httpPost.setEntity(mMultipartEntity);
		    HttpResponse resp=httpClient.execute(httpPost);
		    int returnCode=resp.getStatusLine().getStatusCode();
		    Log.d("terminal tvhealthcheckTAG", "returnCode = "+returnCode);
		   
		    if(200==returnCode){
		    	// Success is recorded before the body is read. If getContent then throws, the
		    	// catch block overwrites the flag with UPLOAD_FAIL.
		    	Uploader.setIsUploadSuccess(Uploader.UPLOAD_SUCCESS);
		    	HttpEntity entitys=resp.getEntity();
		    	String returnStr=convertStreamToString(entitys.getContent());
		    	Log.d("terminal tvhealthcheckTAG", "returnStr="+returnStr);
			    result=true;
			    
				// Returning here skips the UPLOAD_FAIL lines below. Every path that creates the
				// client shuts its connection manager down.
				httpClient.getConnectionManager().shutdown();
				return result;
			}else{
				Log.d("terminal tvhealthcheckTAG", "upload fail");
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			Log.d("terminal tvhealthcheckTAG", "upload fail = ");
			e.printStackTrace();
			httpClient.getConnectionManager().shutdown();
		}

		Log.d("terminal tvhealthcheckTAG", "UPLOAD_FAIL");
		Uploader.setIsUploadSuccess(Uploader.UPLOAD_FAIL);
		
		return result;
	}
	
	/**
	 * Reads line by line and appends "\n" after each line, so a body of "a\r\nb" becomes "a\nb\n".
	 * A read error stops the loop and returns what was collected so far. The stream is closed in
	 * finally, and the reader decodes with the platform default charset.
	 */
	public String convertStreamToString(InputStream is) { 
		BufferedReader reader = new BufferedReader(new InputStreamReader(is)); 
		StringBuilder sb = new StringBuilder(); 
		String line = null; 
		try { 
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n"); 
			} 
		} catch (IOException e) { 
			e.printStackTrace();
		} finally { 
			try { 
				is.close(); 
			} catch (IOException e) { 
				e.printStackTrace();
			} 
		}
		return sb.toString(); 
	}
}
