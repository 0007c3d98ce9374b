/*
 * Single display format value, used by ITv3DProxy's format calls.
 */
package com.ralsadex.tvmanager.vo;

public enum EnTCL3DVideoDisplayFormat {
	EN_TCL_3D_NONE
}
