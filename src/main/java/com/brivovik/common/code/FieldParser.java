package com.brivovik.common.code;

import android.util.Log;

import com.brivovik.common.util.DeviceInfo;
import com.brivovik.common.util.VisciiEncoding;

/**
 * Callers share one instance, so every getter reports the most recent parse, whoever made it.
 */
public class FieldParser 
{
    private static final String TAG = FieldParser.class.getName();
    
    /** 필드 정보 읽을때 리턴 코드와 데이터 사이즈 저장 영역. */
    public static final int delimLength=4;
    
    int returnCode=0;   // C-Manager에서 넘어온 리턴 값 필드.
                         // JNI를 통하여 contentManager의 값을 넘겨 받았을 경우.
    
    int fieldSize=0;    // c-manager에서 넘어온 필드 데이터의 크기.
    byte[] fieldData=null; // 사이즈의 따른 할당.

    byte[] subFieldData=null; // 부분적으로 나눠질 경우 필드 데이터의 공간.
    
    // singleton pattern.
    private static FieldParser mInstance = null;

    private FieldParser()
    {

    };
    
    public static FieldParser get()
    {
        // Creation happens under the class lock so concurrent first calls get the same instance.
        synchronized(FieldParser.class)
        {
            if(mInstance == null)
            {
                mInstance = new FieldParser();
            }               
        }
        return mInstance;
    }
    
    
    // 값 돌려먹을때(JNI일 경우)
    // 길이는 return code(4 byte) + fieldSize(4 byte) + 필드 데이터 이다.
        
    // 필드 데이터를 분할할 때 이용하는 함수.
    public int parseRetrunInfo(byte[] value)
    {
        byte temp[] = new byte[FieldParser.delimLength];
        byte temp1[] = new byte[FieldParser.delimLength];
        
        if(value==null || value.length < FieldParser.delimLength)
            return -1;

        //retrun code
        System.arraycopy(value, 0 , temp,0,FieldParser.delimLength);
        returnCode = byte2int(temp);
        
        // A negative return code is returned as is and leaves fieldSize and fieldData from the
        // previous parse untouched, so callers must check the result before reading them.
        if(returnCode>=0)
        {
            if(value.length < 2*FieldParser.delimLength)
            {
                fieldSize = 0;
                fieldData = null;
                return -1;
            }

            //fieldsize
            System.arraycopy(value, FieldParser.delimLength, temp1,0,FieldParser.delimLength);
            fieldSize = byte2int(temp1);

            // The check is written as a subtraction so a huge size cannot overflow 8 + fieldSize.
            // With a 12-byte input, size 4 is accepted and size 5 is rejected.
            if(fieldSize < 0 || fieldSize > value.length - 2*FieldParser.delimLength)
            {
                fieldSize = 0;
                fieldData = null;
                return -1;
            }
            
            fieldData=new byte[fieldSize];
            //fielddata
            System.arraycopy(value, 2*FieldParser.delimLength, fieldData,0,fieldSize);
        }
        
        return returnCode;
    }
    
    public int getReturnCode()  // 리턴코드 값.
    {
        return returnCode;
    }
    
    public int getFieldSize()   // 필드의 사이즈.
    {
        return fieldSize;
    }
    
    public byte[] getFieldDataArray() // byte array
    {
        return fieldData;
    }
    
    /**
     * This returns null when start + length runs past fieldSize. Each call builds a new array, so
     * earlier results stay as they were.
     */
    public byte[] getFieldDataArray(int start, int length) { // byte array

        if(start+length>fieldSize)
            return null;
            
        subFieldData=new byte[length];
        System.arraycopy(fieldData, start,subFieldData,0,length);
        
        return subFieldData;
    }
    
    public int getFieldDataInt()  // 필드 전체를 INT로 변환하여 값 리턴.
    {
        return byte2int(fieldData);
    }
    
    /**
     * The -1 for a range past fieldSize cannot be told apart from a field whose bytes are all
     * 0xff.
     */
    public int getFieldDataInt(int start, int length) {  // 부분적으로 INT로 변환하여 값 리턴.
    
        if(start+length>fieldSize)
            return -1;
            
        subFieldData=new byte[length];
        System.arraycopy(fieldData, start,subFieldData,0,length);

        return byte2int(subFieldData);
    }
    
