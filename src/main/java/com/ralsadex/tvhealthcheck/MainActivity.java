/*
 * Drives one capture-and-upload round. onCreate starts and binds FaultDiagnoseService and
 * registers a receiver for its broadcasts. The start button asks the bound service to capture six
 * log types, and a broadcast or the binding switches the screen to mydialog. The stop button, or a
 * boot launch carrying a path, zips the save folder on a worker thread and sends it through
 * Uploader, whose byte counts come back through transferred(). On success the folder, the zip and
 * the ISLOGFILEEXIST flag are cleared; on failure all three stay.
 */
package com.ralsadex.tvhealthcheck;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.tvhealthcheck.datastorage.DataStorage;
import com.ralsadex.tvhealthcheck.upload.CustomMultipartEntity;
import com.ralsadex.tvhealthcheck.upload.Uploader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Main screen: shows the registration code and starts a capture in FaultDiagnoseService. During a
 * capture it shows mydialog, whose stop button ends the capture and uploads the logs.
 */
public class MainActivity extends TCLActivity implements CustomMultipartEntity.ProgressListener {

	private FaultDiagnoseService mService = null;
	/**
	 * Set to the default path, or to the boot intent's path; it stays null when onCreate finishes
	 * early, so onDestroy skips the unregister and unbind that were never done.
	 */
	private String mSaveFolder = null;
	/**
	 * Kept in a field because transferred() divides by its content length while the upload runs.
	 */
	private Uploader mUploader = null;
	/**
	 * Built with the activity on the main thread, so posts from the upload thread land where views
	 * may be touched.
	 */
	private Handler mHandler = new Handler();

	/**
	 * The folder the logs are saved in, on the external storage. The boot check looks for it too.
	 */
	public static String getSaveFolderPath() {
		// BootTest expects the boot prompt's path extra to equal this value.
		return Environment.getExternalStorageDirectory().getPath() + "/" + GlobalConstant.LOGFILESUBDIR;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hand-off to the fault-diagnosis app has started, so this screen is not needed.
		if (mFinish) {
			finish();
			return;
		}
		setContentView(R.layout.main_activity);
		((TextView) findViewById(R.id.reg_code_textview)).setText(getString(R.string.current_regcode)
				+ new UserAndSystemInfo(this).getRegCode());
		mSaveFolder = getSaveFolderPath();
		findViewById(R.id.start_faultdiagnose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startFaultDiagnose();
			}
		});
		registerReceiver(mReceiver, new IntentFilter(FaultDiagnoseService.FaultDiagnose_SERVICE_ACTION));
		Intent intent = new Intent(this, FaultDiagnoseService.class);
		intent.putExtra(GlobalConstant.SAVEFOLDERKEY, mSaveFolder);
		// Started as well as bound, so the service goes on when this screen unbinds; the extra
		// tells it where to write.
		startService(intent);
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		// Opened from the boot prompt: the logs left at "path" are uploaded at once.
		if (getIntent().getBooleanExtra("boot", false)) {
			mSaveFolder = getIntent().getStringExtra("path");
			showCaptureView();
			upload();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSaveFolder == null) {
			return;
		}
		unregisterReceiver(mReceiver);
		if (mService != null) {
			// A running capture is left going when this screen closes; only an idle service is
			// told to exit.
			if (!mService.isCapturing) {
				mService.exitFaultDiagnose();
			}
			unbindService(mConnection);
		}
	}

	private void startFaultDiagnose() {
		// Usable bytes become whole megabytes by integer division, e.g. 52,428,800 bytes gives 50,
		// which is compared with CANWRITEMINSIZE.
		File storage = Environment.getExternalStorageDirectory();
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Toast.makeText(this, R.string.input_media, Toast.LENGTH_LONG).show();
		} else if (storage.getUsableSpace() / 1024 / 1024 < GlobalConstant.CANWRITEMINSIZE) {
			Toast.makeText(this, R.string.no_space, Toast.LENGTH_LONG).show();
		} else {
			mService.startCapture(new ArrayList<String>(Arrays.asList(GlobalConstant.LOGFOLDERNAME_LOGCAT,
					GlobalConstant.LOGFOLDERNAME_NET, GlobalConstant.LOGFOLDERNAME_DTV,
					GlobalConstant.LOGFOLDERNAME_HDMI, GlobalConstant.LOGFOLDERNAME_TRACE,
					GlobalConstant.LOGFOLDERNAME_KERNAL)));
			// Set at start, before any upload, so a reboot before a successful upload leads to the
			// boot prompt.
			DataStorage.getInstance(this).putBoolean("ISLOGFILEEXIST", true);
		}
	}

	private void showCaptureView() {
		// Replaces the whole content view; upload() and transferred() look up views of mydialog.
		setContentView(R.layout.mydialog);
		findViewById(R.id.stop_faultdiagnose2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The capture is stopped first so the zip holds finished files.
				mService.stopCapture();
				upload();
			}
		});
	}

	/**
	 * Zips the save folder, sends it with the request XML and clears the files once it arrived.
	 */
	private void upload() {
		((TextView) findViewById(R.id.transmitting_textview2)).setText(R.string.transmitting);
		final String folder = mSaveFolder;
		// A system property of this name replaces the built-in URL; the tests point it at a local
		// server or an unreachable port.
		final String url = System.getProperty("tvhealthcheck.upload.url", GlobalConstant.UPLOAD_URL);
		new Thread() {
			public void run() {
				// The zip goes beside the save folder, not inside it, so it is not zipped into
				// itself and is deleted separately.
				final File zip = new File(new File(folder).getParent(), GlobalConstant.ZIPFILENAME);
				boolean result = false;
				try {
					Utils.zipFolder(folder, zip);
					// The request XML is built from the finished zip; the upload test expects it
					// to carry the zip's MD5.
					mUploader = new Uploader(RequestXmlMerge.getXmlString(MainActivity.this, zip), zip,
							url, MainActivity.this);
					result = mUploader.upload();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean success = result;
				mHandler.post(new Runnable() {
					public void run() {
						if (success) {
							((TextView) findViewById(R.id.transmitting_textview2)).setText(R.string.transmit_finish);
							// Only a success clears the folder, the zip and the flag.
							Utils.clearAllFile(folder);
							Utils.clearAllFile(zip.getPath());
							DataStorage.getInstance(MainActivity.this).putBoolean("ISLOGFILEEXIST", false);
						} else {
							Toast.makeText(MainActivity.this, R.string.dialog_uploadfail, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}.start();
	}

	@Override
	public void transferred(final long num) {
		mHandler.post(new Runnable() {
			public void run() {
				// num is the running byte count; 512 of 2048 bytes gives 512*100/2048 = 25.
				// Multiplying before dividing keeps the integer result from dropping to 0.
				int percent = (int) (num * 100 / mUploader.getContentLength());
				((ProgressBar) findViewById(R.id.progressbar)).setProgress(percent);
				((TextView) findViewById(R.id.progressTextView)).setText(percent + "%");
			}
		});
	}

	/**
	 * Message 1 switches to the capture screen, 5 closes this screen; any other value, including a
	 * missing extra read as 0, only logs.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int msg = intent.getIntExtra("msg", 0);
			Utils.LOGD("MainActivity receive msg = " + msg);
			if (msg == 1) {
				showCaptureView();
			} else if (msg == 5) {
				finish();
			}
		}
	};

	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ((FaultDiagnoseService.MyBinder) service).getService();
			// Back in the app during a capture.
			if (mService.isCapturing) {
				showCaptureView();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};
}
