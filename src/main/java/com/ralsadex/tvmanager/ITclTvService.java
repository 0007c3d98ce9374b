/*
 * Calls into the TV firmware service. Each capture call takes a capture type; initCapture passes
 * the save folder and capture time for that type, and getStateCapture reports its state. Every
 * call may throw RemoteException.
 */
package com.ralsadex.tvmanager;

import android.os.RemoteException;

import com.ralsadex.tvmanager.aidl.ITv3DProxy;
import com.ralsadex.tvmanager.vo.EnTCLCaptureState;
import com.ralsadex.tvmanager.vo.EnTCLCaptureType;

/**
 * The TV firmware's service, as the managers here call it. TTvManager.getTvService() hands it out.
 */
public interface ITclTvService {
	boolean powerOff() throws RemoteException;

	ITv3DProxy getTv3DProxy() throws RemoteException;

	boolean initCapture(EnTCLCaptureType type, String logFileSaveFolderPath, int captureTime)
			throws RemoteException;

	boolean startCapture(EnTCLCaptureType type) throws RemoteException;

	boolean stopCapture(EnTCLCaptureType type) throws RemoteException;

	boolean deleteCapture(EnTCLCaptureType type) throws RemoteException;

	EnTCLCaptureState getStateCapture(EnTCLCaptureType type) throws RemoteException;
}
