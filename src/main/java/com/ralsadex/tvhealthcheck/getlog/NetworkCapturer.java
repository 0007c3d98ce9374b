/*
 * Adapts the NetUtils singleton to the VirtualCapturer lifecycle. It forwards init, start, stop
 * and delete and keeps its own state: CAPTURING after start, then STOPOVER or ERROR after stop,
 * depending on the NetUtils error flag.
 */
package com.ralsadex.tvhealthcheck.getlog;

import android.content.Context;
import android.util.Log;

public class NetworkCapturer extends VirtualCapturer{
	
	private static final String TAG = "NetworkCapturer";
	public Context mConetxt = null;
	public String mLogFileSaveFolderPath = "";
	private NetUtils mNet = null;
	private int mState = CAPTURER_STATE_IDLE;
	private int		mCaptureTime;
	/**
	 * Every instance shares one NetUtils, so initialising a second capturer redirects the output
	 * folder of the first.
	 */
	public NetworkCapturer() {	
		//接口契约，使用单例模式
		mNet = NetUtils.getNetUtils();
	}
	@Override
	public boolean init(Context context, String logFileSaveFolderPath, int captureTime) {
		boolean result = false;
		Log.d(TAG, "NetworkCapturer init");
		Log.d(TAG, "logFileSaveFolderPath = " + logFileSaveFolderPath);
		if (logFileSaveFolderPath != null) {
			mLogFileSaveFolderPath = logFileSaveFolderPath;
			mConetxt = context;
			mState = CAPTURER_STATE_IDLE;
			mCaptureTime = captureTime;

			// getNetUtils never returns null, so init fails only for a null folder path.
			if (mNet !=null) {
				mNet.NetUtilsInit(mLogFileSaveFolderPath, mCaptureTime);

				result = true;
			}
		}
		return result;
	}
	@Override
	public boolean start() {
		Log.d(TAG, "NetworkCapturer start");
		mNet.NetUtilsStart();
		mState = CAPTURER_STATE_CAPTURING;
		return true;
	}
	@Override
	public boolean stop() {
		mState = CAPTURER_STATE_STOPPING;
		mNet.NetUtilsStop();
		if (mNet.NetUtilsGetStopState()) {
			mState = CAPTURER_STATE_STOPOVER;
		} else {
			mState = CAPTURER_STATE_ERROR;
		}
		return true;
	}
	@Override
	public boolean delete() {
		Log.d(TAG, "NetworkCapturer delete");
		// Files from a capture that is still running or that ended in ERROR are kept.
		if ((mState == CAPTURER_STATE_STOPOVER) || (mState == CAPTURER_STATE_IDLE)){
			mNet.NetUtilsDelete();
		}
		return true;
	}
	@Override
	public int getState() {
		Log.d(TAG, "NetworkCapturer getState:mState = " +mState );
		return mState;
	}
	
	
	
}
