/*
 * Static helpers that report device build properties and map between the default Locale, the
 * FieldDefine VE_LANG codes and Java charset names. getVeLanguageType turns the current locale
 * into a VE_LANG code, getLocale turns a code back into a Locale, and the two getCharSet overloads
 * pick a charset either from the locale or from a code, with the code form falling back to the
 * locale form. The remaining methods read telephony, Wi-Fi and secure settings through a Context
 * or ContentResolver supplied by the caller.
 */
package com.brivovik.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brivovik.common.code.FieldDefine;

import java.util.Locale;

/**
 * No fields are held; toString is the only instance method, and it reads Build directly rather
 * than through the getters.
 */
public class DeviceInfo 
{
	public static String getBoard()
	{
		return Build.BOARD;
	}
	
	public static String getBrand()
	{
		return Build.BRAND;
	}
	
	public static String getCpuAbi()
	{
		return Build.CPU_ABI;
	}
	
	public static String getDevice()
	{
		return Build.DEVICE;
	}
	
	public static String getDisplay()
	{
		return Build.DISPLAY;
	}
	
	public static String getFingerprint()
	{
		return Build.FINGERPRINT;
	}
	
	public static String getHost()
	{
		return Build.HOST;
	}
	
	public static String getId()
	{
		return Build.ID;
	}
	
	public static String getManufacturer()
	{
		return Build.MANUFACTURER;
	}
	
	public static String getModel()
	{
		return Build.MODEL;
	}
	
	public static String getProduct()
	{
		return Build.PRODUCT;
	}
	
	public static String getTags()
	{
		return Build.TAGS;
	}
	
	public static String getTime()
	{
		// Build.TIME is a long in milliseconds, returned here as its decimal string.
		return Long.toString(Build.TIME);
	}
	
	public static String getType()
	{
		return Build.TYPE;
	}
	
	public static String getUser()
	{
		return Build.USER;
	}
	
	@Override
	public String toString()
	{
		// Builds one "KEY: value" line per Build field, each ended with CRLF; it lists the same
		// fields as the getters apart from HOST.
		String log = "";
		log += "BOARD: "+Build.BOARD+"\r\n";
		log += "BRAND: "+Build.BRAND+"\r\n";
		log += "CPU_ABI: "+Build.CPU_ABI+"\r\n";
		log += "DEVICE: "+Build.DEVICE+"\r\n";
		log += "DISPLAY: "+Build.DISPLAY+"\r\n";
		log += "FINGERPRINT: "+Build.FINGERPRINT+"\r\n";
		log += "ID: "+Build.ID+"\r\n";
		log += "MANUFACTURER: "+Build.MANUFACTURER+"\r\n";
		log += "MODEL: "+Build.MODEL+"\r\n";
		log += "PRODUCT: "+Build.PRODUCT+"\r\n";
		log += "TAGS: "+Build.TAGS+"\r\n";
		log += "TIME: "+Build.TIME+"\r\n";
		log += "TYPE: "+Build.TYPE+"\r\n";
		log += "USER: "+Build.USER+"\r\n";
		
		return log;
	}
	
