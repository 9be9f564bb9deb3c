/*
 * Turns a decoded code into ContentsType objects for the caller. A QR result is one string from
 * ResultFactory, classed as a URL or plain text. Any other code type is read field by field
 * through FieldParser, whose data type field picks the ContentsType subclass to build. A
 * TypeMultiple comes back empty from the first pass and is filled by a later setMulipleData call,
 * which walks the sub messages through JniManager and reads each with the same field reader. One
 * resolver is kept per process, and its TypeVolume is reused across calls.
 */
package com.brivovik.common.code;

import android.util.Patterns;

import com.brivovik.common.DefineCode;
import com.brivovik.common.code.type.ContentsType;
import com.brivovik.common.code.type.TypeFilePacking;
import com.brivovik.common.code.type.TypeMultiple;
import com.brivovik.common.code.type.TypeNameCard;
import com.brivovik.common.code.type.TypeSchedule;
import com.brivovik.common.code.type.TypeText;
import com.brivovik.common.code.type.TypeUrl;
import com.brivovik.common.code.type.TypeVolume;
import com.brivovik.common.util.DeviceInfo;

import java.util.ArrayList;

public class DecodeResolver 
{
	/**
	 * Created lazily by get and then shared by every caller.
	 */
	private static DecodeResolver mInstance = null;
	// volume parts gather here across scans
	private TypeVolume mVolume = new TypeVolume();

	private DecodeResolver()
	{

	}

	public static DecodeResolver get()
	{
		// The null check and the construction both run under the class lock, so two threads
		// calling get at once cannot build two resolvers.
		synchronized (DecodeResolver.class)
		{
			if (mInstance == null)
				mInstance = new DecodeResolver();
		}
		return mInstance;
	}

	/**
	 * codeType BARCODETYPE_QR: the QR text held by ResultFactory, BARCODETYPE_BRIVOVIK: the decoded Brivovik message.
	 */
	public ArrayList<ContentsType> getContentsInstance(int codeType)
	{
		ArrayList<ContentsType> list = new ArrayList<ContentsType>();
		if (codeType == DefineCode.BARCODETYPE_QR)
		{
			String text = ResultFactory.get().getResult();
			// Missing QR text returns null rather than an empty list, so callers must tell the two
			// apart; the non-QR path below never returns null.
			if (text == null)
				return null;
			// Only a whole-string match against Android's web URL pattern counts as a URL; text
			// that merely contains a URL falls to TypeText.
			if (Patterns.WEB_URL.matcher(text).matches())
			{
				TypeUrl url = new TypeUrl();
				url.setData(text);
				list.add(url);
			}
			else
			{
				TypeText txt = new TypeText();
				txt.setData(text, null);
				list.add(txt);
			}
			return list;
		}
		// An unknown data type makes readContents return null, which leaves the list empty instead
		// of holding a null element.
		ContentsType contents = readContents();
		if (contents != null)
			list.add(contents);
		return list;
	}

	/**
	 * Fills the TypeMultiple at the head of the list with the sub contents of the current message.
	 */
	public void setMulipleData(ArrayList<ContentsType> list)
	{
		// Does nothing unless the first element is a TypeMultiple, as getContentsInstance produces
		// for a multiple-type message.
		if (list == null || list.isEmpty() || !(list.get(0) instanceof TypeMultiple))
			return;
		TypeMultiple multiple = (TypeMultiple) list.get(0);
		JniManager jni = JniManager.get();
		// parseSubADMsg is asked for sub message 0, 1, 2 and so on until it answers -1; each
		// readContents call in between reads the fields of the sub message just parsed, so the two
		// calls must alternate in this order.
		for (int idx = 0; jni.parseSubADMsg(idx) != -1; idx++)
			multiple.addField(readContents());
		// Switches back to the main message after the loop, so later field reads do not land on
		// the last sub message.
		jni.changeToMainADMsg();
	}

