/*
 * Process-wide singleton that forwards a power-off request to the TV service. powerOff returns the
 * service's answer, or false when the remote call throws RemoteException.
 */
package com.ralsadex.tvmanager;

import android.content.Context;
import android.os.RemoteException;

public class TTvAlarmManager {

	private static final String TAG = "TTvAlarmManager";
	private static volatile TTvAlarmManager sInstance = null;
    private ITclTvService mService;
	private Context mContext;
	
	private TTvAlarmManager(Context context){
		// The service is fetched once, here, and is never refreshed later.
		mService = TTvManager.getTvService();
		mContext = context;
	}

	public static TTvAlarmManager getInstance(Context context) {
		if (sInstance == null) {
			synchronized (TTvAlarmManager.class) {
				if (sInstance == null) {
					sInstance = new TTvAlarmManager(context);
				}
			}
		}
		return sInstance;
	}

	public boolean powerOff(){
		boolean ret =false;
		try {
			ret = mService.powerOff();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
