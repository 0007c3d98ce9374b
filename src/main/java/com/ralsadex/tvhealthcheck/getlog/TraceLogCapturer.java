/*
 * Adapts the TraceLogUtils singleton to the VirtualCapturer lifecycle. init sets the output
 * folder, start only logs, and stop copies the ANR traces file on the calling thread, so the copy
 * and the final state are both settled when stop returns.
 */
package com.ralsadex.tvhealthcheck.getlog;

import android.content.Context;
import android.util.Log;

/**
 * Stop copies the trace file before the state reaches STOPOVER. TraceLogUtilsGetStopState
 * always returns true, so ERROR is never set here.
 */
public class TraceLogCapturer extends VirtualCapturer{
	
	private static final String TAG = "TraceLogCapturer";
	public Context mConetxt = null;
	public String mLogFileSaveFolderPath = "";
	private TraceLogUtils mTraces = null;
	private int mState = CAPTURER_STATE_IDLE;
	private int		mCaptureTime;
	
	/**
	 * The singleton is shared, so every TraceLogCapturer writes to the folder from whichever init
	 * ran last.
	 */
	public TraceLogCapturer() {	
		//接口契约，使用单例模式
		mTraces = TraceLogUtils.getTraceLogUtils();
	}
	@Override
	public boolean init(Context context, String logFileSaveFolderPath, int captureTime) {
		boolean result = false;
		Log.d(TAG, "TraceLogCapturer init");
		Log.d(TAG, "logFileSaveFolderPath = " + logFileSaveFolderPath);
		if (logFileSaveFolderPath != null) {
			mLogFileSaveFolderPath = logFileSaveFolderPath;
			mConetxt = context;
			mState = CAPTURER_STATE_IDLE;
			mCaptureTime = captureTime;
			// Never null here, so init returns false only for a null folder path. The capture time
			// is passed on, but TraceLogUtils ignores it.
			if (mTraces != null) {
				mTraces.TraceLogUtilsInit(mLogFileSaveFolderPath, mCaptureTime);
				
				result = true;
			}
		}
		return result;
	}
	@Override
	public boolean start() {
		Log.d(TAG, "TraceLogCapturer start");
		mTraces.TraceLogUtilsStart();
		mState = CAPTURER_STATE_CAPTURING;
		return true;
	}
	@Override
	public boolean stop() {
		mState = CAPTURER_STATE_STOPPING;
		mTraces.TraceLogUtilsStop();
		if (mTraces.TraceLogUtilsGetStopState()) {
			mState = CAPTURER_STATE_STOPOVER;
		} else {
			mState = CAPTURER_STATE_ERROR;
		}
		return true;
	}
	@Override
	public boolean delete() {
		Log.d(TAG, "TraceLogCapturer delete");
		// After stop the state is STOPOVER, so a delete is skipped only while the state is
		// CAPTURING.
		if ((mState == CAPTURER_STATE_STOPOVER) || (mState == CAPTURER_STATE_IDLE)){
			mTraces.TraceLogUtilsDelete();
		}
		return true;
	}
	@Override
	public int getState() {
		Log.d(TAG, "TraceLogCapturer getState:mState = " +mState );
		return mState;
	}
	
	
	
}
