/*
 * Gives the app one shared object through which log captures, each keyed by an EnTCLCaptureType,
 * are set up, started, stopped, deleted and queried on the TV service from TTvManager. Each method
 * makes one pass-through call, so all capture state lives in that service, not here.
 */
package com.ralsadex.tvmanager;

import android.content.Context;
import android.os.RemoteException;

import com.ralsadex.tvmanager.vo.EnTCLCaptureState;
import com.ralsadex.tvmanager.vo.EnTCLCaptureType;

/**
 * DTV and HDMI log capture, done by the TV service.
 */
public class TTvCaptureManager {

	private static final String TAG = "TTvCaptureManager";
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed instance
	 * to other threads.
	 */
	private static volatile TTvCaptureManager sInstance = null;
	private ITclTvService mService;
	private Context mContext;

	private TTvCaptureManager(Context context) {
		mService = TTvManager.getTvService();
		mContext = context;
	}

	public static TTvCaptureManager getInstance(Context context) {
		if (sInstance == null) {
			synchronized (TTvCaptureManager.class) {
				if (sInstance == null) {
					// Only the first caller's context is kept; contexts passed on later calls are
					// ignored.
					sInstance = new TTvCaptureManager(context);
				}
			}
		}
		return sInstance;
	}

	/**
	 * Each call uses the service fetched once in the constructor. A RemoteException is printed and
	 * false, or null for the state, is returned.
	 */
	public boolean initCapture(EnTCLCaptureType type, String logFileSaveFolderPath, int captureTime) {
		boolean ret = false;
		try {
			// Only RemoteException is caught, so any other exception thrown by the service reaches
			// the caller.
			ret = mService.initCapture(type, logFileSaveFolderPath, captureTime);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean startCapture(EnTCLCaptureType type) {
		boolean ret = false;
		try {
			ret = mService.startCapture(type);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean stopCapture(EnTCLCaptureType type) {
		boolean ret = false;
		try {
			ret = mService.stopCapture(type);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean deleteCapture(EnTCLCaptureType type) {
		boolean ret = false;
		try {
			ret = mService.deleteCapture(type);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public EnTCLCaptureState getStateCapture(EnTCLCaptureType type) {
		EnTCLCaptureState state = null;
		try {
			state = mService.getStateCapture(type);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return state;
	}
}
