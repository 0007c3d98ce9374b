/*
 * Copies the system ANR traces file into a chosen folder as fdTracesOut.txt when stopped, and can
 * later delete that copy. There is no periodic work: start only logs, and the copy runs inside
 * TraceLogUtilsStop on the caller's thread. The instance is process-wide, so the folder from the
 * last init applies to every user.
 */
package com.ralsadex.tvhealthcheck.getlog;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class TraceLogUtils {
	private static TraceLogUtils traceLogUtils=null;
	private static final String TAG = "getLogTest";
	private String collectFolderPath = "/data/";
	private String collectTracesOutFile = "fdTracesOut.txt";
	/**
	 * Called directly rather than on a separate thread, and one instance is reused for every stop.
	 */
	private GetTracesRunnable mGetTracesRunnable = new GetTracesRunnable();
	
	private class GetTracesRunnable implements Runnable { 

		@Override
		public void run() {

			String outFile = collectFolderPath + collectTracesOutFile;
			File destFile = new File(outFile);

			// The old copy is removed first, so when /data/anr/traces.txt is absent the folder has
			// no trace file rather than a stale one.
			if (destFile.exists()) {
				if (destFile.delete() == false) {
					Log.d(TAG, "file delete fail");
				}
			}
			
			File traceFile = new File("/data/anr/traces.txt");
			
			if(traceFile.exists()){
				try {
					copyFile(traceFile,destFile);
				} catch (IOException e) {
					e.printStackTrace();	
				} 
			}
			// Logged even when no source existed or the copy threw.
			Log.d(TAG, "copy trace file over & ok");
		}

	}
	private TraceLogUtils() {
	}
	
	public static TraceLogUtils getTraceLogUtils(){
		if(traceLogUtils == null)
			traceLogUtils = new TraceLogUtils();
		return traceLogUtils;
	}
	
	/**
	 * The time argument is not used.
	 */
	public void TraceLogUtilsInit(String folderPath, int time){
		this.collectFolderPath = folderPath+"/";
	}
	
	public void TraceLogUtilsStart(){
		Log.d(TAG, "trace start");
	}
	
	public void TraceLogUtilsStop(){
		Log.d(TAG, "trace stop");
		// The copy is made before this returns, so a delete right after removes it.
		mGetTracesRunnable.run();
	}
	
	public void TraceLogUtilsDelete(){
		String outfile = collectFolderPath + collectTracesOutFile;
		File fileout = new File(outfile);
		if (fileout.exists()) {
			if (fileout.delete() == false) {
				Log.d(TAG,"file delete fail");
			}
		}
	}
	
	public boolean TraceLogUtilsGetStopState(){
		return true;
	}
	
	private static void copyFile(File sourceFile, File destFile)
			throws IOException {

		// The streams are closed even when a read or write throws.
		try (FileInputStream input = new FileInputStream(sourceFile);
				BufferedInputStream inBuff = new BufferedInputStream(input);
				FileOutputStream output = new FileOutputStream(destFile);
				BufferedOutputStream outBuff = new BufferedOutputStream(output)) {
			// Each read moves up to 5120 bytes (1024 * 5).
			byte[] b = new byte[1024 * 5];
			int len;
			while ((len = inBuff.read(b)) != -1) {
				outBuff.write(b, 0, len);
			}
			outBuff.flush();
		}
	}
}
