package com.ralsadex.tvhealthcheck;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** What the tests share: the service as its host starts it, waits, and the upload server. */
final class TestSupport {

	/** Creates and starts the service as the system would, and hands its binder to bindService. */
	static ServiceController<FaultDiagnoseService> startService(String saveFolder) {
		ServiceController<FaultDiagnoseService> service = Robolectric.buildService(FaultDiagnoseService.class,
				new Intent().putExtra(GlobalConstant.SAVEFOLDERKEY, saveFolder)).create().startCommand(0, 1);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FaultDiagnoseService.class),
				service.get().onBind(null));
		return service;
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits until the capture threads run: the logcat stand-in has written its first line. */
	static void waitForCapture(String saveFolder) throws InterruptedException {
		File logcat = new File(saveFolder, "logcat/fdLogcatOut1.txt");
		waitUntil(() -> logcat.length() > 0);
	}

	/** Starts stubs/UploadServer.java as the README does and points the app at it. */
	static Process startUploadServer(File dir) throws IOException {
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/UploadServer.java", "0", dir.getPath()).redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		System.setProperty("tvhealthcheck.upload.url",
				"http://127.0.0.1:" + line.replace("listening on ", "") + "/upload");
		return server;
	}
}