	public static String getCharSet()
	{
		// UTF-8 is the result for any language the chain below does not test, so for example "ko"
		// gives EUC-KR but "ka" stays UTF-8.
		String charset = "UTF-8";
		
		// Branches are tested in order and the first match wins; only Chinese also looks at the
		// country.
		Locale lo = Locale.getDefault();
		if(lo.getLanguage().equals("ko"))
			charset = "EUC-KR";
		else if(lo.getLanguage().equals("zh"))
		{
			// Chinese splits on country: zh_CN gives EUC-CN, while zh_TW, zh_HK or Chinese with
			// any other or no country gives Big5.
			if(lo.getCountry().equals("CN"))
				charset = "EUC-CN";
			else
				charset = "Big5";
		}
		else if(lo.getLanguage().equals("ja"))
			charset = "Shift-JIS";
		else if(lo.getLanguage().equals("ar") || lo.getLanguage().equals("fa") || lo.getLanguage().equals("ur"))
			charset = "Windows-1256";
		else if(lo.getLanguage().equals("ru") || lo.getLanguage().equals("bg") || lo.getLanguage().equals("kk") || lo.getLanguage().equals("mk") || lo.getLanguage().equals("uk"))
			charset = "Windows-1251";
		else if(lo.getLanguage().equals("th"))
			charset = "Windows-874";
		else if(lo.getLanguage().equals("cs") || lo.getLanguage().equals("pl") || lo.getLanguage().equals("sl") || lo.getLanguage().equals("sk") || lo.getLanguage().equals("sq") || lo.getLanguage().equals("sh") 
					|| lo.getLanguage().equals("hu") || lo.getLanguage().equals("ro") || lo.getLanguage().equals("sr"))
			charset = "Windows-1250";
		else if(lo.getLanguage().equals("da"))
			charset = "ISO-8859-15";
		else if(lo.getLanguage().equals("tr") || lo.getLanguage().equals("uz"))
			charset = "windows-1254";
		else if(lo.getLanguage().equals("en") || lo.getLanguage().equals("de") || lo.getLanguage().equals("fr") || lo.getLanguage().equals("es"))
			charset = "ISO-8859-15";
		else if(lo.getLanguage().equals("nl") || lo.getLanguage().equals("it") || lo.getLanguage().equals("no") || lo.getLanguage().equals("pt") || lo.getLanguage().equals("sv") || lo.getLanguage().equals("ms")
				|| lo.getLanguage().equals("fi") || lo.getLanguage().equals("is") || lo.getLanguage().equals("cy") || lo.getLanguage().equals("id"))
			charset = "windows-1252";
		else if(lo.getLanguage().equals("el"))
			charset = "windows-1253";
		else if(lo.getLanguage().equals("he"))
			charset = "windows-1255";
		else if(lo.getLanguage().equals("he") || lo.getLanguage().equals("lv") || lo.getLanguage().equals("et") || lo.getLanguage().equals("lt"))
			charset = "windows-1257";
		else if(lo.getLanguage().equals("hi"))
			charset = "ISCII-Hindi";
		else if(lo.getLanguage().equals("vi"))
			charset = "VISCII";
		
		// Danish and en, de, fr, es all yield ISO-8859-15; this result is also what
		// getCharSet(int) returns for VE_LANG_DEPEND_OS and for codes it has no case for.
		return charset;
	}
	
