/*
 * Single 3D-to-2D setting, used by set3DTo2D and its getter.
 */
package com.ralsadex.tvmanager.vo;

public enum EnTCL3DVideo3DTo2D {
	EN_TCL_3DTO2D_OFF
}
