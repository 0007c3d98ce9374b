/*
 * The two capture types the TV service captures logs for.
 */
package com.ralsadex.tvmanager.vo;

public enum EnTCLCaptureType {
	EN_TCL_DTV,
	EN_TCL_HDMI
}
