package com.ralsadex.tvhealthcheck.getlog;

import android.content.Context;
import android.util.Log;

public class KmesgCapturer extends VirtualCapturer {

	private static final String TAG = "KmsgCapturer";

	public Context mConetxt = null;
	public String mLogFileSaveFolderPath = "";
	private KmesgUtils mKmsg = null;
	/**
	 * Uses the TV capturers' state codes: 0 after init, 1 after start, 2 while stopping, 3 when
	 * stop succeeded, 4 when it failed.
	 */
	private int mState = 0;

	private int mCaptureTime;

	public KmesgCapturer() {
		mKmsg = KmesgUtils.getKmsgUtils();
	}

	@Override
	public boolean init(Context context, String logFileSaveFolderPath,
			int captureTime) {
		Log.d(TAG, "KmsgCapturer init");
		Log.d(TAG, "logFileSaveFolderPath = " + logFileSaveFolderPath);
		if (logFileSaveFolderPath == null) {
			return false;
		}

		mLogFileSaveFolderPath = logFileSaveFolderPath;
		mConetxt = context;
		mState = 0;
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
		mState = 1;
		return true;
	}

	@Override
	public boolean stop() {
		mState = 2;
		mKmsg.KmsgUtilsStop();
		if (mKmsg.KmsgUtilsGetStopState()) {
			mState = 3;
		} else {
			mState = 4;
		}
		return true;
	}

	@Override
	public boolean delete() {
		Log.d(TAG, "KmsgCapturer delete");
		// The output file is removed only in state 0 or 3. During a capture, or after a failed
		// stop, it is kept.
		if (mState == 3 || mState == 0) {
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
