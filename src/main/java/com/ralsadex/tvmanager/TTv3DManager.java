/*
 * Wraps the TV service's 3D picture settings behind a process-wide singleton. The getters and
 * setters forward to the ITv3DProxy returned by proxy() and catch RemoteException. When the
 * service or proxy can't be reached, callers get false or a fixed default instead of an exception.
 * The proxy is first looked up when the instance is created. After that it is looked up lazily
 * until a lookup succeeds, and is then reused.
 */
package com.ralsadex.tvmanager;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.tvmanager.aidl.ITv3DProxy;
import com.ralsadex.tvmanager.vo.EnTCL3DAspectRatio;
import com.ralsadex.tvmanager.vo.EnTCL3DColorTemperature;
import com.ralsadex.tvmanager.vo.EnTCL3DPictureMode;
import com.ralsadex.tvmanager.vo.EnTCL3DVideo3DTo2D;
import com.ralsadex.tvmanager.vo.EnTCL3DVideoDisplayFormat;
import com.ralsadex.tvmanager.vo.EnTCLOSD3DMode;

/**
 * 3D设置管理
 * 
 */
public class TTv3DManager {
	private static final String TAG = "TTv3DManager";
	/**
	 * volatile so that the double-checked locking in getInstance publishes a fully constructed
	 * instance to other threads.
	 */
	private static volatile TTv3DManager sInstance = null;
	/**
	 * Holds the context from the first getInstance call only.
	 */
	private Context mContext;
	/**
	 * Replaced by proxy() whenever it has to look the proxy up again.
	 */
	private ITclTvService mService;
	/**
	 * Cached once non-null and reused for every later call; it is never cleared.
	 */
	private ITv3DProxy tv3DProxy;

	/**
	 * The proxy is looked up here. If the service is null or the lookup fails, tv3DProxy stays
	 * null and proxy() fetches it again on the next call.
	 */
	private TTv3DManager(Context context) {
		mService = TTvManager.getTvService();
		mContext = context;
		if (mService != null) {
			try {
				this.tv3DProxy = mService.getTv3DProxy();
			} catch (RemoteException e) {
				Log.d(TAG, "getTv3DProxy error!!");
			}
		}
	}

	/**
	 * Fetches the proxy again while it is missing. A missing proxy is thrown as a RemoteException,
	 * so the wrappers below return their defaults.
	 */
	private ITv3DProxy proxy() throws RemoteException {
		if (tv3DProxy == null) {
			mService = TTvManager.getTvService();
			if (mService != null) {
				tv3DProxy = mService.getTv3DProxy();
			}
		}
		if (tv3DProxy == null) {
			throw new RemoteException("no 3D proxy");
		}
		return tv3DProxy;
	}

	/**
	 * Only the first caller's context is stored; later calls return the same instance whatever
	 * context they pass.
	 */
	public static TTv3DManager getInstance(Context context) {
		// The unlocked check avoids synchronizing once the instance exists. The locked check stops
		// two threads that both saw null from creating two instances.
		if (sInstance == null) {
			synchronized (TTv3DManager.class) {
				if (sInstance == null) {
					sInstance = new TTv3DManager(context);
				}
			}
		}
		return sInstance;
	}

