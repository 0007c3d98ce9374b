/*
 * Handles two system broadcasts. A locale change becomes a start command carrying the
 * LOCALE_CHANGED extra, sent only while the service is running. Boot completion opens
 * IsUploadDialog when the stored ISLOGFILEEXIST flag is set and the save folder still exists.
 */
package com.ralsadex.tvhealthcheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralsadex.tvhealthcheck.datastorage.DataStorage;

import java.io.File;

/*
 * 系统语言变换需要通知该Service进行更新Toast文字描述信息
 * At boot it offers the logs that a capture left on the storage (IsUploadDialog).
 */
public class LocalBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(GlobalConstant.TAG, "LocalBroadcastReceiver intent   = "
				+ intent.getAction());
		String action = intent.getAction();

		if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
			Log.d(GlobalConstant.TAG, "LocalBroadcastReceiver SERVICE_START = "
					+ FaultDiagnoseService.SERVICE_START);
			// startService would create a new service if none were running. The check limits this
			// to refreshing the text of a running instance.
			if (FaultDiagnoseService.SERVICE_START) {
				Intent newIntent = new Intent();
				Bundle bundler = new Bundle();
				bundler.putBoolean(GlobalConstant.LOCALE_CHANGED, true);
				newIntent.putExtras(bundler);
				newIntent.setClass(context, FaultDiagnoseService.class);
				context.startService(newIntent);
			}
		} else if (GlobalConstant.BOOT_COMPLETED_ACTION.equals(action)) {
			String saveFolder = MainActivity.getSaveFolderPath();
			// Both the stored flag and the folder's presence are required, so a folder deleted
			// elsewhere does not trigger the prompt.
			if (DataStorage.getInstance(context).getBoolean("ISLOGFILEEXIST")
					&& new File(saveFolder).exists()) {
				Intent it = new Intent(context, IsUploadDialog.class);
				it.putExtra("path", saveFolder);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			}
		}
	}

}
