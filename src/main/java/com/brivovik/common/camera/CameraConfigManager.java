package com.brivovik.common.camera;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.Log;

import com.brivovik.common.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 
 * 업	무 : 카메라 설정 변경
 */
public class CameraConfigManager
{
	private static final String TAG = CameraConfigManager.class.getName();

	private static final int TEN_DESIRED_ZOOM = 27;
	private static final Pattern COMMA_PATTERN = Pattern.compile(",");
	private static final Point mPtMinPreviewRes = new Point( 480, 320 );		//미리보기 최소 해상도

	private static int mPreviewFormat = -1;

	public static boolean setCameraDefault(Camera camera) {
		if (camera == null)
			return false;

		Parameters parameters = camera.getParameters();

		if (parameters == null)
			return false;

		setParamsPreviewFormat(parameters, ImageFormat.NV21);

		// This device model uses auto focus; all others try macro first.
		String DEVICE_BRAND = DeviceInfo.getBrand();
		String DEVICE_MODEL = DeviceInfo.getModel(); 

		if (DEVICE_BRAND != null && DEVICE_MODEL != null && DEVICE_BRAND.toUpperCase().equals("IRIVER") && DEVICE_MODEL.toUpperCase().equals("ILT-MX100")) {
			setParamsFocusMode(parameters, Parameters.FOCUS_MODE_AUTO);
		} else {
			if (!setParamsFocusMode(parameters, Parameters.FOCUS_MODE_MACRO)) {
				setParamsFocusMode(parameters, Parameters.FOCUS_MODE_AUTO);
			}
		}

		setParamsFlashMode(parameters,Parameters.FLASH_MODE_OFF);

		camera.setParameters(parameters);

		mPreviewFormat = getPreviewFormat( camera );
		return true;
	}

	/**
	 * 
	 * 업		무 : 카메라 설정 변경
	 * 함		수 : public static Point getPreviewResolution(Camera camera) [카메라 설정 변경]
	 * 함수설명 : 미리보기 해상도 가져오기
	 */
	public static Point getPreviewResolution(Camera camera) {
		if (camera == null)
			return null;
		Size size = camera.getParameters().getPreviewSize();

		return new Point(size.width, size.height);
	}

	/**
	 * 
	 * 업		무 : 카메라 설정 변경
	 * 함		수 : public static Point getPictureResolution(Camera camera) [카메라 설정 변경]
	 * 함수설명 : 사진 해상도 가져오기
	 */
	public static Point getPictureResolution(Camera camera) {
		if (camera == null)
			return null;
		Size size = camera.getParameters().getPictureSize();

		return new Point(size.width, size.height);
	}

	/**
	 * 
	 * 업		무 : 카메라 설정 변경
	 * 함		수 : public static int getPreviewFormat(Camera camera) [카메라 설정 변경]
	 * 함수설명 : 미리보기 형식 가져오기
	 */
	public static int getPreviewFormat(Camera camera) {
		if (camera == null)
			return -1;
		return camera.getParameters().getPreviewFormat();
	}

	public static int getPreviewFormat()
	{
		return mPreviewFormat;
	}

