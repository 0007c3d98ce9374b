/*
 * Boot-time prompt that offers the logs left under the given path. "Yes" opens MainActivity with
 * that path and a boot marker. "No" clears the stored ISLOGFILEEXIST flag, deletes the files and
 * ends the process. Without a path the activity closes at once.
 */
package com.ralsadex.tvhealthcheck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.ralsadex.tvhealthcheck.datastorage.DataStorage;

public class IsUploadDialog extends Activity {
	private static final String TAG = "IsUploadDialog";
	public final int MESSAGE_PROGRESS_START = 1;
	public final int MESSAGE_PROGRESS_STOP = 2;
	public final int MESSAGE_SHOW_UPLOADSUCESS = 3;
	public final int MESSAGE_SHOW_UPLOADFAIL = 4;

	String findedDir = null;
	private boolean isStop = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bootdialog);
		findedDir = getIntent().getStringExtra("path");
		Log.d(GlobalConstant.TAG, "in IsUploadDialog finded dir = " + findedDir);
		// Without a path there are no logs to offer, so no buttons are set up.
		if(findedDir == null){
			IsUploadDialog.this.finish();
		}else{
			initUI();	
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(GlobalConstant.TAG, "IsUploadDialog onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(GlobalConstant.TAG, "IsUploadDialog onPause");
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.d(GlobalConstant.TAG, "IsUploadDialog KeyCode = " + event.getKeyCode());
		return super.dispatchKeyEvent(event);
	}

	void initUI(){
		Button upload_yes = findViewById(R.id.upload_yes);
		upload_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				Intent it = new Intent(IsUploadDialog.this,
						MainActivity.class);
				it.putExtra("FromUI", false);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.putExtra("path", findedDir);
				it.putExtra("boot", true);//区分是boot进来还是正常开机自动进来
				startActivity(it);
				Utils.LOGD("start main activity");
				// Marks that MainActivity was launched, so onStop closes this prompt once it is
				// hidden instead of leaving it in the back stack.
				isStop = true;
			}
		});
		
		Button upload_no = findViewById(R.id.upload_no);
		upload_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing this flag stops LocalBroadcastReceiver from offering the logs again on
				// the next boot.
				DataStorage.getInstance(IsUploadDialog.this).putBoolean(
						"ISLOGFILEEXIST", false);
				Utils.clearAllFile(findedDir);
				android.os.Process.killProcess(android.os.Process.myPid());
				IsUploadDialog.this.finish();
			}
		});
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The flag is reset after finishing, so a later stop without a new launch does not finish
		// the activity.
		if (isStop) {
			finish();
			isStop = false;
		}
	}
}