	/**
	 * false comes back both when the service rejects the format and when the proxy is unreachable,
	 * so callers can't tell the two apart.
	 */
	public boolean setDisplayFormat(EnTCL3DVideoDisplayFormat displayFormat) {
		boolean ret = false;
		try {
			ret = proxy().setDisplayFormat(displayFormat);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取电视3d信号格式
	 * @return EnTCL3DVideoDisplayFormat
	 */
	public EnTCL3DVideoDisplayFormat getDisplayFormat() {
		// EN_TCL_3D_NONE is returned when the proxy can't be reached.
		EnTCL3DVideoDisplayFormat enTCL3DVideoDisplayFormat=EnTCL3DVideoDisplayFormat.EN_TCL_3D_NONE;
		try {
			enTCL3DVideoDisplayFormat = proxy().getDisplayFormat();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return enTCL3DVideoDisplayFormat;
	}

	public boolean set3DTo2D(EnTCL3DVideo3DTo2D displayMode) {
		boolean ret = false;
		try {
			ret = proxy().set3DTo2D(displayMode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * 获取电视输出2D模式
	 * @return EnTCL3DVideo3DTo2D
	 */
	public EnTCL3DVideo3DTo2D getDisplay3DTo2DMode() {
		// EN_TCL_3DTO2D_OFF is the fallback when the remote call fails.
		EnTCL3DVideo3DTo2D enTCL3DVideo3DTo2D=EnTCL3DVideo3DTo2D.EN_TCL_3DTO2D_OFF;
		try {
			enTCL3DVideo3DTo2D = proxy().getDisplay3DTo2DMode();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return enTCL3DVideo3DTo2D;
	}

	/**
	 * 设置3D效果到某档
	 * @param mode3DDepth
	 */
	public boolean set3DDepthMode(int mode3DDepth) {
		boolean ret = false;
		try {
			ret = proxy().set3DDepthMode(mode3DDepth);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns 0 on failure, which looks the same as a real depth of 0.
	 */
	public int get3DDepthMode(){
		int mode3DDepth=0;
		try {
			mode3DDepth=proxy().get3DDepthMode();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return mode3DDepth;
	}
	
	public boolean set3DOutputAspectMode(EnTCL3DAspectRatio outputAspectMode) {
		boolean ret = false;
		try {
			ret =proxy().set3DOutputAspectMode(outputAspectMode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public EnTCL3DAspectRatio get3DOutputAspectMode() {
		// Falls back to EN_TCL_3D_16X9 if the service is unreachable.
		EnTCL3DAspectRatio outputAspectMode = EnTCL3DAspectRatio.EN_TCL_3D_16X9;
		try {
			outputAspectMode = proxy().get3DOutputAspectMode();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return outputAspectMode;
	}

	/**
	 * 设置电视 3D图像模式
	 * @param pictureMode
	 */
	public boolean set3DPictureMode(EnTCL3DPictureMode pictureMode) {
		boolean ret = false;
		try {
			ret = proxy().set3DPictureMode(pictureMode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public EnTCL3DPictureMode get3DPictureMode() {
		// EN_TCL_3D_STANDARD is the fallback picture mode.
		EnTCL3DPictureMode pictureMode = EnTCL3DPictureMode.EN_TCL_3D_STANDARD;
		try {
			pictureMode = proxy().get3DPictureMode();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return pictureMode;
	}

	/**
	 * 设置电视 3D亮度
	 * @param brightness
	 * @return
	 */
	public boolean set3DBrightness(int brightness) {
		boolean ret = false;
		try {
			ret = proxy().set3DBrightness(brightness);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取电视 3D亮度
	 * @return
	 */
	public int get3DBrightness() {
		// 50 is returned when the call fails; contrast and saturation below use the same fallback.
		int brightness = 50;
		try {
			brightness =proxy().get3DBrightness();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return brightness;
	}
    /**
     * 设置电视 3D对比度
     * @param contrast
     * @return
     */
	public boolean set3DContrast(int contrast) {
		boolean ret = false;
		try {
			ret =proxy().set3DContrast(contrast);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取电视 3D对比度
	 * @return
	 */
	public int get3DContrast() {
		int contrast = 50;
		try {
			contrast =proxy().get3DContrast();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return contrast;
	}
	/**
	 * 设置电视 3D饱和度
	 * @param saturation
	 * @return
	 */
	public boolean set3DSaturation(int saturation) {
		boolean ret = false;
		try {
			ret =proxy().set3DSaturation(saturation);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取电视 3D饱和度
	 * @return
	 */
	public int get3DSaturation() {
		int saturation = 50;
		try {
			saturation =proxy().get3DSaturation();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return saturation;
	}

	/**
	 * 设置电视色温模式
	 * @param colorTemp
	 * @return
	 */
	public boolean set3DColorTemperature(EnTCL3DColorTemperature colorTemp) {
		boolean ret = false;
		try {
			ret =proxy().set3DColorTemperature(colorTemp);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 获取电视色温模式
	 * @return
	 */
	public EnTCL3DColorTemperature get3DColorTemperature() {
		// EN_TCL_3D_STANDARD is the fallback color temperature.
		EnTCL3DColorTemperature colorTemp = EnTCL3DColorTemperature.EN_TCL_3D_STANDARD;
		try {
			colorTemp =proxy().get3DColorTemperature();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return colorTemp;
	}
	
	/**
	 * 设置 3D自动检测功能开关接口
	 * @param selfAdaptiveDetect
	 * @return
	 */
	public boolean setSelfAdaptiveDetect(boolean selfAdaptiveDetect){
		boolean ret = false;
		try {
			ret=proxy().setSelfAdaptiveDetect(selfAdaptiveDetect);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 获取 3D自动检测功能开关接口
	 * @return
	 */
	public boolean getSelfAdaptiveDetect(){
		// A failed call reports the detection switch as off.
		boolean selfAdaptiveDetect=false;
		try {
		  selfAdaptiveDetect=proxy().getSelfAdaptiveDetect();
		}catch(RemoteException e){
			e.printStackTrace();
		}
		return selfAdaptiveDetect;
	}
	public boolean[] getSupportable3DDisplayFormatOfCurrentVideo() {
		return new boolean[0];
	}
	
	/**
	 * 检测当前信号3D格式
	 * @return EnTCL3DVideoDisplayFormat
	 */
	public EnTCL3DVideoDisplayFormat get3DDisplayFormatOfCurrentVideo(){
		 // EN_TCL_3D_NONE covers both "no 3D format detected" and "service unreachable".
		 EnTCL3DVideoDisplayFormat formats =  EnTCL3DVideoDisplayFormat.EN_TCL_3D_NONE;
		 try {
			formats=proxy().get3DDisplayFormatOfCurrentVideo();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return formats;
	}
	/**
	 * LR切换接口
	 * @param switchEnabled
	 * @return
	 */
	public boolean setLrViewSwitch(boolean switchEnabled){
		boolean ret = false;
		try {
			ret=proxy().setLrViewSwitch(switchEnabled);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * LR切换信息获取接口
	 * @return
	 */
	public boolean getLrViewSwitch(){
		boolean switchEnabled=false;
		try {
			switchEnabled=proxy().getLrViewSwitch();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return switchEnabled;
	}
	/**
	 * 是否4K2K并且3d sbs
	 * @return boolean
	 */
	public boolean is4k2kMode3DSideBySide(){
	    // false here and in the two checks below means either that the mode doesn't apply or that
	    // the call failed.
	    boolean ret = false;
		try {
			ret=proxy().is4k2kMode3DSideBySide();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * 是否4K2K并且3d tab
	 * @return boolean
	 */
	public boolean is4k2kMode3DTopAndBottom(){
		boolean ret = false;
		try {
			ret=proxy().is4k2kMode3DTopAndBottom();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * 是否4K2K
	 * @return boolean
	 */
	public boolean is4k2kModeFor3D(){
		boolean ret = false;
		try {
			ret=proxy().is4k2kModeFor3D();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	/*
	 * 设置OSD 3D格式
	 */
	public boolean setOSD3DMode(EnTCLOSD3DMode mode){
		return false;
	}
	 /*
     * 返回当前OSD所采用的3D格式
     */
	
	public EnTCLOSD3DMode getOSD3DMode(){
		return EnTCLOSD3DMode.EN_TCL_OSD_3D_NONE;
	}
	
}
