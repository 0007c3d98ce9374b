/*
 * Adapts the LogUtils singleton to the VirtualCapturer lifecycle. init passes the folder and
 * capture time on, and start and stop forward to it. The state field moves from IDLE to CAPTURING,
 * then to STOPOVER or ERROR depending on what LogUtils reports after stopping.
 */
package com.ralsadex.tvhealthcheck.getlog;

import android.content.Context;
import android.util.Log;

public class LogcatCapturer extends VirtualCapturer{
	
	private static final String TAG = "LogcatCapturer";
	public Context mConetxt = null;
	public String mLogFileSaveFolderPath = "";
	private LogUtils mLog = null;
	private int mState = CAPTURER_STATE_IDLE;
	private int		mCaptureTime;
	
	public LogcatCapturer() {	
		//接口契约，使用单例模式
		mLog = LogUtils.getLogUtils();
	}
	@Override
	public boolean init(Context context, String logFileSaveFolderPath, int captureTime) {
		boolean result = false;
		Log.d(TAG, "LogcatCapturer init");
		Log.d(TAG, "logFileSaveFolderPath = " + logFileSaveFolderPath);
		if (logFileSaveFolderPath != null) {
			mLogFileSaveFolderPath = logFileSaveFolderPath;
			mConetxt = context;
			mState = CAPTURER_STATE_IDLE;
			mCaptureTime = captureTime;
			// init reports false when the folder path is null or no LogUtils instance was
			// obtained, and in both cases LogUtils is not configured.
			if (mLog != null) {
				mLog.LogUtilsInit(mLogFileSaveFolderPath, mCaptureTime);
				
				result = true;
			}
		}
		return result;
	}
	@Override
	public boolean start() {
		Log.d(TAG, "LogcatCapturer start");
		mLog.LogUtilsStart();
		mState = CAPTURER_STATE_CAPTURING;
		return true;
	}
	@Override
	public boolean stop() {
		mState = CAPTURER_STATE_STOPPING;
		mLog.LogUtilsStop();
		if (mLog.LogUtilsGetStopState()) {
			mState = CAPTURER_STATE_STOPOVER;
		} else {
			mState = CAPTURER_STATE_ERROR;
		}
		return true;
	}
	@Override
	public boolean delete() {
		Log.d(TAG, "LogcatCapturer delete");
		// A capture that is still running or that ended in ERROR keeps its files.
		if ((mState == CAPTURER_STATE_STOPOVER) || (mState == CAPTURER_STATE_IDLE)){
			mLog.LogUtilsDelete();
		}
		return true;
	}
	@Override
	public int getState() {
		Log.d(TAG, "LogcatCapturer getState:mState = " +mState );
		return mState;
	}
	
	
	
}
