/*
 * Single output aspect ratio value, used by ITv3DProxy's aspect calls.
 */
package com.ralsadex.tvmanager.vo;

public enum EnTCL3DAspectRatio {
	EN_TCL_3D_16X9
}
