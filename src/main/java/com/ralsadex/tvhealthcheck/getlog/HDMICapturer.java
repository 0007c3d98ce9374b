/*
 * Drives HDMI capture through the shared TTvCaptureManager behind the VirtualCapturer lifecycle.
 * Each method logs the call and then passes EN_TCL_HDMI with it, so the capture state lives in the
 * manager rather than here. init has to come first because it alone sets the manager field. start,
 * stop, delete and getState all dereference that field.
 */
package com.ralsadex.tvhealthcheck.getlog;

import android.content.Context;

import com.ralsadex.tvhealthcheck.Utils;
import com.ralsadex.tvmanager.TTvCaptureManager;
import com.ralsadex.tvmanager.vo.EnTCLCaptureState;
import com.ralsadex.tvmanager.vo.EnTCLCaptureType;

public class HDMICapturer extends VirtualCapturer {

	/**
	 * Null until init assigns it the manager instance.
	 */
	TTvCaptureManager mTTvCaptureManager;

	@Override
	public boolean init(Context context, String logFileSaveFolderPath,
			int captureTime) {
		mTTvCaptureManager = TTvCaptureManager.getInstance(context);

		// The log line comes before initCapture, so it is written even if that call throws.
		Utils.LOGD("capturer type = EN_TCL_HDMI, method = initCapture, logFileSaveFolderPath = "
				+ logFileSaveFolderPath + ",  captureTime = " + captureTime);

		mTTvCaptureManager.initCapture(EnTCLCaptureType.EN_TCL_HDMI,
				logFileSaveFolderPath, captureTime);
		return false;
	}

	@Override
	public boolean start() {
		Utils.LOGD("capturer type = EN_TCL_HDMI, method = startCapture");
		return mTTvCaptureManager.startCapture(EnTCLCaptureType.EN_TCL_HDMI);
	}

	@Override
	public boolean stop() {
		Utils.LOGD("capturer type = EN_TCL_HDMI, method = stopCapture");
		return mTTvCaptureManager.stopCapture(EnTCLCaptureType.EN_TCL_HDMI);
	}

	@Override
	public boolean delete() {
		Utils.LOGD("capturer type = EN_TCL_HDMI, method = deleteCapture");
		return mTTvCaptureManager.deleteCapture(EnTCLCaptureType.EN_TCL_HDMI);
	}

	/**
	 * Maps the manager state onto the CAPTURER_STATE codes. Any other value, including null, gives
	 * -1.
	 */
	@Override
	public int getState() {
		int retValue = -1;

		Utils.LOGD("capturer type = EN_TCL_HDMI, method = getStateCapture");

		EnTCLCaptureState ecs = mTTvCaptureManager
				.getStateCapture(EnTCLCaptureType.EN_TCL_HDMI);

		// Matched one to one against the local codes. For example, EN_TCL_STATE_ERROR yields
		// CAPTURER_STATE_ERROR.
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