	public static String getCharSet(int v_charset)
	{
		String charset = "UTF-8";
		
		// Maps a VE_LANG code straight to a charset name; unlike the locale form it has no country
		// to test, so VE_LANG_CHINESE is always EUC-CN and only VE_LANG_CHINESE_TRAD gives Big5.
		switch(v_charset)
		{
		// VE_LANG_DEPEND_OS defers to the current default Locale, so the same code can give
		// different charsets on different devices.
		case FieldDefine.VE_LANG_DEPEND_OS:
			charset = getCharSet();
			break;
		case FieldDefine.VE_LANG_KOREAN:
			charset = "EUC-KR";
			break;
		// English, German, UK English, French, both Spanish variants and Danish share ISO-8859-15.
		case FieldDefine.VE_LANG_ENGLISH:
		case FieldDefine.VE_LANG_GERMAN:
		case FieldDefine.VE_LANG_UK_ENGLISH:
		case FieldDefine.VE_LANG_FRENCH:
		case FieldDefine.VE_LANG_M_SPANISH:
		case FieldDefine.VE_LANG_E_SPANISH:
		case FieldDefine.VE_LANG_DANISH:
			charset = "ISO-8859-15";
			break;
		case FieldDefine.VE_LANG_JAPANESE:
			charset = "Shift-JIS";
			break;
		case FieldDefine.VE_LANG_CHINESE:
			charset = "EUC-CN";
			break;
		case FieldDefine.VE_LANG_ARABIC:
		case FieldDefine.VE_LANG_PERSIAN:
		case FieldDefine.VE_LANG_URDU:
			charset = "Windows-1256";
			break;
		case FieldDefine.VE_LANG_CZECH:
		case FieldDefine.VE_LANG_POLISH:
		case FieldDefine.VE_LANG_SLOVAK:
		case FieldDefine.VE_LANG_SLOVENIAN:
		case FieldDefine.VE_LANG_ALBANIAN:
		case FieldDefine.VE_LANG_CROATIAN:
		case FieldDefine.VE_LANG_HUNGARIAN:
		case FieldDefine.VE_LANG_ROMANIAN:
		case FieldDefine.VE_LANG_SERBIAN:
			charset = "Windows-1250";
			break;
		case FieldDefine.VE_LANG_RUSSIAN:
		case FieldDefine.VE_LANG_BULGARIAN:
		case FieldDefine.VE_LANG_KAZAKH:
		case FieldDefine.VE_LANG_MACEDONIAN:
		case FieldDefine.VE_LANG_UKRAINIAN:
			charset = "Windows-1251";
			break;
		case FieldDefine.VE_LANG_THAI:
			charset = "Windows-874";
			break;
		case FieldDefine.VE_LANG_CHINESE_TRAD:
			charset = "Big5";
			break;
		case FieldDefine.VE_LANG_TURKISH:
		case FieldDefine.VE_LANG_UZBEK:
			charset = "windows-1254";
			break;
		case FieldDefine.VE_LANG_DUTCH_BELGIUM:
		case FieldDefine.VE_LANG_DUTCH_HOLLAND:
		case FieldDefine.VE_LANG_ITALIAN:
		case FieldDefine.VE_LANG_NORWEGIAN:
		case FieldDefine.VE_LANG_PORTUGUESE:
		case FieldDefine.VE_LANG_PORTUGUESE_BRAZIL:
		case FieldDefine.VE_LANG_SWEDISH:
		case FieldDefine.VE_LANG_FINNISH:
		case FieldDefine.VE_LANG_ICELAND:
		case FieldDefine.VE_LANG_MALAY:
		case FieldDefine.VE_LANG_WELSH:
		case FieldDefine.VE_LANG_INDONESIAN:
			charset = "windows-1252";
			break;
		case FieldDefine.VE_LANG_GREEK:
			charset = "windows-1253";
			break;
		case FieldDefine.VE_LANG_LATVIAN:
		case FieldDefine.VE_LANG_LITHUANIAN:
		case FieldDefine.VE_LANG_ESTONIAN:
			charset = "windows-1257";
			break;
		case FieldDefine.VE_LANG_HEBREW:
			charset = "windows-1255";
			break;
		case FieldDefine.VE_LANG_VIETNAMESE:
			charset = "VISCII";
			break;
		// UTF-16 and UTF-8 are the only Unicode results; every other case names a
		// language-specific legacy charset.
		case FieldDefine.VE_LANG_UTF16:
			charset = "UTF-16";
			break;
		case FieldDefine.VE_LANG_UTF8:
			charset = "UTF-8";
			break;
		// Codes with no case here fall back to the locale-derived charset, exactly as
		// VE_LANG_DEPEND_OS does.
		default:
			charset = getCharSet();
		}
		
		return charset;
	}
	
