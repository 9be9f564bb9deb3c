/*
 * Holds only integer codes: language codes, header field ids, data type ids and the field ids used
 * inside each type. Field ids are unique only within one type, because most types number their
 * fields from 11 and reuse the same values. Several fields take their value from VE_2BYTE_FIELD or
 * VE_4BYTE_FIELD instead of a literal. Nothing here checks or converts values, so code that reads
 * or writes records has to pick the field set that matches the type id.
 */
package com.brivovik.common.code;

public class FieldDefine
{
    /**
     * Language codes run without gaps from 0 to 49, and 0 is the value named VE_LANG_DEPEND_OS.
     */
    public static final int VE_LANG_DEPEND_OS    = 0;
    public static final int VE_LANG_KOREAN        =1;
    public static final int VE_LANG_ENGLISH       =2;
    public static final int VE_LANG_JAPANESE      =3;
    public static final int VE_LANG_CHINESE       =4;
    public static final int VE_LANG_GERMAN        =5;
    public static final int VE_LANG_UK_ENGLISH    =6;
    public static final int VE_LANG_FRENCH        =7;
    public static final int VE_LANG_M_SPANISH     =8;
    public static final int VE_LANG_E_SPANISH     =9;
    public static final int VE_LANG_ARABIC        =10;
    public static final int VE_LANG_CZECH         =11;
    public static final int VE_LANG_RUSSIAN       =12;
    public static final int VE_LANG_THAI          =13;
    public static final int VE_LANG_DANISH        =14;
    public static final int VE_LANG_CHINESE_TRAD  =15;
    public static final int VE_LANG_TURKISH       =16;
    public static final int VE_LANG_DUTCH_BELGIUM =17;
    public static final int VE_LANG_DUTCH_HOLLAND =18;
    public static final int VE_LANG_ITALIAN       =19;
    public static final int VE_LANG_NORWEGIAN     =20;
    public static final int VE_LANG_POLISH        =21;
    public static final int VE_LANG_PORTUGUESE    =22;
    public static final int VE_LANG_PORTUGUESE_BRAZIL=23;
    public static final int VE_LANG_SWEDISH       =24;
    public static final int VE_LANG_GREEK         =25;
    public static final int VE_LANG_LATVIAN       =26;
    public static final int VE_LANG_FINNISH       =27;
    public static final int VE_LANG_HEBREW        =28;
    public static final int VE_LANG_ICELAND       =29;
    public static final int VE_LANG_LITHUANIAN    =30;
    public static final int VE_LANG_SLOVAK        =31;
    public static final int VE_LANG_ESTONIAN      =32;
    public static final int VE_LANG_SLOVENIAN     =33;
    public static final int VE_LANG_MALAY         =34;
    public static final int VE_LANG_WELSH         =35;
    public static final int VE_LANG_VIETNAMESE    =36;
    public static final int VE_LANG_ALBANIAN      =37;
    public static final int VE_LANG_BULGARIAN     =38;
    public static final int VE_LANG_CROATIAN      =39;
    public static final int VE_LANG_PERSIAN       =40;
    public static final int VE_LANG_HUNGARIAN     =41;
    public static final int VE_LANG_KAZAKH        =42;
    public static final int VE_LANG_MACEDONIAN    =43;
    public static final int VE_LANG_ROMANIAN      =44;
    public static final int VE_LANG_SERBIAN       =45;
    public static final int VE_LANG_INDONESIAN    =46;
    public static final int VE_LANG_UKRAINIAN     =47;
    public static final int VE_LANG_URDU          =48;
    public static final int VE_LANG_UZBEK         =49;

    /**
     * The three special language values sit at the top of the unsigned byte range, 253 to 255,
     * well away from the numbered languages, so new languages can take 50 onward without clashing.
     */
    public static final int VE_LANG_UTF16         =253;
    public static final int VE_LANG_UTF8          =254;
    public static final int VE_LANG_MUTIPLE       =255; // 다국어

    /**
     * Header field ids: the first three are 1 to 3 and the rest start at 100. Values 104 and 105
     * are left unassigned, which is why VE_CFT_FLAG1 is 106.
     */
    public static final int VE_CFT_VERSION        =1;
    public static final int VE_CFT_DATATYPE       =2;
    public static final int VE_CFT_LANGUAGE       =3;
    public static final int VE_CFT_COPYRIGHT      =100;
    public static final int VE_CFT_SITECODE       =101;
    public static final int VE_CFT_PDATE          =102;
    public static final int VE_CFT_VMPATH         =103;

    public static final int VE_CFT_FLAG1          =106;

    /**
     * Both markers double as the values of many type-specific fields below. VE_NCFT_PHOTO,
     * VE_HTFT_HTMLDATA and VE_FCFT_FILEDATA are all 203, and VE_TXFT_TEXTDATA, VE_SCFT_MEMO and
     * VE_URFT_TITLE are all 201.
     */
    public static final int VE_2BYTE_FIELD        =201;
    public static final int VE_4BYTE_FIELD        =203;

    // 기본명함
    public static final int VE_TYPE_NAMECARD      =1;

    /**
     * Name card fields use 11 to 22 in sequence, and only the photo uses the shared value 203.
     */
    public static final int VE_NCFT_FULLNAME      =11;
    public static final int VE_NCFT_COMPANYNAME   =12;
    public static final int VE_NCFT_DEPARTMENT    =13;
    public static final int VE_NCFT_JOBTITLE      =14;
    public static final int VE_NCFT_MBLTELNO      =15;
    public static final int VE_NCFT_EMAIL         =16;
    public static final int VE_NCFT_BSNTELNO      =17;
    public static final int VE_NCFT_BSNFAXNO      =18;
    public static final int VE_NCFT_BSNPOST       =19;
    public static final int VE_NCFT_BSNADDRESS    =20;
    public static final int VE_NCFT_HOMEURL       =21;
    public static final int VE_NCFT_KEYWORD       =22;
    public static final int VE_NCFT_PHOTO         =VE_4BYTE_FIELD;

