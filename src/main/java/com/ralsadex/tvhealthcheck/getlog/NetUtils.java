/*
 * Collects network diagnostics by running shell commands and saving their output in a chosen
 * folder. Start schedules a timer, and every tick rebuilds fdNetworkOut1.txt, so that file holds
 * only the latest periodic snapshot. Stop cancels the timer, writes a final snapshot to
 * fdNetworkOut2.txt, joins both into fdNetworkOut.txt and removes the two temporaries. One
 * process-wide instance holds the folder, timer and error flag, so calls from any capturer share
 * them. The expected order is init, start, stop, then delete.
 */
package com.ralsadex.tvhealthcheck.getlog;

import android.util.Log;

import com.ralsadex.tvhealthcheck.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class NetUtils {
	private static NetUtils netUtils=null;
	private static final String TAG = "getLogTest";
	/**
	 * Ends in a slash after NetUtilsInit, because file names are appended to it directly.
	 */
	private String collectFolderPath = "/data/";
	private String collectNetworkOutFile = "fdNetworkOut.txt";
	private Timer networkTimer;
	private TimerTaskEx networkTimerTaskEx;
	private boolean switchTimerTaskFlag = false;
	private int minutes;
	/**
	 * Set when a temporary file cannot be removed. Only NetUtilsInit clears it, so after one
	 * failure every stop reports an error until init runs again.
	 */
	private boolean captureError = false;
	/**
	 * Each tick takes the NetUtils lock and runs only if it is still the current task.
	 * NetUtilsStop nulls that field under the same lock, so a tick that was waiting for the lock
	 * does nothing once stop has run.
	 */
	private class TimerTaskEx extends TimerTask {
		@Override
		public void run() {
			synchronized (NetUtils.this) {
				if (this == networkTimerTaskEx) {
					doTimerUpdateCaptureNetInfoTask();
				}
			}
		}
	}

	private NetUtils() {
	}
	
	public static NetUtils getNetUtils(){
		if(netUtils == null)
			netUtils = new NetUtils();
		return netUtils;
	}
	
	public void NetUtilsInit(String folderPath, int time){
		this.collectFolderPath = folderPath+"/";
		// minutes sets the timer period and must be positive, because Timer rejects a zero or
		// negative period when start schedules it.
		minutes = time;
		captureError = false;
	}
	
	public void NetUtilsStart(){
		networkTimer = new Timer();
		networkTimerTaskEx = new TimerTaskEx();
		// The first snapshot runs at once (delay 0), then one runs every minutes*60000 ms; for
		// example, minutes = 5 gives a tick every 300000 ms.
		networkTimer.schedule(networkTimerTaskEx, 0, 60000*minutes);
	}
	
	public synchronized void NetUtilsStop(){
		// Order matters: further ticks stop first, the final snapshot is taken, the merge reads
		// both temp files, and only then are they deleted. A tick already running finishes first.
		networkTimer.cancel();
		networkTimerTaskEx = null;
		doStopCaptureTask();
		combineLogFiles();
		deleteTempLogFiles();
	}
	
	public void NetUtilsDelete(){
		String outfile = collectFolderPath +collectNetworkOutFile;
		File fileout = new File(outfile);
		if (fileout.exists()) {
			if (fileout.delete() == false) {
				Log.d(TAG,"file delete fail");
			}
		}
	}
	
	public boolean NetUtilsGetStopState(){
		return !captureError;
	}
	
	/**
	 * When the delete succeeds, the appends below leave the file with only the four command
	 * sections from the latest tick.
	 */
	private void doTimerUpdateCaptureNetInfoTask() {
		String outfile = collectFolderPath +"fdNetworkOut1.txt";
		File fileout = new File(outfile);

		if (fileout.exists()) {
			if (fileout.delete() == false) {
				captureError = true;
				Log.d(TAG,"file delete fail");
			}
		}

		if (fileout.exists()) {
			if (fileout.delete() == false) {
				captureError = true;
				Log.d(TAG,"file delete fail");
			}
		}
		
		// The sections land in this order. A command that fails leaves no section and does not set
		// captureError.
		callCmdWriteToFile("busybox ifconfig", fileout);
		callCmdWriteToFile("netcfg", fileout);
		callCmdWriteToFile("getprop", fileout);
		callCmdWriteToFile("date", fileout);
	}

	
	private void doStopCaptureTask() {
		String outfile = collectFolderPath +"fdNetworkOut2.txt";
		File fileout = new File(outfile);

		if (fileout.exists()) {
			if (fileout.delete() == false) {
				captureError = true;
				Log.d(TAG,"file delete fail");
			}
		}

		callCmdWriteToFile("busybox ifconfig", fileout);
		callCmdWriteToFile("netcfg", fileout);
		callCmdWriteToFile("getprop", fileout);
		callCmdWriteToFile("date", fileout);
	}
	
	/**
	 * Appends one section: a "Fault Diagnose Info:" header with the command, the output, then two
	 * CRLFs. Append mode keeps the earlier sections of the same snapshot.
	 */
	private void callCmdWriteToFile(String cmd,File fileout){
		String outstrings = null;
		FileWriter foutwirte = null;
		Log.d(TAG,"callCmdWriteToFile cmd: "+cmd);
		
		if(fileout == null){
			captureError = true;
			return;
		}else{	
			outstrings=callCmd(cmd);
			if(outstrings==null){
				Utils.LOGD("callCmd error, cmd = "+ cmd);
				return;
			}
		}
			
		try {
			foutwirte = new FileWriter(fileout,true);
			try {
				foutwirte.write("Fault Diagnose Info:" + cmd + "\r\n");
				Utils.LOGD("callCmd , outstrings = "+ outstrings.toString());

				foutwirte.write(outstrings);
				foutwirte.write("\r\n");
				foutwirte.write("\r\n");
				foutwirte.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		} finally{
			
			if (foutwirte != null) {
				try {
					foutwirte.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		
			
		}
	}
	
	/**
	 * Creates or truncates fdNetworkOut.txt and copies the periodic snapshot first, then the stop
	 * snapshot, in 1 KB chunks. A missing source is skipped, so if no tick has run yet the output
	 * holds only the stop snapshot.
	 */
	private void combineLogFiles() {
		FileOutputStream fouts = null;
		FileInputStream fins1 = null;
		FileInputStream fins2 = null;
		File filein1 = null;
		File filein2 = null;
		Log.d(TAG,"combineLogFiles,out file:"+collectFolderPath +collectNetworkOutFile);
		File fileout = new File(collectFolderPath +collectNetworkOutFile);

		if(fileIsExists(collectFolderPath +"fdNetworkOut1.txt"))
			filein1 = new File(collectFolderPath +"fdNetworkOut1.txt");
			
		if(fileIsExists(collectFolderPath +"fdNetworkOut2.txt"))
			filein2 = new File(collectFolderPath +"fdNetworkOut2.txt");

				
		try {
			if (!fileout.exists()) {
				fileout.createNewFile();
			}
			fouts = new FileOutputStream(fileout,false);
			
			byte[] buffer = new byte[1024];
			int len;
			
			if (filein1!=null) {
				fins1 = new FileInputStream(filein1);
				while ((len = fins1.read(buffer)) != -1) {
					fouts.write(buffer, 0, len);
				}
			}
			
			if (filein2!=null) {
				fins2 = new FileInputStream(filein2);
				while ((len = fins2.read(buffer)) != -1) {
					fouts.write(buffer, 0, len);
				}
			}
			

		}catch(IOException e){
			e.printStackTrace();
		}finally{
			try{
				if(fins1 != null)
					fins1.close();
				if (fins2 != null) {
					fins2.close();
				}
				if(fouts != null)
					fouts.close();

			}catch(IOException e){
				e.printStackTrace();
				
			}
	
		}
	}
	
	private void deleteTempLogFiles() {
		try {
			if (fileIsExists(collectFolderPath + "fdNetworkOut1.txt")) {
				File filein1 = new File(collectFolderPath + "fdNetworkOut1.txt");
				if (filein1.exists()) {
					if (filein1.delete() == false) {
						Log.d(TAG, "filein1 delete fail");
					}
				}
			}

			if (fileIsExists(collectFolderPath + "fdNetworkOut2.txt")) {
				File filein2 = new File(collectFolderPath + "fdNetworkOut2.txt");
				if (filein2.exists()) {
					if (filein2.delete() == false) {
						Log.d(TAG, "filein1 delete fail");
					}
				}
			}

		} catch (Exception e) {

		}
	}
	
	private boolean fileIsExists(String file) {
		boolean ret = false;
		
		try{
		    File f=new File(file);
		    if(f.exists())
			    ret = true;
		}catch(Exception e){
			    ret = false;
		}
		return ret;
	}
	
	/**
	 * Runtime.exec splits the string on whitespace and runs it without a shell. All of stdout is
	 * read before waitFor and returned. Any exception yields null, and the process is destroyed in
	 * every case.
	 */
	private String callCmd(String cmd){  
		Process proc = null;
		try {  
			proc = Runtime.getRuntime().exec(cmd);          
			InputStream localInputStream = proc.getInputStream();
			String cmdPrint = Utils.inputStream2String(localInputStream);
	
			proc.waitFor();
			localInputStream.close();
			return cmdPrint; 
			
		} catch(Exception e) {  
			e.printStackTrace();   
		} finally {
			if(proc != null)
				proc.destroy();
		}
		return null;
	}
	
}
