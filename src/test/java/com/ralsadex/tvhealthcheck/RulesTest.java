/*
 * Robolectric tests check what the app derives from the client type, the time and XML fields of
 * its request, a failed upload, and two TV manager calls made through the in-process stub service.
 * Each test undoes whatever global state it changes: regionOf clears the client-type property, the
 * clock test restores the default zone, and the upload test sets the static flag before it checks
 * it.
 */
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
import java.lang.reflect.Field;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Returns language, timezone and region in that order. The finally block clears the property
	 * even if the constructor throws, so a later test never sees a stale client type.
	 */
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
		assertArrayEquals(new String[] { "en", "+0800", "PH" }, regionOf("TCL-65T2-PH"));
		assertArrayEquals(new String[] { "", "", "" }, regionOf("TCL-65T2-G"));
		// A lowercase suffix or an empty client type falls back to en_US, +0800 and US, while "G"
		// gives three empty strings. Suffix matching is therefore case-sensitive, and "UDM" maps
		// without any dash.
		assertArrayEquals(new String[] { "en_US", "+0800", "US" }, regionOf("TCL-65T2-ae"));
		assertArrayEquals(new String[] { "en_US", "+0800", "US" }, regionOf(""));
	}

	@Test
	public void requestTimeUsesTheTwentyFourHourClock() {
		TimeZone saved = TimeZone.getDefault();
		// A zone where it is now about 18:00, so a 12-hour field would read 06.
		int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
		// The offset in hours is ((18 - utcHour + 36) % 24) - 12, which lies in -12..11. For
		// utcHour 3: 51 % 24 = 3, minus 12 gives -9, and 3 - 9 = -6, which is 18 o'clock locally.
		// The +36 keeps the dividend positive.
		TimeZone.setDefault(new SimpleTimeZone(((18 - utcHour + 36) % 24 - 12) * 3600000, "evening"));
		try {
			String time = new UserAndSystemInfo(app).getCurrentTime();
			// Characters 13 and 14 are read as the hour. Since local time is near 18, any value of
			// 12 or more shows a 24-hour field.
			assertTrue(time, Integer.parseInt(time.substring(13, 15)) >= 12);
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void requestFieldsAreEscaped() {
		// &, ", < and > become XML entities inside the quotes, while a null value is written as
		// the text null.
		assertEquals("desc=\"a&amp;&quot;b&lt;c&gt;\"", RequestXmlMerge.getFieldFormatString("desc", "a&\"b<c>"));
		assertEquals("dnum=\"null\"", RequestXmlMerge.getFieldFormatString("dnum", null));
	}

	@Test
	public void uploadOfAMissingFileFailsWithoutTouchingTheSharedFlag() {
		// The flag is static and shared across tests, so it is set to a known value first.
		Uploader.setIsUploadSuccess(-1);
		// The file does not exist and port 1 on loopback is not expected to answer. Upload must
		// return false and leave the flag at -1.
		Uploader uploader = new Uploader("<request/>", new File("/nonexistent/log.zip"), "http://127.0.0.1:1/", null);
		assertFalse(uploader.upload());
		assertEquals(-1, Uploader.getIsUploadSuccess());
	}

	@Test
	public void threeDValueIsSetAndReadBack() throws Exception {
		TTv3DManager manager = TTv3DManager.getInstance(app);
		assertTrue(manager.set3DBrightness(73));
		assertEquals(73, manager.get3DBrightness());
		// A proxy that the first lookup missed is fetched again.
		Field proxy = TTv3DManager.class.getDeclaredField("tv3DProxy");
		proxy.setAccessible(true);
		// Nulling the private proxy field mimics a first lookup that failed. The getter must fetch
		// the proxy again and still read 73, because the stub keeps one static service.
		proxy.set(manager, null);
		assertEquals(73, manager.get3DBrightness());
	}

	@Test
	public void tvPowersOff() {
		// The stub's powerOff answers true.
		assertTrue(TTvAlarmManager.getInstance(app).powerOff());
	}
}
