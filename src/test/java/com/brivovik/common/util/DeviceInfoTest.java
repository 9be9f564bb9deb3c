/*
 * Checks DeviceInfo's charset and language lookups against both explicit language numbers and the
 * default Locale, and its identity and accessibility readers against values set in Robolectric's
 * telephony, Wi-Fi and secure-settings shadows. The default Locale is shared by the whole process,
 * so it is captured with each test instance and restored after each test.
 */
package com.brivovik.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.Charset;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest
{
	/**
	 * JUnit makes a new instance for each test, so this holds the locale as it was before that
	 * test.
	 */
	private final Locale mLocale = Locale.getDefault();

	@After
	public void restoreLocale()
	{
		Locale.setDefault(mLocale);
	}

	@Test
	public void charsetsFollowLanguageAndLocale()
	{
		assertEquals("EUC-KR", DeviceInfo.getCharSet(1));
		assertEquals("VISCII", DeviceInfo.getCharSet(36));
		assertEquals("UTF-16", DeviceInfo.getCharSet(253));
		// Every number from 1 to 254 must map to a charset the JVM supports; VISCII is accepted
		// even if the JVM does not support it.
		for (int language = 1; language <= 254; language++)
		{
			String charset = DeviceInfo.getCharSet(language);
			assertTrue(language + ": " + charset, charset.equals("VISCII") || Charset.isSupported(charset));
		}

		Locale.setDefault(Locale.JAPAN);
		assertEquals("Shift-JIS", DeviceInfo.getCharSet());
		// Language 0 follows the default locale, giving the same charset as the no-argument call.
		assertEquals("Shift-JIS", DeviceInfo.getCharSet(0));
		assertEquals(3, DeviceInfo.getVeLanguageType());
		Locale.setDefault(Locale.TAIWAN);
		assertEquals("Big5", DeviceInfo.getCharSet());
		assertEquals(15, DeviceInfo.getVeLanguageType());
		Locale.setDefault(new Locale("vi", "VN"));
		assertEquals("VISCII", DeviceInfo.getCharSet());
		// Language 1 maps to the Korean locale, which matches its EUC-KR charset.
		assertEquals(Locale.KOREA, DeviceInfo.getLocale(1));
	}

	@Test
	public void deviceIdentityAndAccessibility()
	{
		Context context = RuntimeEnvironment.getApplication();
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("356938035643809");
		shadowOf(telephony).setLine1Number("+82 10 1234 5678");
		assertEquals("356938035643809", DeviceInfo.getDeviceId(context));
		assertEquals("+82 10 1234 5678", DeviceInfo.getPhoneNumber(context));

		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi.getConnectionInfo()).setMacAddress("02:00:00:12:34:56");
		assertEquals("02:00:00:12:34:56", DeviceInfo.getMacAddress(context));

		// Accessibility reads as off until the secure setting ACCESSIBILITY_ENABLED is set to 1.
		assertFalse(DeviceInfo.isEnabledAccessibilty(context.getContentResolver()));
		Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
		assertTrue(DeviceInfo.isEnabledAccessibilty(context.getContentResolver()));
	}
}
