/*
 * Collects logcat output in periods of a set number of minutes and, on stop, merges it into
 * fdLogcatOut.txt in the chosen folder. A Timer fires once per period, and each tick alternates
 * between fdLogcatOut1.txt and fdLogcatOut2.txt. On each tick it clears the log buffer, kills the
 * running logcat and starts a new one writing to a freshly emptied file, so at most the current
 * and previous periods stay on disk. Stop cancels the timer under the same lock the ticks take,
 * kills logcat, concatenates the two files oldest first and removes them.
 */
package com.ralsadex.tvhealthcheck.getlog;

import android.util.Log;

import com.ralsadex.tvhealthcheck.RootSeeker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

public class LogUtils {

	/**
	 * Log日志采集定时器（用于切换日志采集的线程）
	 */
	private Timer logcatTimer;
	/**
	 * Log日志采集定时器（用于切换日志采集的线程）任务执行
	 */
	private TimerTaskEx logcatTimerTaskEx;
	/**
	 * 每个线程采集日志的间隔时间
	 */
	private int minutes;
	private String collectFolderPath = "/data/";
	private String collectLogcatOutFile = "fdLogcatOut.txt";
	/**
	 * A lazily created single instance, so its folder, period and alternation flag are shared by
	 * every caller.
	 */
	private static LogUtils logUtils;
	/**
	 * 切换线程的标志，用于切换时间时判断线程所在位置
	 */
	private boolean switchTimerTaskFlag = false;
	/**                            
	 * 当前的进程 
	 */
	private Process currentProc = null;
	/**                  
	 * 日志工具对象
	 * 
	 * @return 返回日志工具对象
	 */

	public static LogUtils getLogUtils() {
		if (logUtils == null) {
			logUtils = new LogUtils();
		}
		return logUtils;
	}

	private LogUtils() {

	}

	/**
	 * 日志采集初始化 分钟
	 * 
	 * @param time
	 */
	public void LogUtilsInit(String folderPath, int time) {
		collectFolderPath = folderPath + "/";
		minutes = time;
		// Resetting the flag makes each session start with fdLogcatOut1.txt.
		switchTimerTaskFlag = false;
	}

	public void LogUtilsStart() {

		logcatTimer = new Timer(); // 实例化LOGCAT定时器
		logcatTimerTaskEx = new TimerTaskEx(); // 实例化LOGCAT定时器任务
		// 配置定时器延迟0秒、每隔minutes分钟执行一次LOGCAT定时器任务
		RootSeeker.exec_ex("setprop com.ralsadex.logd.switch on");
		// The period is 60000 * minutes ms, so 5 minutes gives 300000. Timer rejects a period of
		// zero or less, so minutes must be at least 1, and above 35791 the int product overflows
		// to a negative value.
		logcatTimer.schedule(logcatTimerTaskEx, 0, 1000 * 60 * minutes);
	}

	/**
	 * Must follow LogUtilsStart, because logcatTimer is null before it.
	 */
	public synchronized void LogUtilsStop() {

		// Stopping the timer and the logcat process before merging keeps the temp files from
		// growing during the copy. A tick already running finishes first, and a later one finds
		// its task cleared and starts no logcat.
		logcatTimer.cancel();
		logcatTimerTaskEx = null;
		destoryCurrentProcess();
		combineLogFiles();
		deleteTempLogFiles();

	}

	public void LogUtilsDelete() {
		String outfile = collectFolderPath + collectLogcatOutFile;
		File fileout = new File(outfile);
		if (fileout.exists()) {
			if (!fileout.delete()) {
				Log.d(TAG, "file delete fail");
			}
		}
	}

	public boolean LogUtilsGetStopState() {
		return true;
	}

	/**
	 * 日志采集定时器任务执行
	 * 
	 */
	private class TimerTaskEx extends TimerTask {

		@Override
		public void run() {
			synchronized (LogUtils.this) {
				if (this == logcatTimerTaskEx) {
					doSwitchTimerTask();
				}
			}
		}
	}

	/**
	 * 切换日志采集的线程
	 */
	private void doSwitchTimerTask() {
		if (!switchTimerTaskFlag) {
			doTimerTask1();
		} else {
			doTimerTask2();
		}
		// The flag flips after each tick. Ticks at 0, 5 and 10 minutes write file 1, file 2, then
		// file 1 again, leaving the flag true.
		switchTimerTaskFlag = !switchTimerTaskFlag;
	}

	private void doTimerTask1() {
		String logcatParameter = " -v time -f " + collectFolderPath
				+ "fdLogcatOut1.txt";
		File file = new File(collectFolderPath + "fdLogcatOut1.txt");

		// Deleting first means the file holds only this period. The log buffer is cleared next so
		// lines already saved in the other file are not written again.
		if (file.exists()) {
			if (!file.delete()) {
				Log.d(TAG, "file delete fail");
			}
		}

		String logcatCmd = "logcat" + logcatParameter;
		Log.d(TAG, "doTimerTask1 logcatCmd: " + logcatCmd);
		callCmd("logcat -c"); // 清空缓冲区
		// The old logcat is stopped only after the clear completes and before the new one is
		// launched.
		destoryCurrentProcess();
		cmdRunBackground(logcatCmd);
	}

