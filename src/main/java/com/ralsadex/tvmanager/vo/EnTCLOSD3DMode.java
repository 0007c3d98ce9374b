/*
 * Single OSD 3D mode constant, EN_TCL_OSD_3D_NONE, in the vo package.
 */
package com.ralsadex.tvmanager.vo;

public enum EnTCLOSD3DMode {
	EN_TCL_OSD_3D_NONE
}
