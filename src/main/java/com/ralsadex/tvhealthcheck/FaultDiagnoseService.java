/*
 * Runs log capture as an Android service that UI code both starts and binds to. The service start
 * supplies the save folder. Binding through MyBinder gives the caller the service instance, which
 * then calls startCapture and stopCapture. The service is driven from several threads: a Timer
 * thread, per-capturer threads, a heartbeat thread and the media broadcast receiver. Most of their
 * UI and lifecycle work is posted to mHandler, so it runs on the thread that created the service.
 * SERVICE_START is static and shared with LocalBroadcastReceiver. onStartCommand must set
 * mSaveFolder before startCapture runs, because startCapture takes substrings of it.
 */
package com.ralsadex.tvhealthcheck;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ralsadex.tvhealthcheck.getlog.DTVCapturer;
import com.ralsadex.tvhealthcheck.getlog.HDMICapturer;
import com.ralsadex.tvhealthcheck.getlog.KmesgCapturer;
import com.ralsadex.tvhealthcheck.getlog.LogcatCapturer;
import com.ralsadex.tvhealthcheck.getlog.NetworkCapturer;
import com.ralsadex.tvhealthcheck.getlog.TraceLogCapturer;
import com.ralsadex.tvhealthcheck.getlog.VirtualCapturer;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class FaultDiagnoseService extends Service {

	/**
	 * Used as the action of every status broadcast. Receivers read the int extra "msg": 1 after
	 * capture starts, and 5 after the save media is removed.
	 */
	public static final String FaultDiagnose_SERVICE_ACTION = "com.ralsadex.faultdiagnose.FaultDiagnoseService";

	public static boolean isRefreshView = false;
	public MyBinder myBinder = new MyBinder();
	private FloatingView mFloatingView;
	private final int MESSAGE_FLOAT_START = 1;
	private final int MESSAGE_FLOAT_STOP = 2;
	private final int MESSAGE_END_SELF = 3;
	private final int MESSAGE_LOGTHREAD_START = 4;
	private final int MESSAGE_SHOW_MEDIAOUT = 5;

	/**
	 * True from onCreate until onDestroy. It keeps the heartbeat loop running and tells
	 * LocalBroadcastReceiver whether a service instance exists.
	 */
	public static boolean SERVICE_START = false;

	public boolean isCapturing = false;
	public String mSaveRootPath = null;
	public String mSaveFolder = null;
	public ArrayList<String> mLogDirPathArray = null;
	private ArrayList<OneTypeCaptureThread> mCaptureThreadList;

	private ArrayList<VirtualCapturer> mVirtualCapturerList;

	private static boolean mLogThreadStart = false;
	private Timer mTimer;
	/**
	 * Seconds counted by logThread, one per loop pass.
	 */
	public int mRunnedTime = 0;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the service, which is
	 * the main thread. Messages sent from the Timer thread or the receiver therefore show views
	 * and call stopSelf there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MESSAGE_FLOAT_START:
				mFloatingView.show();
				break;
			case MESSAGE_FLOAT_STOP:
				mFloatingView.unshow();
				break;
			case MESSAGE_END_SELF:
				isCapturing = false;
				stopSelf();
				break;
			case MESSAGE_LOGTHREAD_START:
				// logThread is a single Thread object and cannot be started twice, so the flag is set
				// here, before a second queued start can read it.
				if (!mLogThreadStart) {
					mLogThreadStart = true;
					logThread.start();
				}
				break;
			case MESSAGE_SHOW_MEDIAOUT:
				showMediaOutDialog();
				// Any END_SELF already queued, such as one from the timer, is removed first. The
				// 10-second delayed end posted next then becomes the only pending one.
				mHandler.removeMessages(MESSAGE_END_SELF); // 关闭外部存储器后，清除所有未完成的操作
				Message mesg = mHandler.obtainMessage(MESSAGE_END_SELF); // 10s
																			// 后确保该服务结束
				mHandler.sendMessageDelayed(mesg, 10 * 1000);
				break;
			}
		};
	};

	/**
	 * Packs a status code into the service's action broadcast. For example, sendBroadcast(1)
	 * becomes an intent with extra msg=1.
	 */
	private void sendBroadcast(int msg) {
		Intent mIntent = new Intent(FaultDiagnose_SERVICE_ACTION);
		mIntent.putExtra("msg", msg);
		sendBroadcast(mIntent);
	}

	private void showMediaOutDialog() {     // 当外部存储器不存在，提示用户
		Toast.makeText(this, getString(R.string.media_out), Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Posts instead of acting directly, so callers on any thread have the work done on the
	 * handler's thread.
	 */
	private void setMessage(int msgId) {
		Message msg = mHandler.obtainMessage(msgId);
		mHandler.sendMessage(msg);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(GlobalConstant.TAG, "Service onBind");
		return myBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(GlobalConstant.TAG, "Service onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With a null intent the extras are skipped, and the previously stored mSaveFolder stays
		// in use.
		if (intent != null) {
			Bundle bd = intent.getExtras();
			boolean local_change = bd
					.getBoolean(GlobalConstant.LOCALE_CHANGED);
			// A locale change only rebuilds a visible floating view, so its text reloads in the
			// new language. It returns early and leaves the timer and capture untouched.
			if (local_change) {
				if (mFloatingView != null && mFloatingView.isShowing()) {
					mFloatingView.unshow();
					mFloatingView = new FloatingView(this);
					mFloatingView.show();
				}
				return super.onStartCommand(intent, flags, startId);
			} else {
				mSaveFolder = bd.getString(GlobalConstant.SAVEFOLDERKEY);
				Utils.LOGD("onStartCommand get mSaveFolder = " + mSaveFolder);
			}
		}
		//初始化120分钟计时器
		if(mTimer == null) {
			mTimer = new Timer();
			TimerTask mTimerTask = new TimerTask() {
				@Override
				public void run() {
					setMessage(MESSAGE_END_SELF);
				}};
			mTimer.schedule(mTimerTask, 1000 * 60 * GlobalConstant.MAX_RUNTIME);
		}
		Log.d(GlobalConstant.TAG, "Service onStartCommand");
		// Every start command queues this message; the handler's flag check turns repeats into
		// no-ops.
		setMessage(MESSAGE_LOGTHREAD_START);
		Notification notification = new Notification();
		// Id 1 is released with stopForeground(true) in onDestroy.
		startForeground(1, notification);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		mFloatingView = new FloatingView(this);
		mCaptureThreadList = new ArrayList<OneTypeCaptureThread>();
		mVirtualCapturerList = new ArrayList<VirtualCapturer>();
		mLogDirPathArray = new ArrayList<String>();
		isRefreshView = false;
		Log.d(GlobalConstant.TAG, "Service onCreate");
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the service instance.
		registerBoradcastReceiver();   // 注册外部存储器广播接收者
		SERVICE_START = true;
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if(mTimer != null)
			mTimer.cancel();
		Utils.LOGD("service onDestroy");
		unregisterReceiver(mBroadcastReceiver);
		stopForeground(true);
		SERVICE_START = false;
		// Ending the whole process also ends the capture threads and logThread, and resets the
		// static flags for the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}

	public String getSaveFolder() {
		return mSaveFolder;
	}

	/**
	 * 停止采集日志，并释放Service 用于UI
	 */
	public void exitFaultDiagnose() {
		stopSelf();
	}

	// ///////////////////////////////////////录取Log
	// /////////////////////////////////////////////////////////////

	/**
	 * show floatView
	 */
	private void startToast() {
		setMessage(MESSAGE_FLOAT_START);
	}

	/**
	 * unshow floatView.
	 */
	private void stopToast() {
		setMessage(MESSAGE_FLOAT_STOP);
	}

	/**
	 * 开始采集日志
	 * 
	 * @param logFolderNameArray
	 * 用于UI调用，开始采集日志
	 */
	public void startCapture(ArrayList<String> logFolderNameArray) {
		// While isCapturing is true, further calls do nothing until stopCapture or END_SELF clears
		// it.
		if (!isCapturing) {
			startToast();
			// Takes the parent of the save folder. For example, "/mnt/usb/sda1/logfiles" gives
			// "/mnt/usb/sda1", which the media receiver compares with the removed volume's path.
			mSaveRootPath = mSaveFolder.substring(0,
					mSaveFolder.lastIndexOf("/"));
			Log.d(GlobalConstant.TAG, "mSaveRootPath = " + mSaveRootPath);
			mCaptureThreadList.clear();
			mLogDirPathArray.clear();
			mVirtualCapturerList.clear();
			// Each name gets a created subfolder recorded in mLogDirPathArray. Only names that
			// getCapturerObj recognises get a capturer and a started thread.
			for (String folderName : logFolderNameArray) {
				OneTypeCaptureThread captureThread = new OneTypeCaptureThread();
				String subFolderPath = Utils.getSubLogFolderPathAndMakeDir(mSaveFolder, folderName);
				Utils.LOGD(folderName + " 's  finalDir = " + subFolderPath);
				mLogDirPathArray.add(subFolderPath);
				VirtualCapturer capturer = getCapturerObj(folderName);
				if(capturer != null) {                                   // 日志采集工具支持
					mVirtualCapturerList.add(capturer);
					captureThread.setValue(capturer, this, subFolderPath, GlobalConstant.CAPTURETIME);
					captureThread.start();
					Log.d(GlobalConstant.TAG, "captureThread.start();, folderName = " + folderName);
					mCaptureThreadList.add(captureThread);	
				}
			}
			isCapturing = true;
			sendBroadcast(1);
			Log.d(GlobalConstant.TAG, "sendBroadcast BROADCAST_BE_START");
		}
	}
	
	/**
	 * Wraps the argument in single quotes and turns each embedded quote into '\'' (close quote,
	 * escaped quote, reopen). For example, a'b becomes 'a'\''b'.
	 */
	private static String shellQuote(String arg) {
		return "'" + arg.replace("'", "'\\''") + "'";
	}

	/**
	 * Maps the six known folder names to new capturer objects; any other name returns null.
	 */
	private VirtualCapturer getCapturerObj(String logFileName) {
		if (logFileName.equals(GlobalConstant.LOGFOLDERNAME_LOGCAT)) {
			return new LogcatCapturer();
		} else if (logFileName.equals(GlobalConstant.LOGFOLDERNAME_NET)) {
			return new NetworkCapturer();
		} else if (logFileName.equals(GlobalConstant.LOGFOLDERNAME_DTV)) {
			return new DTVCapturer();
		} else if (logFileName.equals(GlobalConstant.LOGFOLDERNAME_HDMI)) {
			return new HDMICapturer();
		} else if (logFileName.equals(GlobalConstant.LOGFOLDERNAME_TRACE)) {
			return new TraceLogCapturer();
		} else if (logFileName.equals(GlobalConstant.LOGFOLDERNAME_KERNAL)) {
			return new KmesgCapturer();
		}		
		return null;
	}	

	/**
	 * 用于UI调用，停止采集日志
	 */
	public boolean stopCapture() {
		// Calls stop on each capturer, then loops until its state is STOPOVER or ERROR, blocking
		// the calling thread meanwhile. The loop visits every capturer, so on completion i equals
		// the list size and the method returns true.
		Utils.LOGD("stop start");
		int i = 0;
		for (VirtualCapturer vc : mVirtualCapturerList) {
			vc.stop();
			// 等待采集器进入未运行状态
			do {

			} while (vc.getState() != vc.CAPTURER_STATE_STOPOVER
					&& vc.getState() != vc.CAPTURER_STATE_ERROR);
			i++;
		}
		Utils.LOGD("stop over");
		if (i == mVirtualCapturerList.size()) {
			Utils.LOGD("All stoped");
			isCapturing = false;
			stopToast();
			return true;
		}
		return false;
	}

	/**
	 * setValue must be called before start, because run reads the fields it sets.
	 */
	class OneTypeCaptureThread extends Thread {
		VirtualCapturer mVc;
		Context mContext;
		String mSubSaveFolder;
		int mTime;

		void setValue(VirtualCapturer vc, Context context, String subSaveFolder,
				int time) {
			mVc = vc;
			mContext = context;
			mSubSaveFolder = subSaveFolder;
			mTime = time;
		}

		/**
		 * Opens the subfolder's permissions through RootSeeker, then initialises the capturer with
		 * the context, folder and time and starts it. The start result is only logged.
		 */
		public void run() {
			File dir = new File(mSubSaveFolder);
			if (dir.exists()) {
				String modCommond = "chmod 777 " + shellQuote(mSubSaveFolder);
				RootSeeker.exec_noRootSeeker(modCommond);
			}
			mVc.init(mContext, mSubSaveFolder, mTime);
			boolean startResult = mVc.start();
			Utils.LOGD("startResult = " + startResult + "  path = " + mSubSaveFolder);
			super.run();
		}
	}

	// ///////////////////////////////////////录取Log End
	// /////////////////////////////////////////////////////////////

	// ////////////////////////////////计时器//////////////////////////////////////////////////////////////////

	Thread logThread = new Thread(new Runnable() {
		// Heartbeat that adds one to mRunnedTime each second while SERVICE_START is true. It logs
		// at 20, 40, 60 seconds and so on, and clears the start flag when the loop ends or is
		// interrupted.
		public void run() {
			try {
				mLogThreadStart = true;
				while (SERVICE_START) {
					Thread.sleep(1000 * 1);
					mRunnedTime++;
					if (mRunnedTime % 20 == 0) {
						Log.d(GlobalConstant.TAG, "Service is running");
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				mLogThreadStart = false;
			}
			mLogThreadStart = false;
		}
	});

	// ////////////////////////////////计时器//////////////////////////////////////////////////////////////////

	public class MyBinder extends Binder {
		/**
		 * Lets a bound client call the running instance's public methods directly.
		 */
		public FaultDiagnoseService getService() {
			return FaultDiagnoseService.this;
		}
	}

	// ////当U盘拔出//////// //////////

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only after startCapture has set mSaveRootPath and the removed volume's path
			// equals it. Ejecting /mnt/usb/sda1 while saving under /mnt/usb/sda1/logfiles shows
			// the toast, schedules the end in 10 s, stops capture and broadcasts 5.
			String action = intent.getAction();
			Log.d(GlobalConstant.TAG, "recevice Broadcast: " + action);
			Uri uri = intent.getData();
			String mpath = uri.getPath();
			Log.d(GlobalConstant.TAG, "mpath = " + mpath);
			if (mSaveRootPath != null && mSaveRootPath.equals(mpath)) {
				setMessage(MESSAGE_SHOW_MEDIAOUT);
				stopCapture();
				sendBroadcast(5);
			}
		}
	};

	public void registerBoradcastReceiver() {
		IntentFilter mSdFilter = new IntentFilter();
		mSdFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		mSdFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		mSdFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Media intents carry a file: URI. A filter without a data scheme only matches intents
		// without data, so these broadcasts would not arrive.
		mSdFilter.addDataScheme("file");
		registerReceiver(mBroadcastReceiver, mSdFilter);
	}

}
