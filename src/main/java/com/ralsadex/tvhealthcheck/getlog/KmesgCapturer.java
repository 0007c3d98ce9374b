/*
 * Captures a kernel log snapshot through the shared KmesgUtils instance and tracks the capturer
 * state itself instead of asking a manager. init sets the folder and returns to IDLE, and start
 * only marks CAPTURING. stop takes the dmesg snapshot synchronously and then settles on STOPOVER
 * or ERROR.
 */
package com.ralsadex.tvhealthcheck.getlog;

import android.content.Context;
import android.util.Log;

public class KmesgCapturer extends VirtualCapturer {

	private static final String TAG = "KmsgCapturer";

	public Context mConetxt = null;
	public String mLogFileSaveFolderPath = "";
	/**
	 * This is a single shared instance, so every KmesgCapturer writes to the folder set by the
	 * latest init.
	 */
	private KmesgUtils mKmsg = null;
	private int mState = CAPTURER_STATE_IDLE;

	private int mCaptureTime;

	public KmesgCapturer() {
		mKmsg = KmesgUtils.getKmsgUtils();
	}

	@Override
	public boolean init(Context context, String logFileSaveFolderPath,
			int captureTime) {
		Log.d(TAG, "KmsgCapturer init");
		Log.d(TAG, "logFileSaveFolderPath = " + logFileSaveFolderPath);
		// A null path is rejected before any field changes, so the previous folder and state stay
		// in force.
		if (logFileSaveFolderPath == null) {
			return false;
		}

		mLogFileSaveFolderPath = logFileSaveFolderPath;
		mConetxt = context;
		mState = CAPTURER_STATE_IDLE;
		mCaptureTime = captureTime;
		if (mKmsg != null) {
			mKmsg.KmsgUtilsInit(mLogFileSaveFolderPath, mCaptureTime);
		} else {
			return false;
		}

		return true;
	}

	@Override
	public boolean start() {
		Log.d(TAG, "KmsgCapturer start");
		mKmsg.KmsgUtilsStart();
		mState = CAPTURER_STATE_CAPTURING;
		return true;
	}

	@Override
	public boolean stop() {
		mState = CAPTURER_STATE_STOPPING;
		mKmsg.KmsgUtilsStop();
		if (mKmsg.KmsgUtilsGetStopState()) {
			mState = CAPTURER_STATE_STOPOVER;
		} else {
			mState = CAPTURER_STATE_ERROR;
		}
		// Returns true even when the state ends in ERROR, so callers learn the outcome from
		// getState.
		return true;
	}

	@Override
	public boolean delete() {
		Log.d(TAG, "KmsgCapturer delete");
		// The output file is removed only in STOPOVER or IDLE. During a capture, or after a failed
		// stop, it is kept.
		if (mState == CAPTURER_STATE_STOPOVER || mState == CAPTURER_STATE_IDLE) {
			mKmsg.KmsgUtilsDelete();
		}
		return true;
	}

	@Override
	public int getState() {
		Log.d(TAG, "KmsgCapturer getState:mState = " + mState);
		return mState;
	}

}