	public static int getVeLanguageType()
	{
		// Any language not tested below returns VE_LANG_UTF8, which getCharSet(int) maps back to
		// UTF-8.
		int lang;
		
		// Only zh, en, es, nl and pt also look at the country; every other language matches on its
		// language code alone, in first-match order.
		Locale lo = Locale.getDefault();
		if(lo.getLanguage().equals("ko"))
			lang = FieldDefine.VE_LANG_KOREAN;
		else if(lo.getLanguage().equals("zh"))
		{
			// zh_CN gives VE_LANG_CHINESE; every other Chinese locale, for example zh_TW, gives
			// VE_LANG_CHINESE_TRAD.
			if(lo.getCountry().equals("CN"))
				lang = FieldDefine.VE_LANG_CHINESE;
			else
				lang = FieldDefine.VE_LANG_CHINESE_TRAD;
		}
		else if(lo.getLanguage().equals("ja"))
			lang = FieldDefine.VE_LANG_JAPANESE;
		else if(lo.getLanguage().equals("en"))
		{
			// Only en_GB is UK English; en_US, en_AU and English with no country all give
			// VE_LANG_ENGLISH.
			if(lo.getCountry().equals("GB"))
				lang = FieldDefine.VE_LANG_UK_ENGLISH;
			else
				lang = FieldDefine.VE_LANG_ENGLISH;
		}
		else if(lo.getLanguage().equals("de"))
			lang = FieldDefine.VE_LANG_GERMAN;
		else if(lo.getLanguage().equals("fr"))
			lang = FieldDefine.VE_LANG_FRENCH;
		else if(lo.getLanguage().equals("es"))
		{
			// Only es_MX maps to VE_LANG_M_SPANISH; es_ES and other Spanish countries such as
			// es_AR fall to VE_LANG_E_SPANISH.
			if(lo.getCountry().equals("MX"))
				lang = FieldDefine.VE_LANG_M_SPANISH;
			else
				lang = FieldDefine.VE_LANG_E_SPANISH;
		}
		else if(lo.getLanguage().equals("ar"))
			lang = FieldDefine.VE_LANG_ARABIC; 
		else if(lo.getLanguage().equals("ru"))
			lang = FieldDefine.VE_LANG_RUSSIAN;
		else if(lo.getLanguage().equals("th"))
			lang = FieldDefine.VE_LANG_THAI;
		else if(lo.getLanguage().equals("cs"))
			lang = FieldDefine.VE_LANG_CZECH;
		else if(lo.getLanguage().equals("da"))
			lang = FieldDefine.VE_LANG_DANISH;
		else if(lo.getLanguage().equals("tr"))
			lang = FieldDefine.VE_LANG_TURKISH;
		else if(lo.getLanguage().equals("nl"))
		{
			// nl_BE is Belgian Dutch; nl_NL and Dutch with any other country map to
			// VE_LANG_DUTCH_HOLLAND.
			if(lo.getCountry().equals("BE"))
				lang = FieldDefine.VE_LANG_DUTCH_BELGIUM;
			else
				lang = FieldDefine.VE_LANG_DUTCH_HOLLAND;
		}
		else if(lo.getLanguage().equals("it"))
			lang = FieldDefine.VE_LANG_ITALIAN;
		else if(lo.getLanguage().equals("no"))
			lang = FieldDefine.VE_LANG_NORWEGIAN;
		else if(lo.getLanguage().equals("pt"))
		{
			// Only pt_PT is VE_LANG_PORTUGUESE; pt_BR and Portuguese with any other or no country
			// become VE_LANG_PORTUGUESE_BRAZIL.
			if(lo.getCountry().equals("PT"))
				lang = FieldDefine.VE_LANG_PORTUGUESE;
			else
				lang = FieldDefine.VE_LANG_PORTUGUESE_BRAZIL;
		}
		else if(lo.getLanguage().equals("sv"))
			lang = FieldDefine.VE_LANG_SWEDISH;
		else if(lo.getLanguage().equals("ms"))
			lang = FieldDefine.VE_LANG_MALAY;
		else if(lo.getLanguage().equals("fi"))
			lang = FieldDefine.VE_LANG_FINNISH;
		else if(lo.getLanguage().equals("is"))
			lang = FieldDefine.VE_LANG_ICELAND;
		else if(lo.getLanguage().equals("el"))
			lang = FieldDefine.VE_LANG_GREEK;
		else if(lo.getLanguage().equals("pl"))
			lang = FieldDefine.VE_LANG_POLISH;
		else if(lo.getLanguage().equals("sl"))
			lang = FieldDefine.VE_LANG_SLOVENIAN;
		else if(lo.getLanguage().equals("sk"))
			lang = FieldDefine.VE_LANG_SLOVAK;
		else if(lo.getLanguage().equals("he"))
			lang = FieldDefine.VE_LANG_HEBREW;
		else if(lo.getLanguage().equals("lv"))
			lang = FieldDefine.VE_LANG_LATVIAN;
		else if(lo.getLanguage().equals("et"))
			lang = FieldDefine.VE_LANG_ESTONIAN;
		else if(lo.getLanguage().equals("lt"))
			lang = FieldDefine.VE_LANG_LITHUANIAN;
		else if(lo.getLanguage().equals("cy"))
			lang = FieldDefine.VE_LANG_WELSH;
		else if(lo.getLanguage().equals("vi"))
			lang = FieldDefine.VE_LANG_VIETNAMESE;
		else if(lo.getLanguage().equals("sq"))
			lang = FieldDefine.VE_LANG_ALBANIAN;
		else if(lo.getLanguage().equals("bg"))
			lang = FieldDefine.VE_LANG_BULGARIAN;
		else if(lo.getLanguage().equals("sh"))
			lang = FieldDefine.VE_LANG_CROATIAN;
		else if(lo.getLanguage().equals("fa"))
			lang = FieldDefine.VE_LANG_PERSIAN;
		else if(lo.getLanguage().equals("hu"))
			lang = FieldDefine.VE_LANG_HUNGARIAN;
		else if(lo.getLanguage().equals("id"))
			lang = FieldDefine.VE_LANG_INDONESIAN;
		else if(lo.getLanguage().equals("kk"))
			lang = FieldDefine.VE_LANG_KAZAKH;
		else if(lo.getLanguage().equals("mk"))
			lang = FieldDefine.VE_LANG_MACEDONIAN;
		else if(lo.getLanguage().equals("ro"))
			lang = FieldDefine.VE_LANG_ROMANIAN;
		else if(lo.getLanguage().equals("sr"))
			lang = FieldDefine.VE_LANG_SERBIAN;
		else if(lo.getLanguage().equals("uk"))
			lang = FieldDefine.VE_LANG_UKRAINIAN;
		else if(lo.getLanguage().equals("ur"))
			lang = FieldDefine.VE_LANG_URDU;
		else if(lo.getLanguage().equals("uz"))
			lang = FieldDefine.VE_LANG_UZBEK;
		else
			lang = FieldDefine.VE_LANG_UTF8;
		
		return lang;
	}
	
