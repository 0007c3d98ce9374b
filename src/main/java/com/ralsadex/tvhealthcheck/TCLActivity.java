/*
 * When started from the UI, this activity checks whether the fault diagnosis package is installed.
 * If it is, it launches that package's MainActivity in a new task and passes the AutoStart extra
 * through. The static mFinish flag is reset on each creation and set only after that launch.
 */
package com.ralsadex.tvhealthcheck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class TCLActivity extends Activity{
    /**
     * This flag is static, so all instances share it and other classes can read it; it is true
     * only after onCreate has handed off to the diagnosis activity.
     */
    public static boolean mFinish = false;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFinish = false;
        // A missing FromUI extra counts as true, so a plain launch still tries the hand-off, while
        // AutoStart defaults to false.
        boolean IsFromUI = getIntent().getBooleanExtra("FromUI", true);
        boolean isAutoStart = getIntent().getBooleanExtra("AutoStart", false);
        Utils.LOGD("TCLActivity  IsFromUI = " + IsFromUI + ", isAutoStart = " + isAutoStart);
        if(IsFromUI) {
        	boolean flag = getPackageCompare(this,"com.ralsadex.common.tvfaultdiagnosis");
        	Utils.LOGD("TCLActivity  flag = " + flag);
        	if(flag){
        		Intent mIntent = new Intent();
        		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		mIntent.putExtra("AutoStart", isAutoStart);
        		mIntent.setClassName("com.ralsadex.common.tvfaultdiagnosis", "com.ralsadex.common.tvfaultdiagnosis.MainActivity");
        		//函数的主要作用是启动一个activity
        		startActivity(mIntent);
        		mFinish = true;
        	}
        }
    }

    protected void onDestroy(){
        super.onDestroy();
        Log.d("terminal tvhealthcheckTAG", " TCLActivity onDestroy");
    }

    public static boolean getPackageCompare(Context ctx, String moduleName) {
		PackageInfo pi = null;
		boolean isInstalled = true;
		try {
			pi = ctx.getPackageManager().getPackageInfo(moduleName,
					PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// getPackageInfo throws when the package is absent; that exception is caught above, so pi
		// stays null and the result is false.
		if (pi == null)
			isInstalled = false;
		return isInstalled;
	}
}
