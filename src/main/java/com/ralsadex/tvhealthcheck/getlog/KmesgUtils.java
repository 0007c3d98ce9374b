/*
 * Takes a one-shot kernel message snapshot with dmesg and writes it to fdKmesgOut.txt inside the
 * folder given to KmsgUtilsInit, defaulting to /data/. A single lazily created instance is shared,
 * so the folder set by the latest init applies to every caller. KmsgUtilsStart only logs, while
 * KmsgUtilsStop takes the snapshot on the caller's thread and KmsgUtilsDelete removes that same
 * file. The private helpers run a command through Runtime.exec and either return its output as a
 * string or append it to a file.
 */
package com.ralsadex.tvhealthcheck.getlog;

import android.util.Log;

import com.ralsadex.tvhealthcheck.RootSeeker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class KmesgUtils {

	private class ExecDmesgRunnable implements Runnable {

		public void run() {
			String kmesgCmd = "";

			// With /mnt/log set by init, this is /mnt/log/fdKmesgOut.txt.
			String outfile = collectFolderPath + collectKmsgOutFile;

			File fileout = new File(outfile);
			// Any earlier snapshot is removed first so the new one does not sit on stale content.
			// A failed delete is only logged.
			if (fileout.exists()) {
				if (!fileout.delete()) {
					Log.d(TAG, "file delete fail");
				}
			}

			kmesgCmd = "dmesg";
			Log.d(TAG, "do kmsg Cmd: " + kmesgCmd);

			RootSeeker.exec_ex(kmesgCmd + " > " + outfile);
			// Mode 666 lets any user read and write the snapshot.
			RootSeeker.exec_ex("chmod 666 " + outfile);

			Log.d(TAG, "do kmsg Cmd over & ok");
		}

	}

	private static KmesgUtils kmesgUtils;

	private static final String TAG = "getLogTest";
	private String collectFolderPath = "/data/";

	private ExecDmesgRunnable mExecDmesgRunnable = new ExecDmesgRunnable();

	private String collectKmsgOutFile = "fdKmesgOut.txt";

	public static KmesgUtils getKmsgUtils() {
		if (kmesgUtils == null) {
			kmesgUtils = new KmesgUtils();
		}
		return kmesgUtils;
	}

	private KmesgUtils() {

	}

	public void KmsgUtilsInit(String folderPath, int time) {
		// A slash is appended here, so callers pass the folder without a trailing one.
		collectFolderPath = folderPath + "/";
	}

	public void KmsgUtilsStart() {
		Log.d(TAG, "kmsg start");
	}

	public void KmsgUtilsStop() {
		Log.d(TAG, "kmsg stop");
		// The snapshot is taken before this returns, so the file exists once stop reports success.
		mExecDmesgRunnable.run();
	}

	public void KmsgUtilsDelete() {
		String outfile = collectFolderPath + collectKmsgOutFile;

		File fileout = new File(outfile);
		if (fileout.exists()) {
			if (!fileout.delete()) {
				Log.d(TAG, "file delete fail");
			}
		}
	}

	public boolean KmsgUtilsGetStopState() {
		return true;
	}

	/**
	 * 执行一个shell命令，并返回字符串值
	 * 
	 * @param cmd
	 *            命令字符串
	 * @return 执行结果组成的字符串，出错时返回null
	 */
	private String runTimeExec(String cmd) {
		String s = "";
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(cmd);
			final InputStream stdout = process.getInputStream();
			final InputStream stderr = process.getErrorStream();
			final StringBuffer stdoutBuffer = new StringBuffer();
			final StringBuffer stderrBuffer = new StringBuffer();
			// stdout and stderr are drained on separate threads so the child does not stall on a
			// full pipe while waitFor blocks.
			new Thread() {
				public void run() {
					BufferedReader br = new BufferedReader(
							new InputStreamReader(stdout));
					String line = null;
					try {
						while ((line = br.readLine()) != null) {
							stdoutBuffer.append(line);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();
			new Thread() {
				public void run() {
					BufferedReader br = new BufferedReader(
							new InputStreamReader(stderr));
					String line = null;
					try {
						while ((line = br.readLine()) != null) {
							stderrBuffer.append(line);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();

			int status = process.waitFor();
			s = stdoutBuffer.toString();
			if (stderrBuffer.toString() != null) {
				Log.d(TAG, "do kmsg Cmd: " + cmd + " exec error: " + status);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		return s;
	}

	private void callCmdWriteToFile(String cmd, File fileout) {
		String outstrings;
		FileWriter fw = null;

		Log.d(TAG, "callCmdWriteToFile cmd: " + cmd);

		if (fileout == null) {
			return;
		}
		outstrings = runTimeExec(cmd);
		if (outstrings == null) {
			Log.d(TAG, "callCmd error, cmd = " + cmd);
			return;
		}
		try {
			// The file is opened in append mode and each output is followed by two CRLF pairs, so
			// repeated calls stack their results in one file.
			fw = new FileWriter(fileout, true);
			fw.write(outstrings);
			fw.write("\r\n");
			fw.write("\r\n");
			fw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
