/*
 * Exercises FaultDiagnoseService directly. It covers a full capture into a temporary folder, the
 * start message handled twice, and a capture ended by storage removal. It also covers the floating
 * note rebuilt on a locale change and a capturer that keeps its output while running. Any service
 * a test leaves is destroyed in tearDown.
 */
package com.ralsadex.tvhealthcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.ralsadex.tvhealthcheck.getlog.TraceLogCapturer;
import com.ralsadex.tvmanager.TTvCaptureManager;
import com.ralsadex.tvmanager.vo.EnTCLCaptureState;
import com.ralsadex.tvmanager.vo.EnTCLCaptureType;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The locale test destroys the service itself and nulls this, so tearDown does not destroy it
	 * twice.
	 */
	private ServiceController<FaultDiagnoseService> service;

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
	}

	private String startCapture() throws Exception {
		// The usual subfolder name under the temporary root keeps these captures off the real
		// storage path.
		String saveFolder = new File(temp.getRoot(), GlobalConstant.LOGFILESUBDIR).getPath();
		service = TestSupport.startService(saveFolder);
		service.get().startCapture(new ArrayList<String>(Arrays.asList(GlobalConstant.LOGFOLDERNAME_LOGCAT,
				GlobalConstant.LOGFOLDERNAME_NET, GlobalConstant.LOGFOLDERNAME_DTV, GlobalConstant.LOGFOLDERNAME_HDMI,
				GlobalConstant.LOGFOLDERNAME_TRACE, GlobalConstant.LOGFOLDERNAME_KERNAL)));
		TestSupport.waitForCapture(saveFolder);
		return saveFolder;
	}

	private static String read(String folder, String path) throws Exception {
		return new String(Files.readAllBytes(new File(folder, path).toPath()), "UTF-8");
	}

	@Test
	public void eachLogTypeIsCaptured() throws Exception {
		String saveFolder = startCapture();
		assertTrue(service.get().stopCapture());
		// The kernel log file exists as soon as stopCapture returns, before the main looper runs
		// anything queued.
		assertTrue(new File(saveFolder, "kernal/fdKmesgOut.txt").exists());
		// Runs what is queued on the main looper before the other files are checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(read(saveFolder, "logcat/fdLogcatOut.txt").contains("logcat-stand-in"));
		String net = read(saveFolder, "net/fdNetworkOut.txt");
		assertTrue(net, net.contains("Fault Diagnose Info:busybox ifconfig") && net.contains("Fault Diagnose Info:date"));
		// The trace file is expected only when /data/anr/traces.txt exists on the machine running
		// the test, so the check holds either way.
		assertEquals(new File("/data/anr/traces.txt").exists(), new File(saveFolder, "trace/fdTracesOut.txt").exists());
		// None of these numbered files may remain after the stop.
		for (String tempFile : new String[] { "logcat/fdLogcatOut1.txt", "logcat/fdLogcatOut2.txt",
				"net/fdNetworkOut1.txt", "net/fdNetworkOut2.txt" }) {
			assertFalse(tempFile, new File(saveFolder, tempFile).exists());
		}
		TTvCaptureManager tv = TTvCaptureManager.getInstance(app);
		// Stopping leaves both TV capture types in STOPOVER.
		assertEquals(EnTCLCaptureState.EN_TCL_STATE_STOPOVER, tv.getStateCapture(EnTCLCaptureType.EN_TCL_DTV));
		assertEquals(EnTCLCaptureState.EN_TCL_STATE_STOPOVER, tv.getStateCapture(EnTCLCaptureType.EN_TCL_HDMI));
	}

	@Test
	public void twoQuickStartsStartTheHeartbeatOnce() throws Exception {
		// mLogThreadStart is static, hence the null target; it is reset so a value from an earlier
		// test cannot skip the start.
		Field started = FaultDiagnoseService.class.getDeclaredField("mLogThreadStart");
		started.setAccessible(true);
		started.setBoolean(null, false);
		service = Robolectric.buildService(FaultDiagnoseService.class).create();
		Field field = FaultDiagnoseService.class.getDeclaredField("mHandler");
		field.setAccessible(true);
		Handler handler = (Handler) field.get(service.get());
		// The message that each start command queues, handled twice in a row as the looper does.
		Message first = handler.obtainMessage(4), second = handler.obtainMessage(4);
		// Handling both directly, with nothing run between them, matches two start commands queued
		// back to back.
		handler.handleMessage(first);
		handler.handleMessage(second);
		assertTrue(service.get().logThread.isAlive());
	}

	@Test
	public void removingTheStorageStopsTheCaptureAndClosesTheScreen() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String saveFolder = MainActivity.getSaveFolderPath();
		service = TestSupport.startService(saveFolder);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitUntil(() -> true);
		activity.findViewById(R.id.start_faultdiagnose).performClick();
		TestSupport.waitForCapture(saveFolder);

		// An eject for a path other than the save folder's storage leaves the capture running and
		// the screen open.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(temp.getRoot())));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(service.get().isCapturing);
		assertFalse(activity.isFinishing());

		// Ejecting the folder's parent stops the capture, shows media_out and finishes the screen.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(new File(saveFolder).getParentFile())));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(service.get().isCapturing);
		assertEquals(app.getString(R.string.media_out), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// Ten seconds of looper time let the service's delayed work run, after which it has
		// stopped itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void localeChangeRebuildsTheFloatingNoteOnlyWhileTheServiceRuns() throws Exception {
		startCapture();
		// The note shown at start, kept to prove it gets replaced.
		View before = MainActivityTest.floatingViews(app).get(0);
		new LocalBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_LOCALE_CHANGED));
		// The locale broadcast asks for a service start, which the test delivers by hand.
		Intent restart = shadowOf(app).getNextStartedService();
		service.withIntent(restart).startCommand(0, 2);
		// Exactly one note remains, and it is a new view, inflated again so its text follows the
		// new language.
		assertEquals(1, MainActivityTest.floatingViews(app).size());
		assertNotSame(before, MainActivityTest.floatingViews(app).get(0));
		service.get().stopCapture();

		service.destroy();
		service = null;
		// With the service destroyed, the same broadcast starts nothing.
		new LocalBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_LOCALE_CHANGED));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void capturerDeletesItsOutputOnlyWhenIdleOrStopped() throws Exception {
		File folder = temp.newFolder();
		File out = new File(folder, "fdTracesOut.txt");
		TraceLogCapturer capturer = new TraceLogCapturer();
		capturer.init(app, folder.getPath(), GlobalConstant.CAPTURETIME);
		capturer.start();
		Files.write(out.toPath(), "trace".getBytes());
		// Deleting while started keeps the file; after stop, delete removes it.
		capturer.delete();
		assertTrue(out.exists());
		capturer.stop();
		capturer.delete();
		assertFalse(out.exists());
	}
}
