/*
 * Single 3D picture mode value, used by ITv3DProxy's calls.
 */
package com.ralsadex.tvmanager.vo;

public enum EnTCL3DPictureMode {
	EN_TCL_3D_STANDARD
}
