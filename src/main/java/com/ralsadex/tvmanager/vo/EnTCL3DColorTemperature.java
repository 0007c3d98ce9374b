/*
 * Single 3D color temperature value, used by ITv3DProxy's calls.
 */
package com.ralsadex.tvmanager.vo;

public enum EnTCL3DColorTemperature {
	EN_TCL_3D_STANDARD
}
