/*
 * Drives MainActivity with storage reported as mounted and a service started on the real save
 * folder path. It covers the hand-off to an installed diagnosis app, the registration code, the
 * hidden key code and the no-storage toast. It also covers a failed upload that keeps everything
 * and a successful one whose zip and XML reach a local server. floatingViews is shared with
 * CaptureTest.
 */
package com.ralsadex.tvhealthcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralsadex.tvhealthcheck.datastorage.DataStorage;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private final String saveFolder = MainActivity.getSaveFolderPath();
	private ServiceController<FaultDiagnoseService> service;

	@Before
	public void setUp() {
		// Mounted by default; the no-storage test overrides it after setUp.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		service = TestSupport.startService(saveFolder);
	}

	@After
	public void tearDown() {
		service.destroy();
		// Tests that set an upload URL rely on this to drop it afterwards.
		System.clearProperty("tvhealthcheck.upload.url");
	}

	private MainActivity startCapture() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The click calls the bound service, so this wait comes first; its condition is already
		// true.
		TestSupport.waitUntil(() -> true);
		activity.findViewById(R.id.start_faultdiagnose).performClick();
		TestSupport.waitForCapture(saveFolder);
		return activity;
	}

	/** The floating notes among the windows that the window manager holds. */
	static List<View> floatingViews(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		List<View> notes = new ArrayList<View>();
		// Walks every window the shadowed window manager holds and keeps only text views showing
		// the floating note string.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (view instanceof TextView && ((TextView) view).getText().toString()
					.equals(context.getString(R.string.TCL_floatingString))) {
				notes.add(view);
			}
		}
		return notes;
	}

	@Test
	public void launcherHandsOffToInstalledFaultDiagnosisApp() {
		PackageInfo info = new PackageInfo();
		// Installing this package makes onCreate finish at once and start that package's
		// MainActivity.
		info.packageName = "com.ralsadex.common.tvfaultdiagnosis";
		shadowOf(app.getPackageManager()).installPackage(info);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		assertTrue(activity.isFinishing());
		assertEquals("com.ralsadex.common.tvfaultdiagnosis.MainActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void launcherShowsRegistrationCodeAndStartButton() {
		// The shown code comes from this property; the string prefix plus the code make the
		// expected text.
		System.setProperty("tvhealthcheck.regcode", "RC-0042");
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertFalse(activity.isFinishing());
			assertEquals("Registration code: RC-0042",
					((TextView) activity.findViewById(R.id.reg_code_textview)).getText().toString());
			assertNotNull(activity.findViewById(R.id.start_faultdiagnose));
		} finally {
			System.clearProperty("tvhealthcheck.regcode");
		}
	}

	@Test
	public void hiddenCodeOpensMainActivityOnlyInOrder() {
		HideCodeLaunch hide = Robolectric.buildActivity(HideCodeLaunch.class).setup().get();
		// The run 1 3 4 starts nothing; the run 1 2 3 4 opens MainActivity with FromUI false.
		for (int key : new int[] { KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4 }) {
			hide.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		assertNull(shadowOf(hide).getNextStartedActivity());
		for (int key : new int[] { KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4 }) {
			hide.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		Intent started = shadowOf(hide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertFalse(started.getBooleanExtra("FromUI", true));
	}

	@Test
	public void startWithoutStorageAsksForMedia() throws InterruptedException {
		// Set after setUp so the click sees removed storage, shows input_media and starts no
		// capture.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitUntil(() -> true);
		activity.findViewById(R.id.start_faultdiagnose).performClick();
		assertEquals(app.getString(R.string.input_media), ShadowToast.getTextOfLatestToast());
		assertFalse(service.get().isCapturing);
	}

	@Test
	public void captureStopAndFailedUploadKeepTheLogs() throws InterruptedException {
		// Port 1 on the local host is expected to refuse the connection, so the upload fails.
		System.setProperty("tvhealthcheck.upload.url", "http://127.0.0.1:1/upload");
		MainActivity activity = startCapture();
		// Each requested log type gets its own subfolder.
		for (String name : new String[] { "logcat", "net", "dtv", "hdmi", "trace", "kernal" }) {
			assertTrue(name, new File(saveFolder, name).isDirectory());
		}
		assertEquals(1, floatingViews(app).size());
		assertTrue(DataStorage.getInstance(app).getBoolean("ISLOGFILEEXIST"));
		// A second screen opened during the capture shows the capture screen too.
		MainActivity back = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The new screen binds to the capturing service and switches to the capture view.
		TestSupport.waitUntil(() -> back.findViewById(R.id.stop_faultdiagnose2) != null);

		activity.findViewById(R.id.stop_faultdiagnose2).performClick();
		assertFalse(service.get().isCapturing);
		// The failure toast is posted from the upload thread, so the test polls for it.
		TestSupport.waitUntil(() -> app.getString(R.string.dialog_uploadfail).equals(ShadowToast.getTextOfLatestToast()));
		// Stopping removed the note, but the logs and the flag stay for a later upload.
		assertEquals(0, floatingViews(app).size());
		assertTrue(new File(saveFolder, "logcat/fdLogcatOut.txt").exists());
		assertTrue(DataStorage.getInstance(app).getBoolean("ISLOGFILEEXIST"));
	}

	@Test
	public void stoppedCaptureIsUploadedAndCleared() throws Exception {
		File received = temp.newFolder();
		// The local server stores the uploaded zip and its XML under received.
		Process server = TestSupport.startUploadServer(received);
		try {
			MainActivity activity = startCapture();
			activity.findViewById(R.id.stop_faultdiagnose2).performClick();
			// The save folder is removed only after a successful upload, so its absence marks
			// success.
			TestSupport.waitUntil(() -> !new File(saveFolder).exists());
			assertEquals(app.getString(R.string.transmit_finish),
					((TextView) activity.findViewById(R.id.transmitting_textview2)).getText().toString());
			assertFalse(DataStorage.getInstance(app).getBoolean("ISLOGFILEEXIST"));
			List<String> entries = new ArrayList<String>();
			try (ZipFile zip = new ZipFile(new File(received, "log.zip"))) {
				for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
					entries.add(entry.getName());
				}
			}
			// Entry names are relative to the save folder, as zipFolder builds them.
			assertTrue(entries.toString(), entries.contains("logcat/fdLogcatOut.txt"));
			assertTrue(entries.toString(), entries.contains("net/fdNetworkOut.txt"));
			assertTrue(entries.toString(), entries.contains("kernal/fdKmesgOut.txt"));
			String xml = new String(Files.readAllBytes(new File(received, "log.zip.xml").toPath()), "UTF-8");
			// The XML's md5 attribute must match the zip the server received.
			assertTrue(xml, xml.contains("md5=\"" + Utils.getMD5(new File(received, "log.zip")) + "\""));
		} finally {
			server.destroy();
		}
	}
}