	// reads the contents of the current message, null where its type is unknown
	private ContentsType readContents()
	{
		FieldParser parser = FieldParser.get();
		int contentsType = parser.getFieldValueInt(FieldDefine.VE_CFT_DATATYPE);
		int version = parser.getFieldValueInt(FieldDefine.VE_CFT_VERSION);
		int language = parser.getFieldValueInt(FieldDefine.VE_CFT_LANGUAGE);
		// A negative language is clamped to 0 before it picks the charset, and the clamped value
		// is also what the contents record.
		if (language < 0)
			language = 0;
		String charset = DeviceInfo.getCharSet(language);

		ContentsType contents = null;
		switch (contentsType)
		{
		case FieldDefine.VE_TYPE_NAMECARD:
			TypeNameCard card = new TypeNameCard(version, language);
			card.setData(parser.getFieldValueString(FieldDefine.VE_NCFT_FULLNAME, charset),
					parser.getFieldValueString(FieldDefine.VE_NCFT_MBLTELNO, charset),
					parser.getFieldValueString(FieldDefine.VE_NCFT_BSNTELNO, charset),
					parser.getFieldValueString(FieldDefine.VE_NCFT_BSNFAXNO, charset),
					parser.getFieldValueString(FieldDefine.VE_NCFT_COMPANYNAME, charset),
					parser.getFieldValueString(FieldDefine.VE_NCFT_DEPARTMENT, charset),
					parser.getFieldValueString(FieldDefine.VE_NCFT_JOBTITLE, charset),
					parser.getFieldValueString(FieldDefine.VE_NCFT_EMAIL, charset),
					parser.getFieldValueString(FieldDefine.VE_NCFT_BSNPOST, charset),
					parser.getFieldValueString(FieldDefine.VE_NCFT_BSNADDRESS, charset),
					parser.getFieldValueString(FieldDefine.VE_NCFT_HOMEURL, charset),
					parser.getFieldValueString(FieldDefine.VE_NCFT_KEYWORD, charset),
					parser.getFieldValueByteArray(FieldDefine.VE_NCFT_PHOTO));
			contents = card;
			break;
		case FieldDefine.VE_TYPE_TEXT:
			TypeText text = new TypeText(version, language);
			text.setData(parser.getFieldValueString(FieldDefine.VE_TXFT_TEXTDATA, charset),
					parser.getFieldValueString(FieldDefine.VE_TXFT_TITLE, charset),
					parser.getFieldValueString(FieldDefine.VE_TXFT_FILENAME, charset),
					parser.getFieldValueString(FieldDefine.VE_TXFT_TOTPAGE, charset),
					parser.getFieldValueString(FieldDefine.VE_TXFT_CURPAGE, charset));
			contents = text;
			break;
		case FieldDefine.VE_TYPE_SCHEDULE:
			TypeSchedule schedule = new TypeSchedule(version, language);
			schedule.setData(parser.getFieldValueString(FieldDefine.VE_SCFT_TITLE, charset),
					parser.getFieldValueString(FieldDefine.VE_SCFT_START_DATETIME, charset),
					parser.getFieldValueString(FieldDefine.VE_SCFT_END_DATETIME, charset),
					parser.getFieldValueString(FieldDefine.VE_SCFT_LOCATION_POST, charset),
					parser.getFieldValueString(FieldDefine.VE_SCFT_LOCATION_ADDR1, charset),
					parser.getFieldValueString(FieldDefine.VE_SCFT_LOCATION_ADDR2, charset),
					parser.getFieldValueString(FieldDefine.VE_SCFT_MEMO, charset));
			contents = schedule;
			break;
		case FieldDefine.VE_TYPE_URL:
			TypeUrl url = new TypeUrl(version, language);
			url.setData(parser.getFieldValueString(FieldDefine.VE_URFT_URL, charset),
					parser.getFieldValueString(FieldDefine.VE_URFT_TITLE, charset));
			contents = url;
			break;
		case FieldDefine.VE_TYPE_FILECONTAINER:
			TypeFilePacking file = new TypeFilePacking(version, language);
			file.setData(parser.getFieldValueInt(FieldDefine.VE_FCFT_VERSION),
					parser.getFieldValueByteArray(FieldDefine.VE_FCFT_FILEDATA),
					parser.getFieldValueString(FieldDefine.VE_FCFT_FILENAME, charset),
					parser.getFieldValueString(FieldDefine.VE_FCFT_EXTENSION, charset),
					parser.getFieldValueString(FieldDefine.VE_FCFT_MIME, charset));
			contents = file;
			break;
		case FieldDefine.VE_TYPE_MULTIPLETYPE:
			// Only the header is built here; its sub fields are added by setMulipleData.
			contents = new TypeMultiple(version, language);
			break;
		case FieldDefine.VE_TYPE_VOLUME:
			mVolume.setData(parser.getFieldValueInt(FieldDefine.VE_VLFT_VOLCOUNT),
					parser.getFieldValueString(FieldDefine.VE_VLFT_VOLUUID, charset),
					parser.getFieldValueInt(FieldDefine.VE_VLFT_VOLNUMBER),
					parser.getFieldValueByteArray(FieldDefine.VE_VLFT_VOLDATA));
			// Version and language are overwritten on each part, so the shared object carries
			// those of the latest part read.
			mVolume.setVersion(version);
			mVolume.setLanguage(language);
			// Every volume message returns this same instance, so a list returned earlier changes
			// when a later volume part arrives.
			contents = mVolume;
			break;
		default:
			return null;
		}

		// These common fields go onto every type that reached here, single or multiple; unknown
		// types returned above without them.
		contents.setCopyRight(parser.getFieldValueString(FieldDefine.VE_CFT_COPYRIGHT, charset));
		contents.setSiteCode(parser.getFieldValueString(FieldDefine.VE_CFT_SITECODE, charset));
		contents.setPublicDate(parser.getFieldValueString(FieldDefine.VE_CFT_PDATE, charset));
		contents.setVmPath(parser.getFieldValueString(FieldDefine.VE_CFT_VMPATH, charset));
		int flag = parser.getFieldValueInt(FieldDefine.VE_CFT_FLAG1);
		// Only a positive flag value is stored; zero or a negative value leaves the flag the
		// contents already hold.
		if (flag > 0)
			contents.setCftFlag1(flag);
		return contents;
	}
}
