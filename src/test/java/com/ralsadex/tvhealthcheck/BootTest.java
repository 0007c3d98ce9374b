/*
 * Covers a reboot with logs left behind. The boot action with ISLOGFILEEXIST set opens
 * IsUploadDialog with the save folder. No deletes the logs and clears the flag. Yes opens
 * MainActivity in boot mode, which uploads them to a local server.
 */
package com.ralsadex.tvhealthcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralsadex.tvhealthcheck.datastorage.DataStorage;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class BootTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same path the boot check and MainActivity use, so the left file sits where they look.
	 */
	private final File saveFolder = new File(MainActivity.getSaveFolderPath());

	@Before
	public void setUp() throws Exception {
		// Each test starts with one log file in the logcat subfolder, as a capture leaves it.
		new File(saveFolder, "logcat").mkdirs();
		Files.write(new File(saveFolder, "logcat/fdLogcatOut.txt").toPath(), "left behind".getBytes());
	}

	private IsUploadDialog bootPrompt() {
		// Without this flag the boot action starts nothing, as the first test shows.
		DataStorage.getInstance(app).putBoolean("ISLOGFILEEXIST", true);
		new LocalBroadcastReceiver().onReceive(app, new Intent(GlobalConstant.BOOT_COMPLETED_ACTION));
		Intent offer = shadowOf(app).getNextStartedActivity();
		assertEquals(IsUploadDialog.class.getName(), offer.getComponent().getClassName());
		assertEquals(saveFolder.getPath(), offer.getStringExtra("path"));
		// setup runs the dialog through create, start and resume so its buttons can be clicked.
		return Robolectric.buildActivity(IsUploadDialog.class, offer).setup().get();
	}

	@Test
	public void bootWithoutTheFlagOffersNothing() {
		new LocalBroadcastReceiver().onReceive(app, new Intent(GlobalConstant.BOOT_COMPLETED_ACTION));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void noDeletesTheLogsAndClearsTheFlag() {
		bootPrompt().findViewById(R.id.upload_no).performClick();
		assertFalse(saveFolder.exists());
		assertFalse(DataStorage.getInstance(app).getBoolean("ISLOGFILEEXIST"));
	}

	@Test
	public void yesOpensMainActivityWhichUploadsTheLogs() throws Exception {
		IsUploadDialog dialog = bootPrompt();
		dialog.findViewById(R.id.upload_yes).performClick();
		Intent main = shadowOf(dialog).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("boot", false));
		assertEquals(saveFolder.getPath(), main.getStringExtra("path"));

		File received = temp.newFolder();
		Process server = TestSupport.startUploadServer(received);
		// The service is started on the same folder so MainActivity can bind it.
		ServiceController<FaultDiagnoseService> service = TestSupport.startService(saveFolder.getPath());
		try {
			Robolectric.buildActivity(MainActivity.class, main).setup();
			// The upload runs on a worker thread, so the test polls until the folder is gone.
			TestSupport.waitUntil(() -> !saveFolder.exists());
			assertTrue(new File(received, "log.zip").exists());
			assertFalse(DataStorage.getInstance(app).getBoolean("ISLOGFILEEXIST"));
		} finally {
			server.destroy();
			service.destroy();
			// Cleared so no upload URL set during the test carries over.
			System.clearProperty("tvhealthcheck.upload.url");
		}
	}
}
