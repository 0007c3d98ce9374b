/*
 * States getStateCapture reports; a stopped capture reads STOPOVER in tests.
 */
package com.ralsadex.tvmanager.vo;

public enum EnTCLCaptureState {
	EN_TCL_STATE_IDLE,
	EN_TCL_STATE_CAPTURING,
	EN_TCL_STATE_STOPPING,
	EN_TCL_STATE_STOPOVER,
	EN_TCL_STATE_ERROR
}