	private void doTimerTask2() {

		String logcatParameter = " -v time -f " + collectFolderPath
				+ "fdLogcatOut2.txt";
		File file = new File(collectFolderPath + "fdLogcatOut2.txt");

		if (file.exists()) {
			if (!file.delete()) {
				Log.d(TAG, "file delete fail");
			}
		}

		String logcatCmd = "logcat" + logcatParameter;
		Log.d(TAG, "doTimerTask2 logcatCmd: " + logcatCmd);
		callCmd("logcat -c"); // 清空缓冲区
		destoryCurrentProcess();
		cmdRunBackground(logcatCmd);
	}

	private boolean getSwitchFlag() {
		return switchTimerTaskFlag;
	}

	private void combineLogFiles() {
		Log.d(TAG,
				"combineLogFiles,out file:" + collectFolderPath
						+ collectLogcatOutFile);
		File fileout = new File(collectFolderPath + collectLogcatOutFile);
		File fileA = null;
		File fileB = null;
		FileInputStream input1 = null;
		FileInputStream input2 = null;
		FileOutputStream output = null;

		if (fileIsExists(collectFolderPath + "fdLogcatOut1.txt")) {
			fileA = new File(collectFolderPath + "fdLogcatOut1.txt");
		}
		if (fileIsExists(collectFolderPath + "fdLogcatOut2.txt")) {
			fileB = new File(collectFolderPath + "fdLogcatOut2.txt");
		}
		try {
			File filein1;
			File filein2;
			// The flag shows which file the last tick wrote: false after file 2 and true after
			// file 1. Either way the older file is copied first, so with the flag true the order
			// is file 2 then file 1.
			if (getSwitchFlag() == false) {
				filein1 = fileA;
				filein2 = fileB;
			} else {
				filein1 = fileB;
				filein2 = fileA;
			}

			if (!fileout.exists()) {
				fileout.createNewFile();
			}

			// Append is false, so a merged file from an earlier session is overwritten.
			output = new FileOutputStream(fileout, false);

			byte[] buffer = new byte[1024];
			int len;

			// A file that does not exist is skipped, so a stop during the first period merges file
			// 1 alone.
			if (filein1 != null) {
				input1 = new FileInputStream(filein1);
				while ((len = input1.read(buffer)) != -1) {
					output.write(buffer, 0, len);
				}
			}

			if (filein2 != null) {
				input2 = new FileInputStream(filein2);
				while ((len = input2.read(buffer)) != -1) {
					output.write(buffer, 0, len);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (input1 != null) {
					input1.close();
				}
				if (input2 != null) {
					input2.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	private void deleteTempLogFiles() {
		try {
			if (fileIsExists(collectFolderPath + "fdLogcatOut1.txt")) {
				File filein1 = new File(collectFolderPath + "fdLogcatOut1.txt");
				if (filein1.exists()) {
					if (!filein1.delete()) {
						Log.d(TAG, "filein1 delete fail");
					}
				}
			}
			if (fileIsExists(collectFolderPath + "fdLogcatOut2.txt")) {
				File filein2 = new File(collectFolderPath + "fdLogcatOut2.txt");
				if (filein2.exists()) {
					if (!filein2.delete()) {
						Log.d(TAG, "filein1 delete fail");
					}
				}
			}
		} catch (Exception e) {

		}

	}

	/**
	 * 判断file是否存在
	 * 
	 * @param file
	 * @return 存在返回true，不存在返回false
	 */
	private boolean fileIsExists(String file) {
		boolean flag = false;
		try {
			File f = new File(file);
			if (f.exists()) {
				flag = true;
			}
		} catch (Exception e) {
		}
		return flag;
	}

	private Process getCurrentProcess() {
		return currentProc;
	}

	private void setCurrentProcess(Process proc) {
		currentProc = proc;
	}

	private void destoryCurrentProcess() {
		if (currentProc != null) {
			currentProc.destroy();
		}
	}

	private void callCmd(String cmd) {

		Process proc = null;
		try {
			proc = Runtime.getRuntime().exec(cmd);
			InputStreamReader reader = new InputStreamReader(proc
					.getInputStream());
			BufferedReader br = new BufferedReader(reader);
			String line;

			// stdout is read to the end before waitFor, so the process cannot block on a full pipe
			// and the command has finished when this returns.
			while ((line = br.readLine()) != null)
				// do nothing
				;
			proc.waitFor();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (proc != null) {
				proc.destroy();
			}
		}

	}

	/**
	 * Starts the command without waiting and keeps the Process so the next tick or LogUtilsStop
	 * can kill it. If exec fails, currentProc still points to the previous process.
	 */
	private void cmdRunBackground(String cmd) {
		try {
			Process proc = Runtime.getRuntime().exec(cmd);// 执行命令
			setCurrentProcess(proc);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	private static final String TAG = "getLogTest";
}