	public static Locale getLocale(int v_language)
	{
		// Works as the inverse of getVeLanguageType but loses detail: both Dutch codes and both
		// Portuguese codes give a language-only Locale, so nl_BE taken through getVeLanguageType
		// and back here returns plain "nl".
		Locale lo;
		
		switch(v_language)
		{
		case FieldDefine.VE_LANG_KOREAN:
			lo = Locale.KOREA;
			break;
		case FieldDefine.VE_LANG_ENGLISH:
			lo = Locale.US;
			// VE_LANG_ENGLISH becomes Locale.UK when the device's default country is GB, so the
			// result depends on the device as well as the code; VE_LANG_UK_ENGLISH is always
			// Locale.UK.
			if(Locale.getDefault().getCountry().equals("GB"))
				lo = Locale.UK;
			break;
		case FieldDefine.VE_LANG_JAPANESE:
			lo = Locale.JAPAN;
			break;
		case FieldDefine.VE_LANG_CHINESE:
			lo = Locale.SIMPLIFIED_CHINESE;
			break;
		case FieldDefine.VE_LANG_GERMAN:
			lo = Locale.GERMANY;
			break;
		case FieldDefine.VE_LANG_UK_ENGLISH:
			lo = Locale.UK;
			break;
		case FieldDefine.VE_LANG_FRENCH:
			lo = Locale.FRANCE;
			break;
		case FieldDefine.VE_LANG_M_SPANISH:
			// Spanish keeps its country so the two variants stay distinct, es_MX versus es_ES.
			lo = new Locale("es", "MX");
			break;
		case FieldDefine.VE_LANG_E_SPANISH:
			lo = new Locale("es", "ES");
			break;
		case FieldDefine.VE_LANG_ARABIC:
			lo = new Locale("ar");
			break;
		case FieldDefine.VE_LANG_RUSSIAN:
			lo = new Locale("ru");
			break;
		case FieldDefine.VE_LANG_THAI:
			lo = new Locale("th");
			break;
		case FieldDefine.VE_LANG_CZECH:
			lo = new Locale("cs");
			break;
		case FieldDefine.VE_LANG_DANISH:
			lo = new Locale("da");
			break;
		case FieldDefine.VE_LANG_CHINESE_TRAD:
			lo = Locale.TRADITIONAL_CHINESE;
			break;
		case FieldDefine.VE_LANG_TURKISH:
			lo = new Locale("tr");
			break;
		case FieldDefine.VE_LANG_DUTCH_BELGIUM:
		case FieldDefine.VE_LANG_DUTCH_HOLLAND:
			lo = new Locale("nl");
			break;
		case FieldDefine.VE_LANG_ITALIAN:
			lo = new Locale("it");
			break;
		case FieldDefine.VE_LANG_NORWEGIAN:
			lo = new Locale("no");
			break;
		case FieldDefine.VE_LANG_PORTUGUESE:
		case FieldDefine.VE_LANG_PORTUGUESE_BRAZIL:
			lo = new Locale("pt");
			break;
		case FieldDefine.VE_LANG_SWEDISH:
			lo = new Locale("sv");
			break;
		case FieldDefine.VE_LANG_GREEK:
			lo = new Locale("el");
			break;
		case FieldDefine.VE_LANG_LATVIAN:
			lo = new Locale("lv");
			break;
		case FieldDefine.VE_LANG_FINNISH:
			lo = new Locale("fi");
			break;
		case FieldDefine.VE_LANG_HEBREW:
			lo = new Locale("he");
			break;
		case FieldDefine.VE_LANG_ICELAND:
			lo = new Locale("is");
			break;
		case FieldDefine.VE_LANG_LITHUANIAN:
			lo = new Locale("lt");
			break;
		case FieldDefine.VE_LANG_POLISH:
			lo = new Locale("pl");
			break;
		case FieldDefine.VE_LANG_SLOVAK:
			lo = new Locale("sk");
			break;
		case FieldDefine.VE_LANG_ESTONIAN:
			lo = new Locale("et");
			break;
		case FieldDefine.VE_LANG_SLOVENIAN:
			lo = new Locale("sl");
			break;
		case FieldDefine.VE_LANG_MALAY:
			lo = new Locale("ms");
			break;
		case FieldDefine.VE_LANG_WELSH:
			lo = new Locale("cy");
			break;
		case FieldDefine.VE_LANG_VIETNAMESE:
			lo = new Locale("vi");
			break;
		case FieldDefine.VE_LANG_ALBANIAN:
			lo = new Locale("sq");
			break;
		case FieldDefine.VE_LANG_BULGARIAN:
			lo = new Locale("bg");
			break;
		case FieldDefine.VE_LANG_CROATIAN:
			// VE_LANG_CROATIAN maps to "sh", the same code getVeLanguageType tests for Croatian.
			lo = new Locale("sh");
			break;
		case FieldDefine.VE_LANG_PERSIAN:
			lo = new Locale("fa");
			break;
		case FieldDefine.VE_LANG_HUNGARIAN:
			lo = new Locale("hu");
			break;
		case FieldDefine.VE_LANG_KAZAKH:
			lo = new Locale("kk");
			break;
		case FieldDefine.VE_LANG_MACEDONIAN:
			lo = new Locale("mk");
			break;
		case FieldDefine.VE_LANG_ROMANIAN:
			lo = new Locale("ro");
			break;
		case FieldDefine.VE_LANG_SERBIAN:
			lo = new Locale("sr");
			break;
		case FieldDefine.VE_LANG_INDONESIAN:
			lo = new Locale("id");
			break;
		case FieldDefine.VE_LANG_UKRAINIAN:
			lo = new Locale("uk");
			break;
		case FieldDefine.VE_LANG_URDU:
			lo = new Locale("ur");
			break;
		case FieldDefine.VE_LANG_UZBEK:
			lo = new Locale("uz");
			break;
		// Codes with no case, such as VE_LANG_UTF8 returned for untested languages, yield the
		// current default Locale.
		default:
			lo = Locale.getDefault();
		}
		
		return lo;
	}
	
