/*
 * Adapts the VirtualCapturer lifecycle to the shared TTvCaptureManager for the DTV capture type.
 * Each method logs the call and forwards it with EN_TCL_DTV, so the manager holds the capture
 * state and this class holds none of its own. init must run before any other method because it is
 * the only place the manager field is set. Until then, start, stop, delete and getState would
 * dereference null.
 */
package com.ralsadex.tvhealthcheck.getlog;

import android.content.Context;

import com.ralsadex.tvhealthcheck.Utils;
import com.ralsadex.tvmanager.TTvCaptureManager;
import com.ralsadex.tvmanager.vo.EnTCLCaptureState;
import com.ralsadex.tvmanager.vo.EnTCLCaptureType;

public class DTVCapturer extends VirtualCapturer {

	/**
	 * Set by init from TTvCaptureManager.getInstance and null until then.
	 */
	TTvCaptureManager mTTvCaptureManager;

	@Override
	public boolean init(Context context, String logFileSaveFolderPath,
			int captureTime) {
		mTTvCaptureManager = TTvCaptureManager.getInstance(context);
		// The folder path and capture time go to the manager unchanged, with no checks here.
		mTTvCaptureManager.initCapture(EnTCLCaptureType.EN_TCL_DTV,
				logFileSaveFolderPath, captureTime);

		Utils.LOGD("capturer type = EN_TCL_DTV, method = initCapture, logFileSaveFolderPath = "
				+ logFileSaveFolderPath + ",  captureTime = " + captureTime);

		return false;
	}

	@Override
	public boolean start() {
		Utils.LOGD("capturer type = EN_TCL_DTV, method = startCapture");
		return mTTvCaptureManager.startCapture(EnTCLCaptureType.EN_TCL_DTV);
	}

	@Override
	public boolean stop() {
		Utils.LOGD("capturer type = EN_TCL_DTV, method = stopCapture");
		return mTTvCaptureManager.stopCapture(EnTCLCaptureType.EN_TCL_DTV);
	}

	@Override
	public boolean delete() {
		Utils.LOGD("capturer type = EN_TCL_DTV, method = deleteCapture");
		return mTTvCaptureManager.deleteCapture(EnTCLCaptureType.EN_TCL_DTV);
	}

	/**
	 * Maps the manager state onto the CAPTURER_STATE codes. Any other value, including null, gives
	 * -1.
	 */
	@Override
	public int getState() {
		int retValue = -1;

		Utils.LOGD("capturer type = EN_TCL_DTV, method = getStateCapture");

		EnTCLCaptureState ecs = mTTvCaptureManager
				.getStateCapture(EnTCLCaptureType.EN_TCL_DTV);

		// Each branch maps one manager state to the matching local code. For example,
		// EN_TCL_STATE_STOPOVER gives CAPTURER_STATE_STOPOVER.
		if (ecs == EnTCLCaptureState.EN_TCL_STATE_CAPTURING) {
			retValue = CAPTURER_STATE_CAPTURING;
		} else if (ecs == EnTCLCaptureState.EN_TCL_STATE_ERROR) {
			retValue = CAPTURER_STATE_ERROR;
		} else if (ecs == EnTCLCaptureState.EN_TCL_STATE_IDLE) {
			retValue = CAPTURER_STATE_IDLE;
		} else if (ecs == EnTCLCaptureState.EN_TCL_STATE_STOPOVER) {
			retValue = CAPTURER_STATE_STOPOVER;
		} else if (ecs == EnTCLCaptureState.EN_TCL_STATE_STOPPING) {
			retValue = CAPTURER_STATE_STOPPING;
		}
		return retValue;
	}

}