    // 오디오 파일
    public static final int VE_TYPE_TEXT          =2;
    /**
     * Text type field ids 11 to 14 overlap the name card and schedule ids, so the type id is
     * needed to read them correctly.
     */
    public static final int VE_TXFT_IDNO          =11; // 오디오 파일 관련 아이디
    @Deprecated
    public static final int VE_VERSION_1          =1;
    /**
     * Version numbers for the text type. Version 1 is marked deprecated, and the V2 field set
     * below changes the title, file name and text data ids.
     */
    public static final int VE_VERSION_2          =2;
    public static final int VE_VERSION_3          =3;

    /**
     * In the V2 set the title is 201, the same value as VE_2BYTE_FIELD, and the text data is 203,
     * the same as VE_4BYTE_FIELD.
     */
    public static final int VE_TXV2FT_TITLE       =201; // 2 byte
    public static final int VE_TXV2FT_FILENAME    =202;
    public static final int VE_TXV2FT_TEXTDATA    =203;
    /**
     * The page fields keep the same values as the older set, 14 for the current page and 13 for
     * the total.
     */
    public static final int VE_TXV2FT_CURPAGE     =14;
    public static final int VE_TXV2FT_TOTPAGE     =13;

    /**
     * The file name id 150 lies outside both the 11-based range and the 200 range used by the
     * other types.
     */
    public static final int VE_TXFT_FILENAME      =150;
    public static final int VE_TXFT_TITLE         =12;
    /**
     * This is 201, which equals VE_TXV2FT_TITLE, so an id of 201 alone does not say which of the
     * two fields it is without the version.
     */
    public static final int VE_TXFT_TEXTDATA      =VE_2BYTE_FIELD; // 2 byte
    public static final int VE_TXFT_CURPAGE       =14;
    public static final int VE_TXFT_TOTPAGE       =13;

    // 다구간 파일
    public static final int VE_TYPE_MULTIPLETYPE      =18;

    /**
     * The multi-section type defines a single data field, valued 203.
     */
    public static final int VE_MTFT_DATA          =VE_4BYTE_FIELD;

    // 스케쥴 필드
    public static final int VE_TYPE_SCHEDULE      =21;

    public static final int VE_SCFT_VERSION       =11;
    public static final int VE_SCFT_TITLE         =12;
    /**
     * The V2 schedule fields take 202 and 204 to 206, skipping 203, which is the value of
     * VE_4BYTE_FIELD.
     */
    public static final int VE_SCFT_TITLE_V2      =202;
    public static final int VE_SCFT_LOCATION_POST =13;
    public static final int VE_SCFT_LOCATION_ADDR1=14;
    public static final int VE_SCFT_LOCATION_ADDR2=15;

    public static final int VE_SCFT_LOCATION_ADDR1_V2=204;
    public static final int VE_SCFT_LOCATION_ADDR2_V2=205;

    public static final int VE_SCFT_START_DATETIME=16;
    public static final int VE_SCFT_END_DATETIME  =17;
    /**
     * The memo is 201 in the older set and 206 in V2.
     */
    public static final int VE_SCFT_MEMO          =VE_2BYTE_FIELD;

    public static final int VE_SCFT_MEMO_V2       =206;

    // 링크 필드
    public static final int VE_TYPE_URL           =22;

    /**
     * Link fields: the title is 201 and the URL is 202.
     */
    public static final int VE_URFT_SPEC_VERSION  =11;
    public static final int VE_URFT_TITLE         =VE_2BYTE_FIELD;
    public static final int VE_URFT_URL           =202;

    // HTML 파일 분석
    public static final int VE_TYPE_HTML           =24;

    public static final int VE_HTFT_FILENAME      =11;
    public static final int VE_HTFT_TITLE         =12;
    public static final int VE_HTFT_TOTPAGE       =13;
    public static final int VE_HTFT_CURPAGE       =14;
    public static final int VE_HTFT_HTMLDATA      =VE_4BYTE_FIELD;

    /**
     * Type id 23 is declared after HTML, although it falls between the URL (22) and HTML (24) ids.
     */
    public static final int VE_TYPE_TEXT_V2       =23;

    // 통합 백서
    public static final int VE_TYPE_VOLUME        =28;

    /**
     * Volume fields 11 to 13 describe the volume, and the data field is 203.
     */
    public static final int VE_VLFT_VOLUUID       =11;
    public static final int VE_VLFT_VOLNUMBER      =12;
    public static final int VE_VLFT_VOLCOUNT       =13;
    public static final int VE_VLFT_VOLDATA        =VE_4BYTE_FIELD;

    // 다구간 파일. 확장자 필드
    public static final int VE_TYPE_FILECONTAINER =33;
    /**
     * File container fields 11 to 14 carry the version, extension, name and MIME type, and the
     * data field uses 203.
     */
    public static final int VE_FCFT_VERSION       =11;
    public static final int VE_FCFT_EXTENSION     =12;
    public static final int VE_FCFT_FILENAME      =13;
    public static final int VE_FCFT_MIME          =14;
    public static final int VE_FCFT_FILEDATA      =VE_4BYTE_FIELD;
}
//end of class
