package com.ralsadex.tvhealthcheck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralsadex.tvhealthcheck.upload.Uploader;
import com.ralsadex.tvmanager.TTv3DManager;
import com.ralsadex.tvmanager.TTvAlarmManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private String[] regionOf(String clientType) {
		System.setProperty("tvhealthcheck.clienttype", clientType);
		try {
			UserAndSystemInfo info = new UserAndSystemInfo(app);
			return new String[] { info.getLanguageType(), info.getTimezone(), info.getRegionType() };
		} finally {
			System.clearProperty("tvhealthcheck.clienttype");
		}
	}

	@Test
	public void languageTimezoneAndRegionFollowTheClientTypesLastPart() {
		assertArrayEquals(new String[] { "ar_AE", "+0400", "AE" }, regionOf("TCL-65T2-AE"));
		assertArrayEquals(new String[] { "zh_CN", "+0800", "cn" }, regionOf("UDM"));
		assertArrayEquals(new String[] { "", "", "" }, regionOf("TCL-65T2-G"));
		assertArrayEquals(new String[] { "en_US", "+0800", "US" }, regionOf("TCL-65T2-ae"));
		assertArrayEquals(new String[] { "en_US", "+0800", "US" }, regionOf(""));
	}

	@Test
	public void requestFieldsAreEscaped() {
		assertEquals("desc=\"a&amp;&quot;b&lt;c&gt;\"", RequestXmlMerge.getFieldFormatString("desc", "a&\"b<c>"));
		assertEquals("dnum=\"null\"", RequestXmlMerge.getFieldFormatString("dnum", null));
	}

	@Test
	public void uploadOfAMissingFileFailsWithoutTouchingTheSharedFlag() {
		Uploader.setIsUploadSuccess(-1);
		Uploader uploader = new Uploader("<request/>", new File("/nonexistent/log.zip"), "http://127.0.0.1:1/", null);
		assertFalse(uploader.upload());
		assertEquals(-1, Uploader.getIsUploadSuccess());
	}

	@Test
	public void threeDValueIsSetAndReadBack() {
		TTv3DManager manager = TTv3DManager.getInstance(app);
		assertTrue(manager.set3DBrightness(73));
		assertEquals(73, manager.get3DBrightness());
	}

	@Test
	public void tvPowersOff() {
		assertTrue(TTvAlarmManager.getInstance(app).powerOff());
	}
}