	/**
	 * 
	 * 업		무 : 카메라 설정 변경
	 * 함		수 : public static boolean setParamsPreviewFormat(Parameters parameters, int previewFormat) [카메라 설정 변경]
	 * 함수설명 : 미리보기 형식 설정
	 */
	public static boolean setParamsPreviewFormat(Parameters parameters, int previewFormat) {
		if (parameters == null)
			return false;

		List<Integer> supportedPreviewFormats = parameters.getSupportedPreviewFormats();
		if (supportedPreviewFormats != null && !supportedPreviewFormats.isEmpty() && supportedPreviewFormats.contains(previewFormat)) {
			parameters.setPreviewFormat(previewFormat);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * 업		무 : 카메라 설정 변경
	 * 함		수 : public static boolean setPreviewFormat(Camera camera, int previewFormat) [카메라 설정 변경]
	 * 함수설명 : 미리보기 형식 설정
	 */
	public static boolean setPreviewFormat(Camera camera, int previewFormat) {
		if (camera == null)
			return false;

		Parameters parameters = camera.getParameters();
		if (!setParamsPreviewFormat(parameters, previewFormat))
			return false;

		try {
			camera.setParameters(parameters);
			mPreviewFormat = previewFormat;
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * 
	 * 업		무 : 카메라 설정 변경
	 * 함		수 : private static boolean setParamsPictureFormat(Parameters parameters, int pictureFormat) [카메라 설정 변경]
	 * 함수설명 : 사진 형식 설정
	 */
	private static boolean setParamsPictureFormat(Parameters parameters, int pictureFormat) {
		if (parameters == null)
			return false;
		List<Integer> supportedPictureFormats = parameters.getSupportedPictureFormats();
		if (supportedPictureFormats != null && !supportedPictureFormats.isEmpty() && supportedPictureFormats.contains(pictureFormat)) {
			parameters.setPictureFormat(pictureFormat);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * 업		무 : 카메라 설정 변경
	 * 함		수 : public static boolean setPictureFormat(Camera camera, int pictureFormat) [카메라 설정 변경]
	 * 함수설명 : 사진 형식 설정
	 */
	public static boolean setPictureFormat(Camera camera, int pictureFormat) {
		if (camera == null)
			return false;

		Parameters parameters = camera.getParameters();
		if (!setParamsPictureFormat(parameters, pictureFormat))
			return false;

		try {
			camera.setParameters(parameters);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * 
	 * 업		무 : 카메라 설정 변경
	 * 함		수 : public static Size getBestPreviewSize(Camera camera, int nWidth, int nHeight) [카메라 설정 변경]
	 * 함수설명 : 미리보기 최적해상도 구하기
	 */
	public static Size getBestPreviewSize(Camera camera, int nWidth, int nHeight) {
		if (camera == null)
			return null;

		Parameters parameters = camera.getParameters();
		if (parameters == null)
			return null;

		Size bestSize = null;
		List<Size> sizeList = parameters.getSupportedPreviewSizes();
		
		for (Size s : sizeList)
		{
			if (s.width <= nWidth && s.height <= nHeight) {
				if (bestSize != null) {
					int size = bestSize.width * bestSize.height;
 
					if (s.width * s.height > size) {
						bestSize = s;
					}
 				} else {
					bestSize = s;
				}
			}
			
			Log.e(TAG, "support : " + s.width + ", " + s.height);
		}

		if (bestSize != null)
			Log.e(TAG, "result : " + bestSize.width + ", " + bestSize.height);

		return bestSize;
	}

	// Closest supported size by width + height distance.
	public static Size getBestPreviewSize2( Camera camera, int ptWidth, int ptHeight )
	{
		if (camera == null)
			return null;

		Parameters parameters = camera.getParameters();
		if (parameters == null)
			return null;
		
		Size ptRet = null;
		List<Size> listSize = parameters.getSupportedPreviewSizes();
		
		int nBestDis = Integer.MAX_VALUE;
		int nCurDis = 0;
		for (Size s : listSize)
		{
			nCurDis = Math.abs(s.width - ptWidth) + Math.abs(s.height - ptHeight);
			if( nCurDis == 0 ) {
				ptRet = s;
				break;
			}
			else if( nCurDis < nBestDis )
			{
				ptRet = s;
				nBestDis = nCurDis;
			}
		}

		return ptRet;
	}
	
	// Closest supported size by width + height distance, skipping sizes below the minimum.
	public static Size getBestPreviewSize2( Camera camera, int ptWidth, int ptHeight, int ptMinWidth, int ptMinHeight )
	{
		if (camera == null)
			return null;

		Parameters parameters = camera.getParameters();
		if (parameters == null)
			return null;
		
		Size ptRet = null;
		List<Size> listSize = parameters.getSupportedPreviewSizes();
		
		int nBestDis = Integer.MAX_VALUE;
		int nCurDis = 0;
		for (Size s : listSize)
{			
			if( s.width < ptMinWidth
				|| s.height < ptMinHeight)
			{
				continue;
			}
			
			nCurDis = Math.abs(s.width - ptWidth) + Math.abs(s.height - ptHeight);
			if( nCurDis == 0 ) {
				ptRet = s;
				break;
			}
			else if( nCurDis < nBestDis )
			{
				ptRet = s;
				nBestDis = nCurDis;
			}
		}

		return ptRet;
	}

	public static Size getMaxPreviewSize(Camera camera) {
		Parameters parameters = camera.getParameters();

		if (parameters == null)
			return null;

		Size bestSize = null;
		List<Size> sizeList = parameters.getSupportedPreviewSizes();

		for (Size s : sizeList)
		{
			if (bestSize != null) {
				int size = bestSize.width * bestSize.height;

				if (s.width * s.height > size) {
					bestSize = s;
				}
			} else
				bestSize = s;
		}

		return bestSize;
	}

	/**
	 * 
	 * 업		무 : 카메라 설정 변경
	 * 함		수 : public static boolean setBestPreviewResolution(Camera camera, Point bestResolution) [카메라 설정 변경]
	 * 함수설명 : 최적미리보기 해상도설정
	 */
	public static boolean setBestPreviewResolution(Camera camera, Point bestResolution) {
		if (camera == null)
			return false;

		Parameters parameters = camera.getParameters();
		Size bestSize = getBestPreviewSize2(camera, bestResolution.x, bestResolution.y, mPtMinPreviewRes.x, mPtMinPreviewRes.y );
		try {
			parameters.setPreviewSize(bestSize.width, bestSize.height);
			camera.setParameters(parameters);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * 
	 * 업		무 : 카메라 설정 변경
	 * 함		수 : public static boolean setPreviewResolution(Camera camera, Point bestResolution) [카메라 설정 변경]
	 * 함수설명 : 미리보기 해상도설정
	 */
	public static boolean setPreviewResolution(Camera camera, Point bestResolution) {
		if (camera == null)
			return false;

		Parameters parameters = camera.getParameters();
		try {
			parameters.setPreviewSize(bestResolution.x, bestResolution.y);
			camera.setParameters(parameters);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * 
	 * 업		무 : 카메라 설정 변경
	 * 함		수 : public static boolean setParamsFocusMode(Parameters parameters, String focusMode) [카메라 설정 변경]
	 * 함수설명 : 포커스 모드설정
	 */
	public static boolean setParamsFocusMode(Parameters parameters, String focusMode) {
		if (parameters == null)
			return false;

		List<String> supportedFocusModes = parameters.getSupportedFocusModes();
		if (supportedFocusModes != null && !supportedFocusModes.isEmpty() && supportedFocusModes.contains(focusMode)) {
			parameters.setFocusMode(focusMode);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * 업		무 : 카메라 설정 변경
	 * 함		수 : public static boolean setFocusMode(Camera camera, String focusMode) [카메라 설정 변경]
	 * 함수설명 : 포커스 모드설정
	 */
	public static boolean setFocusMode(Camera camera, String focusMode) {
		if (camera == null)
			return false;

		Parameters parameters = camera.getParameters();
		if (!setParamsFocusMode(parameters, focusMode))
			return false;

		try {
			camera.setParameters(parameters);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * 
	 * 업		무 : 카메라 설정 변경
	 * 함		수 : public static boolean setParamsFlashMode(Parameters parameters, String flashMode) [카메라 설정 변경]
	 * 함수설명 : 플래시 모드 설정
	 */
	public static boolean setParamsFlashMode(Parameters parameters, String flashMode) {
		{
			if (parameters == null)
				return false;
			
			List<String> supportedFlashModes = parameters.getSupportedFlashModes();
			if (supportedFlashModes != null && !supportedFlashModes.isEmpty() && supportedFlashModes.contains(flashMode)) {
				parameters.setFlashMode(flashMode);
				return true;
			} else {
				return false;
			} 
		}
	}

	/**
	 * 
	 * 업		무 : 카메라 설정 변경
	 * 함		수 : public static boolean setFlashMode(Camera camera, String flashMode) [카메라 설정 변경]
	 * 함수설명 : 플래시 모드 설정
	 */
	public static boolean setFlashMode(Camera camera, String flashMode) {
		if (camera == null)
			return false;

		Parameters parameters = camera.getParameters();
		if (!setParamsFlashMode(parameters, flashMode))
			return false;

		try {
			camera.setParameters(parameters);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	public static void setFlash(Camera camera, boolean onFlash) {
		if (camera == null)
			return;

		final Parameters params = camera.getParameters();

		if (onFlash) {
			params.setFlashMode(Parameters.FLASH_MODE_TORCH);
		} else {
			params.setFlashMode(Parameters.FLASH_MODE_OFF);
		}

		try{
			camera.setParameters(params);
		}
		catch (RuntimeException re) {
		}

	}

	public static int getFlashMode(Camera camera) {
		if (camera == null)
			return -1;

		int flashMode = -1;

		try{
			Parameters params = camera.getParameters();
			String flashStr =  params.getFlashMode();

			if(flashStr != null) {

				if(flashStr.equals(Parameters.FLASH_MODE_OFF))
					flashMode = 0;
				else
					flashMode = 1;
			}
		}
		catch(RuntimeException re){

		}

		return flashMode;
	}

	public static boolean isSupportFlash(Camera camera)
	{
		if (camera == null)
			return false;

		Parameters parameters = camera.getParameters();
		List<String> supportedFlashModes = parameters.getSupportedFlashModes();
		return (supportedFlashModes != null && !supportedFlashModes.isEmpty() );
	}

	/**
	 * 
	 * 업		무 : 카메라 설정 변경
	 * 함		수 : private static boolean setParamsCameraRotation(Parameters parameters, int rotation) [카메라 설정 변경]
	 * 함수설명 : 화면회전 설정
	 */
	private static boolean setParamsCameraRotation(Parameters parameters, int rotation) {
		if (parameters == null)
			return false;

		ArrayList<Integer> list = new ArrayList<Integer>(4);

		list.add(0);
		list.add(90);
		list.add(180);
		list.add(270);

		if (!list.contains(rotation))
			return false;

		try {
			parameters.setRotation(rotation);
			return true;
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "" + e.getMessage());
			return false;
		}
	}

	/**
	 * 
	 * 업		무 : 카메라 설정 변경
	 * 함		수 : public static boolean setCameraRotation(Camera camera, int rotation) [카메라 설정 변경]
	 * 함수설명 : 화면회전 설정
	 */
	public static boolean setCameraRotation(Camera camera, int rotation) {
		if (camera == null)
			return false;

		Parameters parameters = camera.getParameters();
		if (!setParamsCameraRotation(parameters, rotation))
			return false;

		try {
			camera.setParameters(parameters);
			return true;
		} catch (RuntimeException e) {
			Log.e(TAG, "" + e.getMessage());
			return false;
		}
	}

	/**
	 * 
	 * 업		무 : 카메라 설정 변경
	 * 함		수 : public static int getMaxZoom(Camera camera) [카메라 설정 변경]
	 * 함수설명 : 최대 Zoom값 구하기
	 */
	public static int getMaxZoom(Camera camera) {
		int maxZoom = 0;
		if (camera == null)
			return maxZoom;

		Parameters parameters = camera.getParameters();
		if (parameters == null)
			return maxZoom;

		if (!isSupportZoom(parameters))
			return maxZoom;

		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			String strMaxZoom = parameters.get("max-zoom");
			if (strMaxZoom != null) {
				try {
					maxZoom = Integer.parseInt(strMaxZoom);
				} catch (NumberFormatException exception) {
					maxZoom = 0;
				}
			}
		} else {
			maxZoom = parameters.getMaxZoom();
		}

		return maxZoom;
	}

	/**
	 * 
	 * 업		무 : 카메라 설정 변경
	 * 함		수 : public static List<Integer> getZoomList(Camera camera) [카메라 설정 변경]
	 * 함수설명 : zoom값 리스트 구하기
	 */
	public static List<Integer> getZoomList(Camera camera) {
		if (camera == null)
			return null;

		Parameters parameters = camera.getParameters();
		if (parameters == null)
			return null;

		if (!isSupportZoom(parameters))
			return null;

		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			List<Integer> zoomList = new ArrayList<Integer>();

			String value = parameters.get("mot-zoom-values");
			if (value == null) {
				return null;
			}

			String[] rates = COMMA_PATTERN.split(value);
			String strRate;
			for (int i = 0; i < rates.length; i++) {
				strRate = rates[i].trim();

				try {
					zoomList.add(Integer.parseInt(strRate));
				} catch (Exception e) {
					continue;
				}
			}

			return zoomList;
		}

		return parameters.getZoomRatios();
	}

	public static boolean isSupportZoom(Camera camera) {
		if (camera == null)
			return false;

		Parameters parameters = camera.getParameters();

		return isSupportZoom(parameters);		
	}

	private static boolean isSupportZoom(Parameters parameters) {
		if (parameters == null)
			return false;

		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			String value = parameters.get("zoom-supported");

			if (value == null) {
				return false;
			}

			boolean isSupport = false;
			try {
				isSupport = Boolean.parseBoolean(value);
			} catch (Exception e) {
				return false;
			}

			return isSupport;
		} else {
			return parameters.isZoomSupported();
		}
	}

	public static boolean setZoonIn(Camera camera) {
		if (camera == null)
			return false;

		Parameters parameters = camera.getParameters();
		if (!isSupportZoom(parameters))
			return false;

		int nCurZoom = 0;
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			String value = parameters.get("zoom");

			try {
				nCurZoom = Integer.parseInt(value);
			} catch (Exception e) {
				return false;
			}
		} else {
			nCurZoom = parameters.getZoom();
		}

		int zoom = nCurZoom + 1;

		if (zoom <= getMaxZoom(camera)) {
			Log.e(TAG, "setZoonIn " + zoom + ", " + nCurZoom);
			return setZoom(camera, zoom);
		}

		return false;
	}

	public static boolean setZoonOut(Camera camera) {
		if (camera == null)
			return false;

		Parameters parameters = camera.getParameters();
		if (!isSupportZoom(parameters))
			return false;

		int nCurZoom = 0;
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			String value = parameters.get("zoom");

			try {
				nCurZoom = Integer.parseInt(value);
			} catch (Exception e) {
				return false;
			}
		} else {
			nCurZoom = parameters.getZoom();
		}

		int zoom = nCurZoom - 1;

		getMaxZoom(camera);
		if (zoom >= 0) {
			Log.e(TAG, "setZoonOut " + zoom + ", " + nCurZoom);
			return setZoom(camera, zoom);
		}

		return false;
	}

	public static boolean setZoomStop(Camera camera) {
		if (camera == null)
			return false;

		Parameters parameters = camera.getParameters();
		if (!isSupportZoom(parameters))
			return false;

		try {
			parameters.set("zoom-action", "zoom-stop");
			camera.setParameters(parameters);
			return true;
		} catch (RuntimeException e) {
			Log.e(TAG, "" + e.getMessage());
			return false;
		}
	}

	public static boolean setZoomSpeed(Camera camera, int speed) {
		if (camera == null)
			return false;

		Parameters parameters = camera.getParameters();
		if (!isSupportZoom(parameters))
			return false;

		try {
			parameters.set("zoom-speed", speed);
			camera.setParameters(parameters);
			return true;
		} catch (RuntimeException e) {
			Log.e(TAG, "" + e.getMessage());
			return false;
		}
	}

	public static boolean setZoom(Camera camera, int zoom) {
		if (camera == null)
			return false;

		Parameters parameters = camera.getParameters();
		if (!isSupportZoom(parameters))
			return false;

		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			parameters.set("zoom", String.valueOf(zoom));
		} else {
			parameters.setZoom(zoom);
		}

		try {
			camera.setParameters(parameters);
			return true;
		} catch (RuntimeException e) {
			Log.e(TAG, "" + e.getMessage());
			return false;
		}
	}

	public static int getZoom(Camera camera) {
		if (camera == null) {
			return 0;
		}
		Parameters parameters = camera.getParameters();
		if (!isSupportZoom(parameters))
			return 0;

		int curZoom = 0;
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			String value = parameters.get("zoom");

			try {
				curZoom = Integer.parseInt(value);
			} catch (Exception e) {
				curZoom = 0;
			}
		} else {
			curZoom = parameters.getZoom();
		}

		return curZoom;
	}

	/**
	 * 
	 * 업		무 : 카메라 설정 변경
	 * 함		수 : public static String[] getSupportedPreviewSizes(Camera camera, String format) [카메라 설정 변경]
	 * 함수설명 : 지원하는 미리보기 형식정보 구하기
	 */
	public static String[] getSupportedPreviewSizes(Camera camera, String format) {
		if (camera == null)
			return null;

		Parameters parameters = camera.getParameters();

		if (parameters == null)
			return null;

		List<Size> previewSizeList = parameters.getSupportedPreviewSizes();
		if (previewSizeList.size() <= 0) {
			previewSizeList.add(parameters.getPreviewSize());
		}

		if (previewSizeList.size() > 0) {
			String[] previewStrSizes = new String[previewSizeList.size()];

			int idx = 0;
			for (Size size : previewSizeList) {
				previewStrSizes[idx] = String.format(format, size.width, size.height);
				idx++;
			}

			return previewStrSizes;
		}

		return null;
	}

	/**
	 * 
	 * 업		무 : 카메라 설정 변경
	 * 함		수 : public static Point getPreviewResolutionByIndex(Camera camera, int idx) [카메라 설정 변경]
	 * 함수설명 : 미리보기 해상도구하기
	 */
	public static Point getPreviewResolutionByIndex(Camera camera, int idx)
	{
		if (camera == null)
			return null;

		Parameters parameters = camera.getParameters();

		if (parameters == null)
			return null;

		List<Size> previewSizeList = parameters.getSupportedPreviewSizes();
		if (previewSizeList.size() > idx) {
			return new Point(previewSizeList.get(idx).width, previewSizeList.get(idx).height);
		}

		return null;
	}

	/**
	 * 
	 * 업		무 : 카메라 설정 변경
	 * 함		수 : public static int getPreviewIndexByResolution(Camera camera, Point bestResolution) [카메라 설정 변경]
	 * 함수설명 : 미리보기 해상도가 있는 위치 얻기
	 */
	public static int getPreviewIndexByResolution(Camera camera, Point bestResolution)
	{
		if (camera == null)
			return -1;

		Parameters parameters = camera.getParameters();

		if (parameters == null)
			return -1;

		List<Size> previewSizeList = parameters.getSupportedPreviewSizes();

		if (previewSizeList.size() > 0) {
			int idx = 0;
			for (Size size : previewSizeList) {

				if( size.width == bestResolution.x && size.height == bestResolution.y ) {
					return idx;
				}

				idx++;
			}
		}

		return -1;
	}

	public static String getCameraInfo(Camera camera) {
		if (camera == null)
			return "";

		String infoString = "";

		Camera.Parameters parameters = camera.getParameters();

		parameters.getPreviewFormat();

		//사진포멧
		int pictureFormat = parameters.getPictureFormat();
		
		//미리보기 프레임비율
		int previewFrameRate = parameters.getPreviewFrameRate();
		
		//미리보기사진크기
		Camera.Size previewSize =  parameters.getPreviewSize();
		
		//사진크기
		Camera.Size pictureSize = parameters.getPictureSize();

		//미리보기포멧
		String frameFormat = parameters.get("preview-format");
		String focusMode = parameters.getFocusMode();
		String zoom = parameters.get("zoom");

		if(zoom == null)
			zoom = "";

		if(frameFormat == null)
			frameFormat = "";

		if(focusMode == null)
			focusMode = "";
		
		infoString = infoString + "Picture Format : " + pictureFormat + "\r\n";
		infoString = infoString + "Preview Format : " + frameFormat + "\r\n";
		infoString = infoString + "Picture Size : " + Integer.toString(pictureSize.width) + "*" + Integer.toString(pictureSize.height) + "\r\n";
		infoString = infoString + "Preview Size : " + Integer.toString(previewSize.width) + "*" + Integer.toString(previewSize.height) + "\r\n";
		infoString = infoString + "Preview Frame Rate : " + previewFrameRate + "\r\n";
		infoString = infoString + "Focus Mode : " + focusMode + "\r\n";
		infoString = infoString + "Zoom : " + zoom + "\r\n";

		return infoString;
	}


}
