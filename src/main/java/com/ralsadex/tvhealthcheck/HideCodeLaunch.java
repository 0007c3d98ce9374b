/*
 * Opens MainActivity only after the digit keys 1, 2, 3, 4 are pressed in order; any other sequence
 * resets progress. Three flags track how far the sequence has advanced, and each key event updates
 * them before being passed on.
 */
package com.ralsadex.tvhealthcheck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

/**
 * 依次按数字键1、2、3、4后进入主界面
 * 
 */
public class HideCodeLaunch extends Activity {

	/**
	 * Each flag means the digits up to that position have been entered in order.
	 */
	boolean inter1 = false, inter2 = false, inter3 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hidestart);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_1:
			inter1 = true;
			inter2 = false;
			inter3 = false;
			Log.d(GlobalConstant.TAG, "inter1");
			break;
		case KeyEvent.KEYCODE_2:
			Log.d(GlobalConstant.TAG, "inter2");
			// A repeated 2 keeps inter2 true, so 1,2,2,3,4 still opens MainActivity, while 1,3,4
			// resets at 3.
			if (inter1 == true) {
				inter2 = true;
			} else {
				inter1 = false;
				inter2 = false;
				inter3 = false;

			}
			break;
		case KeyEvent.KEYCODE_3:
			Log.d(GlobalConstant.TAG, "inter3");
			if (inter1 == true && inter2 == true) {
				inter3 = true;
			} else {
				inter1 = false;
				inter2 = false;
				inter3 = false;

			}
			break;
		case KeyEvent.KEYCODE_4:
			Log.d(GlobalConstant.TAG, "inter4");
			if ((inter1 == true && inter2 == true) & inter3 == true) {
				Intent intent = new Intent();
				intent.setClass(HideCodeLaunch.this, MainActivity.class);
				intent.putExtra("FromUI", false);
				startActivity(intent);
			}

			inter1 = false;
			inter2 = false;
			inter3 = false;
			break;
		default:
			inter1 = false;
			inter2 = false;
			inter3 = false;
			break;
		}
		// The event is always passed on, so default key handling such as Back still works.
		return super.onKeyDown(keyCode, event);
	}

}
