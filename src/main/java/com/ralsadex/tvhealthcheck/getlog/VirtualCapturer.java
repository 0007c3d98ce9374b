/*
 * Defines the capturer lifecycle of init, start, stop and delete, with getState returning one of
 * the five state codes from 0 to 4.
 */
package com.ralsadex.tvhealthcheck.getlog;

import android.content.Context;

public abstract class VirtualCapturer {
	/**
	 * These are instance constants, not static ones, so they are read through a capturer object.
	 */
	final public int CAPTURER_STATE_IDLE = 0;
	final public int CAPTURER_STATE_CAPTURING = 1;
	final public int CAPTURER_STATE_STOPPING = 2;
	final public int CAPTURER_STATE_STOPOVER = 3;
	final public int CAPTURER_STATE_ERROR = 4;
	
	public abstract boolean init(Context context,	String logFileSaveFolderPath, int captureTime);
	
	public abstract boolean start();
	
	public abstract boolean stop();
	
	public abstract boolean delete();
	
	public abstract int getState();
}