	/**
	 * 단말기 deviceId 정보를 반환한다.
	 * @param context
	 * @return deviceId
	 */
	public static String getDeviceId(Context context)
	{
		// A null context throws NullPointerException here; on Android reading the device ID needs
		// the READ_PHONE_STATE permission, and without it a SecurityException propagates to the
		// caller.
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
	/**
	 * 단말기 전화번호를 반환한다.
	 * @param context
	 * @return 전화번호
	 */
	public static String getPhoneNumber(Context context)
	{
		// Uses the same TelephonyManager lookup as getDeviceId, so the same null-context and
		// permission rules apply.
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}
	
	/**
	 * 단말기의 mac ID를 반환한다.
	 * @param context
	 * @return mac ID
	 */
	public static String getMacAddress(Context context)
	{
		WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		// The MAC is read from the connection info object that WifiManager returns for the current
		// Wi-Fi state.
		WifiInfo wifiInfo = manager.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}
	
	/**
	 * 접근성 기능 활성화 여부를 반환한다.
	 * @param contentResolver
	 */
	public static boolean isEnabledAccessibilty(ContentResolver contentResolver)
	{
		int accessibilityEnabled = 0;
		try 
		{
			// getInt without a default value throws SettingNotFoundException when the key is
			// absent, and that case is reported as disabled.
			accessibilityEnabled = Settings.Secure.getInt(contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED);
		} 
		catch(Settings.SettingNotFoundException e) 
		{
			return false;
		}
		
		// Only the exact value 1 counts as enabled; 0 or any other stored integer returns false.
		return (accessibilityEnabled == 1) ? true : false;
	}
}
