/*
 * 3D picture settings on the TV service, mostly as set and get pairs. Setters return a boolean
 * result; getters read the current value back, as an enum from the vo package or an int.
 * get3DDisplayFormatOfCurrentVideo and the three 4k2k calls only query.
 */
package com.ralsadex.tvmanager.aidl;

import android.os.RemoteException;

import com.ralsadex.tvmanager.vo.EnTCL3DAspectRatio;
import com.ralsadex.tvmanager.vo.EnTCL3DColorTemperature;
import com.ralsadex.tvmanager.vo.EnTCL3DPictureMode;
import com.ralsadex.tvmanager.vo.EnTCL3DVideo3DTo2D;
import com.ralsadex.tvmanager.vo.EnTCL3DVideoDisplayFormat;

/**
 * The TV service's 3D settings, as TTv3DManager calls them.
 */
public interface ITv3DProxy {
	boolean setDisplayFormat(EnTCL3DVideoDisplayFormat displayFormat) throws RemoteException;

	EnTCL3DVideoDisplayFormat getDisplayFormat() throws RemoteException;

	boolean set3DTo2D(EnTCL3DVideo3DTo2D displayMode) throws RemoteException;

	EnTCL3DVideo3DTo2D getDisplay3DTo2DMode() throws RemoteException;

	boolean set3DDepthMode(int mode3DDepth) throws RemoteException;

	int get3DDepthMode() throws RemoteException;

	boolean set3DOutputAspectMode(EnTCL3DAspectRatio outputAspectMode) throws RemoteException;

	EnTCL3DAspectRatio get3DOutputAspectMode() throws RemoteException;

	boolean set3DPictureMode(EnTCL3DPictureMode pictureMode) throws RemoteException;

	EnTCL3DPictureMode get3DPictureMode() throws RemoteException;

	/**
	 * Brightness, contrast and saturation are plain ints, each with a getter that reads it back.
	 */
	boolean set3DBrightness(int brightness) throws RemoteException;

	int get3DBrightness() throws RemoteException;

	boolean set3DContrast(int contrast) throws RemoteException;

	int get3DContrast() throws RemoteException;

	boolean set3DSaturation(int saturation) throws RemoteException;

	int get3DSaturation() throws RemoteException;

	boolean set3DColorTemperature(EnTCL3DColorTemperature colorTemp) throws RemoteException;

	EnTCL3DColorTemperature get3DColorTemperature() throws RemoteException;

	/**
	 * Switches self-adaptive detection on or off; getSelfAdaptiveDetect reads the setting back.
	 */
	boolean setSelfAdaptiveDetect(boolean selfAdaptiveDetect) throws RemoteException;

	boolean getSelfAdaptiveDetect() throws RemoteException;

	EnTCL3DVideoDisplayFormat get3DDisplayFormatOfCurrentVideo() throws RemoteException;

	boolean setLrViewSwitch(boolean switchEnabled) throws RemoteException;

	boolean getLrViewSwitch() throws RemoteException;

	boolean is4k2kMode3DSideBySide() throws RemoteException;

	boolean is4k2kMode3DTopAndBottom() throws RemoteException;

	boolean is4k2kModeFor3D() throws RemoteException;
}
