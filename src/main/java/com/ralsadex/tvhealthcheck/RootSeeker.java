package com.ralsadex.tvhealthcheck;

import java.io.InputStream;

/**
 * Runs a command line through the shell, so redirects such as '>' work, and waits for it to end.
 */
public class RootSeeker {

	public static void exec_ex(String cmd) {
		Utils.LOGD("exec: " + cmd);
		try {
			Process proc = new ProcessBuilder("sh", "-c", cmd).redirectErrorStream(true).start();
			// The output is drained so the command cannot block on a full pipe.
			InputStream in = proc.getInputStream();
			while (in.read() != -1)
				;
			proc.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void exec_noRootSeeker(String cmd) {
		exec_ex(cmd);
	}
}
