package com.brivovik.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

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
		String charset = "UTF-8";
		
		Locale lo = Locale.getDefault();
		if(lo.getLanguage().equals("ko"))
			charset = "EUC-KR";
		else if(lo.getLanguage().equals("zh"))
		{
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
		
		return charset;
	}
	
	public static String getCharSet(int v_charset)
	{
		String charset = "UTF-8";
		
		switch(v_charset)
		{
		case 0:
			charset = getCharSet();
			break;
		case 1:
			charset = "EUC-KR";
			break;
		case 2:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 14:
			charset = "ISO-8859-15";
			break;
		case 3:
			charset = "Shift-JIS";
			break;
		case 4:
			charset = "EUC-CN";
			break;
		case 10:
		case 40:
		case 48:
			charset = "Windows-1256";
			break;
		case 11:
		case 21:
		case 31:
		case 33:
		case 37:
		case 39:
		case 41:
		case 44:
		case 45:
			charset = "Windows-1250";
			break;
		case 12:
		case 38:
		case 42:
		case 43:
		case 47:
			charset = "Windows-1251";
			break;
		case 13:
			charset = "Windows-874";
			break;
		case 15:
			charset = "Big5";
			break;
		case 16:
		case 49:
			charset = "windows-1254";
			break;
		case 17:
		case 18:
		case 19:
		case 20:
		case 22:
		case 23:
		case 24:
		case 27:
		case 29:
		case 34:
		case 35:
		case 46:
			charset = "windows-1252";
			break;
		case 25:
			charset = "windows-1253";
			break;
		case 26:
		case 30:
		case 32:
			charset = "windows-1257";
			break;
		case 28:
			charset = "windows-1255";
			break;
		case 36:
			charset = "VISCII";
			break;
		case 253:
			charset = "UTF-16";
			break;
		case 254:
			charset = "UTF-8";
			break;
		default:
			charset = getCharSet();
		}
		
		return charset;
	}
	
	public static int getVeLanguageType()
	{
		int lang;
		
		Locale lo = Locale.getDefault();
		if(lo.getLanguage().equals("ko"))
			lang = 1;
		else if(lo.getLanguage().equals("zh"))
		{
			if(lo.getCountry().equals("CN"))
				lang = 4;
			else
				lang = 15;
		}
		else if(lo.getLanguage().equals("ja"))
			lang = 3;
		else if(lo.getLanguage().equals("en"))
		{
			if(lo.getCountry().equals("GB"))
				lang = 6;
			else
				lang = 2;
		}
		else if(lo.getLanguage().equals("de"))
			lang = 5;
		else if(lo.getLanguage().equals("fr"))
			lang = 7;
		else if(lo.getLanguage().equals("es"))
		{
			if(lo.getCountry().equals("MX"))
				lang = 8;
			else
				lang = 9;
		}
		else if(lo.getLanguage().equals("ar"))
			lang = 10; 
		else if(lo.getLanguage().equals("ru"))
			lang = 12;
		else if(lo.getLanguage().equals("th"))
			lang = 13;
		else if(lo.getLanguage().equals("cs"))
			lang = 11;
		else if(lo.getLanguage().equals("da"))
			lang = 14;
		else if(lo.getLanguage().equals("tr"))
			lang = 16;
		else if(lo.getLanguage().equals("nl"))
		{
			if(lo.getCountry().equals("BE"))
				lang = 17;
			else
				lang = 18;
		}
		else if(lo.getLanguage().equals("it"))
			lang = 19;
		else if(lo.getLanguage().equals("no"))
			lang = 20;
		else if(lo.getLanguage().equals("pt"))
		{
			if(lo.getCountry().equals("PT"))
				lang = 22;
			else
				lang = 23;
		}
		else if(lo.getLanguage().equals("sv"))
			lang = 24;
		else if(lo.getLanguage().equals("ms"))
			lang = 34;
		else if(lo.getLanguage().equals("fi"))
			lang = 27;
		else if(lo.getLanguage().equals("is"))
			lang = 29;
		else if(lo.getLanguage().equals("el"))
			lang = 25;
		else if(lo.getLanguage().equals("pl"))
			lang = 21;
		else if(lo.getLanguage().equals("sl"))
			lang = 33;
		else if(lo.getLanguage().equals("sk"))
			lang = 31;
		else if(lo.getLanguage().equals("he"))
			lang = 28;
		else if(lo.getLanguage().equals("lv"))
			lang = 26;
		else if(lo.getLanguage().equals("et"))
			lang = 32;
		else if(lo.getLanguage().equals("lt"))
			lang = 30;
		else if(lo.getLanguage().equals("cy"))
			lang = 35;
		else if(lo.getLanguage().equals("vi"))
			lang = 36;
		else if(lo.getLanguage().equals("sq"))
			lang = 37;
		else if(lo.getLanguage().equals("bg"))
			lang = 38;
		else if(lo.getLanguage().equals("sh"))
			lang = 39;
		else if(lo.getLanguage().equals("fa"))
			lang = 40;
		else if(lo.getLanguage().equals("hu"))
			lang = 41;
		else if(lo.getLanguage().equals("id"))
			lang = 46;
		else if(lo.getLanguage().equals("kk"))
			lang = 42;
		else if(lo.getLanguage().equals("mk"))
			lang = 43;
		else if(lo.getLanguage().equals("ro"))
			lang = 44;
		else if(lo.getLanguage().equals("sr"))
			lang = 45;
		else if(lo.getLanguage().equals("uk"))
			lang = 47;
		else if(lo.getLanguage().equals("ur"))
			lang = 48;
		else if(lo.getLanguage().equals("uz"))
			lang = 49;
		else
			lang = 254;
		
		return lang;
	}
	
	public static Locale getLocale(int v_language)
	{
		Locale lo;
		
		switch(v_language)
		{
		case 1:
			lo = Locale.KOREA;
			break;
		case 2:
			lo = Locale.US;
			if(Locale.getDefault().getCountry().equals("GB"))
				lo = Locale.UK;
			break;
		case 3:
			lo = Locale.JAPAN;
			break;
		case 4:
			lo = Locale.SIMPLIFIED_CHINESE;
			break;
		case 5:
			lo = Locale.GERMANY;
			break;
		case 6:
			lo = Locale.UK;
			break;
		case 7:
			lo = Locale.FRANCE;
			break;
		case 8:
			lo = new Locale("es", "MX");
			break;
		case 9:
			lo = new Locale("es", "ES");
			break;
		case 10:
			lo = new Locale("ar");
			break;
		case 12:
			lo = new Locale("ru");
			break;
		case 13:
			lo = new Locale("th");
			break;
		case 11:
			lo = new Locale("cs");
			break;
		case 14:
			lo = new Locale("da");
			break;
		case 15:
			lo = Locale.TRADITIONAL_CHINESE;
			break;
		case 16:
			lo = new Locale("tr");
			break;
		case 17:
		case 18:
			lo = new Locale("nl");
			break;
		case 19:
			lo = new Locale("it");
			break;
		case 20:
			lo = new Locale("no");
			break;
		case 22:
		case 23:
			lo = new Locale("pt");
			break;
		case 24:
			lo = new Locale("sv");
			break;
		case 25:
			lo = new Locale("el");
			break;
		case 26:
			lo = new Locale("lv");
			break;
		case 27:
			lo = new Locale("fi");
			break;
		case 28:
			lo = new Locale("he");
			break;
		case 29:
			lo = new Locale("is");
			break;
		case 30:
			lo = new Locale("lt");
			break;
		case 21:
			lo = new Locale("pl");
			break;
		case 31:
			lo = new Locale("sk");
			break;
		case 32:
			lo = new Locale("et");
			break;
		case 33:
			lo = new Locale("sl");
			break;
		case 34:
			lo = new Locale("ms");
			break;
		case 35:
			lo = new Locale("cy");
			break;
		case 36:
			lo = new Locale("vi");
			break;
		case 37:
			lo = new Locale("sq");
			break;
		case 38:
			lo = new Locale("bg");
			break;
		case 39:
			lo = new Locale("sh");
			break;
		case 40:
			lo = new Locale("fa");
			break;
		case 41:
			lo = new Locale("hu");
			break;
		case 42:
			lo = new Locale("kk");
			break;
		case 43:
			lo = new Locale("mk");
			break;
		case 44:
			lo = new Locale("ro");
			break;
		case 45:
			lo = new Locale("sr");
			break;
		case 46:
			lo = new Locale("id");
			break;
		case 47:
			lo = new Locale("uk");
			break;
		case 48:
			lo = new Locale("ur");
			break;
		case 49:
			lo = new Locale("uz");
			break;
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
			accessibilityEnabled = Settings.Secure.getInt(contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED);
		} 
		catch(Settings.SettingNotFoundException e) 
		{
			return false;
		}
		
		return (accessibilityEnabled == 1) ? true : false;
	}
}