    public String getFieldDataString(String charSetCode) {  // String으로 값 리턴
        String value = null;
        
        if(charSetCode == null) // 주어진 인코딩 없으면 디바이스 코드로.
        {
            charSetCode = DeviceInfo.getCharSet();
        }
        
        if( fieldData == null || fieldData.length <=0)
            return null;
        
        try 
        {
            // VISCII text goes through VisciiEncoding first and is then read as UTF-16. Any other
            // name goes straight to the JDK decoder.
            if(charSetCode.equals("VISCII"))
            {
               
                value = new String (VisciiEncoding.getVisciiUnicode(fieldData),"UTF-16");
              
            }
            else
            {
                value = new String(fieldData, charSetCode);
            }
        } catch (Exception e) {
            
        }
        return value;
    }
    
    public String getFieldDataString(int start, int length,
            String charSetCode) { // String으로 값 리턴
        
        String value = null;
        
        if(start+length>fieldSize)
            return null;
        
        if(charSetCode == null)
            charSetCode = DeviceInfo.getCharSet();
        
        try 
        {
            subFieldData=new byte[length];
            System.arraycopy(fieldData, start,subFieldData,0,length);
            
            if(charSetCode.equals("VISCII"))
            {
               
                value = new String (VisciiEncoding.getVisciiUnicode(subFieldData),"UTF-16");
              
            }
            else
            {
                value = new String(subFieldData, charSetCode);
            }
        } catch (Exception e) {
            // no exception..
        }
        return value;
    }
    
    public String getFieldDataString(String charsetCode,
            String defaultValue) { // String으로 값 리턴.

        String value = null;
        
        if(charsetCode == null)
            charsetCode = DeviceInfo.getCharSet();
        
        // An empty field and a failed decode both fall back to defaultValue.
        if( fieldData == null || fieldData.length <=0)
            return defaultValue;
                    
        try 
        {
            if(charsetCode.equals("VISCII")){
                value = new String (VisciiEncoding.getVisciiUnicode(fieldData),"UTF-16");
            }
            else
            {
                value = new String(fieldData, charsetCode);
            }
        } catch (Exception e) {
            Log.e(TAG, ""+e.getMessage());
        }

        if(value != null)
            return value;
        else
            return defaultValue;
    }

    // 순수한 네이티브 ContentManager 기능을 이용.

    /**
     * 단일 필드에 대해 String으로 가져옴
     * <pre>
     * 해당 필드에서 문자열로 가져옴.
     * 값이 존재하지 않으면 null을 리턴한다.
     *
     * </pre>
     * @param fieldId 콘텐츠 트리에서 검색할 필드아이디
     * @return fieldId에 해당하는 값이 존재하지 않으면 null, 존재하면 문자열 리턴.
     */
    public String getFieldValueString(int fieldId) {
        String value=null;
        // This overload always decodes with the device charset.
        String charSetCode= DeviceInfo.getCharSet();

        JniManager contentManager = JniManager.get();

        try 
        {
            int rtn=parseRetrunInfo(contentManager.getFieldData(fieldId));          
            // The value stays null when the code is negative, the reply is malformed or the field
            // is empty.
            if(rtn>=0 && getFieldSize()>0)
            {
                if(charSetCode.equals("VISCII"))
                    value = new String (VisciiEncoding.getVisciiUnicode(fieldData),"UTF-16");
                else
                    value = new String(fieldData, charSetCode);
            }
        } catch (Exception e) {
            Log.e(TAG, ""+e.getMessage());
        }

        return value;
    }

