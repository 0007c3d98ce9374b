package com.ralsadex.tvhealthcheck;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * The note shown over every screen while logs are captured. Its text comes from the strings at
 * inflation, so a new FloatingView shows the current language.
 */
public class FloatingView {

	private WindowManager mWindowManager;
	private View mView;
	private boolean mShowing = false;

	public FloatingView(Context context) {
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mView = LayoutInflater.from(context).inflate(R.layout.floating, null);
	}

	public void show() {
		if (!mShowing) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			params.gravity = Gravity.TOP | Gravity.RIGHT;
			mWindowManager.addView(mView, params);
			mShowing = true;
		}
	}

	public void unshow() {
		if (mShowing) {
			mWindowManager.removeView(mView);
			mShowing = false;
		}
	}

	public boolean isShowing() {
		return mShowing;
	}
}
