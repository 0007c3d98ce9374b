/*
 * Stand-in for the TV firmware's service, a device that this machine does not have. One
 * in-process service answers ITclTvService and ITv3DProxy: each 3D setter stores its value and the
 * getter returns it, powerOff answers true, and each capture type keeps its folder and state.
 */
package com.ralsadex.tvmanager;

import com.ralsadex.tvmanager.aidl.ITv3DProxy;
import com.ralsadex.tvmanager.vo.EnTCL3DAspectRatio;
import com.ralsadex.tvmanager.vo.EnTCL3DColorTemperature;
import com.ralsadex.tvmanager.vo.EnTCL3DPictureMode;
import com.ralsadex.tvmanager.vo.EnTCL3DVideo3DTo2D;
import com.ralsadex.tvmanager.vo.EnTCL3DVideoDisplayFormat;
import com.ralsadex.tvmanager.vo.EnTCLCaptureState;
import com.ralsadex.tvmanager.vo.EnTCLCaptureType;

import java.util.EnumMap;

public class TTvManager {

	private static final LocalTvService sService = new LocalTvService();

	public static ITclTvService getTvService() {
		return sService;
	}

	static class LocalTvService implements ITclTvService, ITv3DProxy {
		private final EnumMap<EnTCLCaptureType, String> mFolders = new EnumMap<EnTCLCaptureType, String>(EnTCLCaptureType.class);
		private final EnumMap<EnTCLCaptureType, EnTCLCaptureState> mStates = new EnumMap<EnTCLCaptureType, EnTCLCaptureState>(EnTCLCaptureType.class);
		private EnTCL3DVideoDisplayFormat mDisplayFormat = EnTCL3DVideoDisplayFormat.EN_TCL_3D_NONE;
		private EnTCL3DVideo3DTo2D m3DTo2D = EnTCL3DVideo3DTo2D.EN_TCL_3DTO2D_OFF;
		private EnTCL3DAspectRatio mAspect = EnTCL3DAspectRatio.EN_TCL_3D_16X9;
		private EnTCL3DPictureMode mPictureMode = EnTCL3DPictureMode.EN_TCL_3D_STANDARD;
		private EnTCL3DColorTemperature mColorTemp = EnTCL3DColorTemperature.EN_TCL_3D_STANDARD;
		private int mDepth, mBrightness = 50, mContrast = 50, mSaturation = 50;
		private boolean mSelfAdaptiveDetect, mLrViewSwitch;

		public boolean powerOff() {
			return true;
		}

		public ITv3DProxy getTv3DProxy() {
			return this;
		}

		public synchronized boolean initCapture(EnTCLCaptureType type, String folder, int time) {
			mFolders.put(type, folder);
			mStates.put(type, EnTCLCaptureState.EN_TCL_STATE_IDLE);
			return true;
		}

		public synchronized boolean startCapture(EnTCLCaptureType type) {
			mStates.put(type, EnTCLCaptureState.EN_TCL_STATE_CAPTURING);
			return true;
		}

		public synchronized boolean stopCapture(EnTCLCaptureType type) {
			mStates.put(type, EnTCLCaptureState.EN_TCL_STATE_STOPOVER);
			return true;
		}

		public synchronized boolean deleteCapture(EnTCLCaptureType type) {
			mStates.put(type, EnTCLCaptureState.EN_TCL_STATE_IDLE);
			return true;
		}

		public synchronized EnTCLCaptureState getStateCapture(EnTCLCaptureType type) {
			return mStates.get(type);
		}

		public boolean setDisplayFormat(EnTCL3DVideoDisplayFormat displayFormat) {
			mDisplayFormat = displayFormat;
			return true;
		}

		public EnTCL3DVideoDisplayFormat getDisplayFormat() {
			return mDisplayFormat;
		}

		public boolean set3DTo2D(EnTCL3DVideo3DTo2D displayMode) {
			m3DTo2D = displayMode;
			return true;
		}

		public EnTCL3DVideo3DTo2D getDisplay3DTo2DMode() {
			return m3DTo2D;
		}

		public boolean set3DDepthMode(int mode3DDepth) {
			mDepth = mode3DDepth;
			return true;
		}

		public int get3DDepthMode() {
			return mDepth;
		}

		public boolean set3DOutputAspectMode(EnTCL3DAspectRatio outputAspectMode) {
			mAspect = outputAspectMode;
			return true;
		}

		public EnTCL3DAspectRatio get3DOutputAspectMode() {
			return mAspect;
		}

		public boolean set3DPictureMode(EnTCL3DPictureMode pictureMode) {
			mPictureMode = pictureMode;
			return true;
		}

		public EnTCL3DPictureMode get3DPictureMode() {
			return mPictureMode;
		}

		public boolean set3DBrightness(int brightness) {
			mBrightness = brightness;
			return true;
		}

		public int get3DBrightness() {
			return mBrightness;
		}

		public boolean set3DContrast(int contrast) {
			mContrast = contrast;
			return true;
		}

		public int get3DContrast() {
			return mContrast;
		}

		public boolean set3DSaturation(int saturation) {
			mSaturation = saturation;
			return true;
		}

		public int get3DSaturation() {
			return mSaturation;
		}

		public boolean set3DColorTemperature(EnTCL3DColorTemperature colorTemp) {
			mColorTemp = colorTemp;
			return true;
		}

		public EnTCL3DColorTemperature get3DColorTemperature() {
			return mColorTemp;
		}

		public boolean setSelfAdaptiveDetect(boolean selfAdaptiveDetect) {
			mSelfAdaptiveDetect = selfAdaptiveDetect;
			return true;
		}

		public boolean getSelfAdaptiveDetect() {
			return mSelfAdaptiveDetect;
		}

		/** The current video is taken to carry the display format that was set. */
		public EnTCL3DVideoDisplayFormat get3DDisplayFormatOfCurrentVideo() {
			return mDisplayFormat;
		}

		public boolean setLrViewSwitch(boolean switchEnabled) {
			mLrViewSwitch = switchEnabled;
			return true;
		}

		public boolean getLrViewSwitch() {
			return mLrViewSwitch;
		}

		/** No 4K2K panel here. */
		public boolean is4k2kMode3DSideBySide() {
			return false;
		}

		public boolean is4k2kMode3DTopAndBottom() {
			return false;
		}

		public boolean is4k2kModeFor3D() {
			return false;
		}
	}
}