    /**
     * 단일 필드에 대해 String으로 가져옴
     * <pre>
     * 해당 필드에서 문자열로 가져옴.
     * charsetCode가 null 이면 device의 char set으로 변환함.
     * charsetCode가 존재하면 해당 charset으로 문자열을 변환함.
     * </pre>
     * @param fieldId 콘텐츠 트리에서 검색할 필드아이디
     * @param charsetCode 가져올 문자열의 문자셋 종류. 만약 null이면 device의 charSet으로 설정함.
     * @return fieldId에 해당하는 값이 존재하지 않으면 null, 존재하면 문자열 리턴.
     */
    public String getFieldValueString(int fieldId, String charsetCode) {
        String value=null;
        
        if(charsetCode == null){
            charsetCode = DeviceInfo.getCharSet();
        }
        JniManager contentManager = JniManager.get();
        
        try 
        {
            int rtn=parseRetrunInfo(contentManager.getFieldData(fieldId));

            if(rtn>=0 && getFieldSize()>0)
            {
                if(charsetCode.equals("VISCII"))
                {
                    value = new String (VisciiEncoding.getVisciiUnicode(fieldData),"UTF-16");
                }
                else
                {
                    value = new String(fieldData, charsetCode);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, ""+e.getMessage());
        }
        return value;
    }

    /**
     * 단일 필드에 대해 String으로 가져옴
     * <pre>
     * 해당 필드에서 문자열로 가져옴.
     * charsetCode가 null 이면 device의 char set으로 설정됨.
     * defaultValue가 null이면 fieldId 데이터가 정상적이지 않으면 null을 리턴함.
     * defaultValue가 값이 존재하면 fieldId 데이터가 정상적이지 않으면 defaultValue 리턴.
     * charsetCode가 존재하면 해당 charset으로 문자열을 변환함.
     * </pre>
     * @param fieldId 콘텐츠 트리에서 검색할 필드아이디
     * @param charsetCode 가져올 문자열의 문자셋 종류. 만약 null이면 디바이스의 기본 설정값으로 설정.
     * @param defaultValue 만약 해당 fieldId에 값이 없으면 defaultValue를 설정함.
     * @return fieldId에 해당하는 값이 존재하지 않으면 defaultValue값 존재하면 문자열 리턴.
     */
    public String getFieldValueString(int fieldId, String charsetCode,
            String defaultValue) {

        String value=null;
        
        if(charsetCode == null){
            charsetCode = DeviceInfo.getCharSet();
        }
        
        JniManager contentManager = JniManager.get();
        
        try 
        {
            int rtn = parseRetrunInfo(contentManager.getFieldData(fieldId));
            
            if(rtn>=0 && getFieldSize()>0)
            {
                if(charsetCode.equals("VISCII")){
                    value = new String (VisciiEncoding.getVisciiUnicode(fieldData),"UTF-16");
                }
                else
                {
                    value = new String(fieldData, charsetCode);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, ""+e.getMessage());
        }
        if(value==null)
            return defaultValue;
        else
            return value;

    }
    
    /**
     * 단일 필드에 대해 INTEGER type으로 가져옴
     * <pre>
     * 해당 필드에서 INTEGER type으로 가져옴.
     * 값이 존재하지 않으면 -1 리턴.
     * 필드의 바이트들을 big-endian 순서로 int형으로 변환함.
     * </pre>
     * @param fieldId 콘텐츠 트리에서 검색할 필드아이디
     * @return 해당 Content 필드값이 존재하지 않으면 -1,
     *         존재하면 fieldId에 해당하는 값 리턴(INTEGER)
     */
    public int getFieldValueInt(int fieldId) {

        // -1 means both no value and a stored value of -1.
        int value=-1;

        JniManager contentManager = JniManager.get();

        int rtn=parseRetrunInfo(contentManager.getFieldData(fieldId));
        
        if(rtn>=0)
        {
            if(getFieldSize()>0)
            {
                value=byte2int(fieldData);
            }
        }

        return value;
    }

    /**
     * 단일 필드에 대해 byte array로 가져옴
     * <pre>
     * 해당 필드에서 BYTE type으로 가져옴.
     * 값이 존재하지 않으면 null 리턴.
     * </pre>
     * @param fieldId 콘텐츠 트리에서 검색할 필드아이디
     * @return 해당 Content 필드값이 존재하지 않으면 null,
     *         존재하면 fieldId에 해당하는 값 리턴.(byte array)
     */
    public byte[] getFieldValueByteArray(int fieldId) {
        byte[] value=null;
        JniManager contentManager = JniManager.get();
        
        int rtn=-1;
        
        rtn=parseRetrunInfo(contentManager.getFieldData(fieldId));
        
        if(rtn>=0)
        {
            if(getFieldSize()>0)
            {
                // This hands out the parser's own array, not a copy. A later parse assigns a new
                // array, so this one is not overwritten.
                value= fieldData;
            }
        }
        return value;
    }
    
    
    /**
     * returnCode and fieldSize keep their last values.
     */
    public void release() {
        fieldData=null;
        subFieldData=null;
    }
    
    /**
     * Big-endian, each byte read unsigned: {0x01, 0x02} gives 258 and {0xff, 0xff, 0xff, 0xff}
     * gives -1. An empty array gives 0.
     */
    int byte2int(byte[] value) {
        int sum=0,i;
        
      //변환 로직
        for(i=0;i<value.length;i++)
        {
            int tmp =value[i];
            // This turns a negative byte into its unsigned value, 256 + tmp: -1 becomes (1 ^ 0xff)
            // + 1 = 255, and -128 becomes 128.
            if(tmp < 0)
                tmp =( (tmp*-1) ^ 0xff) + 1;
            sum = sum + ( tmp << (8 * (value.length - i - 1)));
        }
        return sum;
    }
}
//end of class
