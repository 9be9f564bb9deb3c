/*
 * Drives the face library wrapper end to end: global setup and parameters, image loading and YUV
 * conversion, detection, per-face attributes and crops, and templates. Pictures come from
 * FaceImages, so expected positions follow from the drawn geometry. IFace.getInstance() is
 * initialised before each test and a fresh FaceHandler made, but handler parameters set within a
 * test stay in force for the rest of it, which is why detectFaces puts the confidence threshold
 * back. Failures are checked by their IFaceExceptionCode through codeOf.
 */
package com.bribetra.iface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bribetra.commons.geom.PointF;
import com.bribetra.commons.img.RawBGRImage;
import com.bribetra.commons.img.RawImage;
import com.bribetra.iface.enums.FaceAttributeDependenciesStatus;
import com.bribetra.iface.enums.FaceAttributeId;
import com.bribetra.iface.enums.FaceAttributeRangeStatus;
import com.bribetra.iface.enums.FaceCropMethod;
import com.bribetra.iface.enums.FaceFeatureId;
import com.bribetra.iface.enums.GlobalParameter;
import com.bribetra.iface.enums.IFaceExceptionCode;
import com.bribetra.iface.enums.ImageSaveType;
import com.bribetra.iface.enums.LoggerSeverityLevel;
import com.bribetra.iface.enums.Parameter;
import com.bribetra.iface.enums.SegmentationImageType;

import org.junit.Before;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** The face wrapper over the iface stand-in, as a caller uses it. */
public class FaceTest {

	private IFace iface;
	private FaceHandler handler;

	@Before
	public void setUp() {
		iface = IFace.getInstance();
		iface.init();
		handler = new FaceHandler();
	}

	/**
	 * Runs the call and returns the code of the IFaceException it throws; a call that returns
	 * normally fails the test.
	 */
	private static IFaceExceptionCode codeOf(Runnable call) {
		try {
			call.run();
		} catch (IFaceException e) {
			return e.getCode();
		}
		fail("no IFaceException");
		// Not reached, since fail throws an AssertionError; Java still needs a return here.
		return null;
	}

	@Test
	public void setUpVersionParamsLoggerAndLicence() throws Exception {
		assertEquals("IFace 1.0.0", iface.getVersion().toString());
		assertEquals("IFace stand-in", IFace.getProductString());
		assertTrue(iface.getHardwareId().startsWith("HW-"));

		iface.setParam(GlobalParameter.THREAD_NUM, "4");
		assertEquals("4", iface.getParam(GlobalParameter.THREAD_NUM));
		handler.setParam(Parameter.FACEDET_CONFIDENCE_THRESHOLD, "6000");
		assertEquals("6000", handler.getParam(Parameter.FACEDET_CONFIDENCE_THRESHOLD));
		// Handler parameters are per instance: a new handler still reports the default 5000.
		assertEquals("5000", new FaceHandler().getParam(Parameter.FACEDET_CONFIDENCE_THRESHOLD));
		assertTrue(handler.getParam(Parameter.GET_LIST_OF_ALL_PARAMS).contains("img.background_color"));
		assertEquals(IFaceExceptionCode.PARAM_NOT_FOUND, codeOf(() -> iface.getParam("no.such.param")));
		assertEquals(IFaceExceptionCode.PARAM_NOT_FOUND, codeOf(() -> handler.setParam("no.such.param", "1")));
		// A brightness condition must be numeric, so the word bright is refused as bad syntax.
		assertEquals(IFaceExceptionCode.PARAM_CONDITION_SYNTAX,
				codeOf(() -> handler.setParam(Parameter.FACE_ATTRIBUTE_COND_BRIGHTNESS, "bright")));

		File log = File.createTempFile("iface", ".log");
		// At level ERROR the first parameter error is written; at FATAL the second is expected to
		// be filtered out, so the file holds one line.
		iface.setLogger(LoggerSeverityLevel.ERROR, log.getPath());
		codeOf(() -> iface.getParam("no.such.param"));
		iface.setLogger(LoggerSeverityLevel.FATAL, log.getPath());
		codeOf(() -> iface.getParam("no.such.param"));
		assertEquals(1, Files.readAllLines(log.toPath()).size());
		assertTrue(Files.readAllLines(log.toPath()).get(0).contains("Parameter not found"));

		IFaceException refused = null;
		try {
			// The licence call is expected to fail with a message naming the licence, and licence
			// values stay unavailable afterwards.
			iface.initWithLicence("any licence".getBytes());
		} catch (IFaceException e) {
			refused = e;
		}
		assertEquals(IFaceExceptionCode.LICENSE_INTEGRATION_GENERIC, refused.getCode());
		assertTrue(refused.getMessage().contains("licence"));
		assertEquals(IFaceExceptionCode.LICENSE_INTEGRATION_GENERIC, codeOf(() -> iface.getLicenseValue("faces")));
	}

	@Test
	public void loadSaveAndConvertImages() throws Exception {
		byte[] png = FaceImages.oneFace();
		RawBGRImage image = iface.loadImageFromMemory(png);
		assertEquals(400, image.width);
		assertEquals(300, image.height);
		// Byte offset of pixel (160, 130), inside the drawn face and clear of eyes and mouth: (130
		// * 400 + 160) * 3 = 156480.
		int centre = (130 * 400 + 160) * 3;
		// The skin colour 224, 172, 105 stored blue first.
		assertArrayEquals(new byte[] {(byte) 105, (byte) 172, (byte) 224}, java.util.Arrays.copyOfRange(image.pixelData, centre, centre + 3));

		for (ImageSaveType type : ImageSaveType.values()) {
			RawBGRImage back = iface.loadImageFromMemory(iface.saveImageToMemory(image, type));
			assertEquals(type.name(), 400, back.width);
			assertEquals(type.name(), 300, back.height);
			// Byte centre + 2 is red; a tolerance of 8 around 224 allows for lossy formats.
			assertTrue(type.name(), Math.abs((back.pixelData[centre + 2] & 0xFF) - 224) < 8);
		}
		File file = File.createTempFile("face", ".png");
		Files.write(file.toPath(), png);
		assertArrayEquals(image.pixelData, iface.loadImage(file.getPath()).pixelData);
		assertEquals(IFaceExceptionCode.IO_LOAD_FILE, codeOf(() -> iface.loadImage("/no/such/image.png")));
		assertEquals(IFaceExceptionCode.PARAM_IMAGE_FORMAT, codeOf(() -> iface.loadImageFromMemory(new byte[] {1, 2, 3})));

		// 4 x 2 NV21 frame: grey left half (Y 60), light right half (Y 200), neutral chroma
		byte[] nv21 = {60, 60, (byte) 200, (byte) 200, 60, 60, (byte) 200, (byte) 200, (byte) 128, (byte) 128, (byte) 128, (byte) 128};
		RawBGRImage same = ConvertorYUV.getInstance().toBgrNV21(nv21, 4, 2, 0, false);
		assertEquals(4, same.width);
		// No rotation keeps 4 x 2, and grey Y 60 with neutral chroma gives 60 in the blue byte.
		assertEquals(60, same.pixelData[0]);
		RawBGRImage turned = ConvertorYUV.getInstance().toBgrNV21(nv21, 4, 2, 90, false);
		// A 90-degree turn swaps the sides to 2 x 4.
		assertEquals(2, turned.width);
		assertEquals(4, turned.height);
		assertEquals(60, turned.pixelData[0]);
		// Offset 3 * 2 * 3 = 18 is pixel (0, 3), the last row, which holds a right-half sample
		// (200) after the turn.
		assertEquals((byte) 200, turned.pixelData[3 * 2 * 3]);
		RawBGRImage mirrored = ConvertorYUV.getInstance().toBgrNV21(nv21, 4, 2, 0, true);
		// Mirroring brings the light right half to column 0.
		assertEquals((byte) 200, mirrored.pixelData[0]);
		assertEquals(IFaceExceptionCode.PARAM_GENERIC, codeOf(() -> ConvertorYUV.getInstance().toBgrNV21(nv21, 4, 2, 45, false)));
	}

	@Test
	public void detectFaces() throws Exception {
		byte[] two = FaceImages.twoFaces();
		Face[] faces = handler.detectFaces(two, 10, 1000, 5);
		assertEquals(2, faces.length);
		// The last argument caps the count, so 1 keeps one of the two faces.
		assertEquals(1, handler.detectFaces(two, 10, 1000, 1).length);
		// Raising the second argument from 10 to 100 drops the small face, which is 80 wide.
		assertEquals(1, handler.detectFaces(two, 100, 1000, 5).length);
		assertEquals(0, handler.detectFaces(FaceImages.png(FaceImages.canvas(200, 200)), 10, 1000, 5).length);
		// A threshold of 9500 rejects both drawn faces; 5000 is put back because the handler
		// serves the rest of this test.
		handler.setParam(Parameter.FACEDET_CONFIDENCE_THRESHOLD, "9500");
		assertEquals(0, handler.detectFaces(two, 10, 1000, 5).length);
		handler.setParam(Parameter.FACEDET_CONFIDENCE_THRESHOLD, "5000");

		// the large face takes 160 x 200 of 500 x 300, the small one 80 x 100
		assertEquals(2, handler.detectFacesOfArea(two, 0.05f, 5).length);
		// Area shares are 160 * 200 / 150000, about 0.21, and 80 * 100 / 150000, about 0.053, so
		// 0.05 kept both and 0.1 keeps only the large face.
		assertEquals(1, handler.detectFacesOfArea(two, 0.1f, 5).length);

		// (360, 130) lies inside the small face box, 320 to 400 by 80 to 180, while (250, 10) is
		// background, so no face is forced there.
		assertNotNull(handler.detectFaceForced(two, 360, 130));
		assertNull(handler.detectFaceForced(two, 250, 10));

		Face[] placed = handler.detectFacesAtPositions(two, new PointF[] {new PointF(120, 120)},
				new PointF[] {new PointF(120, 190)});
		assertEquals(1, placed.length);
		assertTrue(placed[0].getBasicInfo().getScore() > 6000);
		// Position arrays of different lengths are refused.
		assertEquals(IFaceExceptionCode.PARAM_GENERIC, codeOf(() -> handler.detectFacesAtPositions(two,
				new PointF[] {new PointF(1, 1)}, new PointF[0])));
	}

	@Test
	public void faceDetails() throws Exception {
		byte[] png = FaceImages.oneFace();
		Face face = handler.detectFaces(png, 10, 1000, 1)[0];

		FaceBasicInfo info = face.getBasicInfo();
		// Eye centres sit at x + 3w/10 and x + 7w/10, y + 2h/5 of the drawn face: 100 + 36 = 136,
		// 100 + 84 = 184, 60 + 60 = 120; the right eye is the one on the image's left.
		assertEquals(136, info.getRightEye().getX(), 2);
		assertEquals(120, info.getRightEye().getY(), 2);
		assertEquals(184, info.getLeftEye().getX(), 2);
		assertTrue(info.getScore() > 5000);

		FaceFeature[] features = face.getFeatures(FaceFeatureId.MOUTH_CENTER, FaceFeatureId.UNKNOWN);
		assertEquals(1, features.length);
		// The mouth bar top is 60 + 112 - 5 = 167 and its height 150 / 15 = 10, so its centre is
		// 172.
		assertEquals(172, features[0].getPos().getY(), 2);
		face.setFeatures(png, new FaceFeatureId[] {FaceFeatureId.RIGHT_EYE_CENTRE}, new PointF[] {new PointF(130, 121)}, 0);
		// A set feature replaces the detected one, updates the basic info and gets score 1.
		assertEquals(130, face.getBasicInfo().getRightEye().getX(), 0.01);
		assertEquals(1.0f, face.getFeatures(FaceFeatureId.RIGHT_EYE_CENTRE)[0].getScore(), 0);

		float brightness = face.getAttributeRaw(FaceAttributeId.BRIGHTNESS);
		assertTrue(brightness > 0.4f && brightness < 0.8f);
		// The scaled attribute is expected to equal raw * 20000 - 10000, so raw 0.6 would give
		// 2000.
		assertEquals(brightness * 20000 - 10000, face.getAttribute(FaceAttributeId.BRIGHTNESS), 1);
		assertEquals(54, face.getAttributeRaw(FaceAttributeId.EYE_DISTANCE), 2);
		assertEquals(1.0f, face.getAttributeRaw(FaceAttributeId.FACE_RELATIVE_AREA), 0.001);
		// The face box 120 x 150 = 18000 is 0.15 of the 400 x 300 = 120000 picture.
		assertEquals(0.15f, face.getAttributeRaw(FaceAttributeId.FACE_RELATIVE_AREA_IN_IMAGE), 0.01);
		assertEquals(IFaceExceptionCode.ALGORITHM_NOT_AVAILABLE, codeOf(() -> face.getAttribute(FaceAttributeId.AGE)));
		// Passing the expected code to getAttribute turns that failure into a null result.
		assertNull(face.getAttribute(FaceAttributeId.AGE, IFaceExceptionCode.ALGORITHM_NOT_AVAILABLE));
		assertEquals(IFaceExceptionCode.ALGORITHM_NOT_AVAILABLE, codeOf(() -> face.getAttributeRaw(FaceAttributeId.AGE)));
		// the failed queries leave the face free to be serialized from another thread
		assertNotNull(CompletableFuture.supplyAsync(face::serialize).get(10, TimeUnit.SECONDS));
		assertEquals(FaceAttributeRangeStatus.IN_RANGE, face.getAttributeRangeStatus(FaceAttributeId.BRIGHTNESS));
		handler.setParam(Parameter.FACE_ATTRIBUTE_COND_BRIGHTNESS, "5000,10000");
		// The condition string gives the bounds of the scaled value: a range above the value
		// reports TOO_LOW, one below it TOO_HIGH.
		assertEquals(FaceAttributeRangeStatus.TOO_LOW, face.getAttributeRangeStatus(FaceAttributeId.BRIGHTNESS));
		handler.setParam(Parameter.FACE_ATTRIBUTE_COND_BRIGHTNESS, "-10000,-5000");
		assertEquals(FaceAttributeRangeStatus.TOO_HIGH, face.getAttributeRangeStatus(FaceAttributeId.BRIGHTNESS));
		assertEquals(FaceAttributeDependenciesStatus.OK, face.getAttributeDependenciesStatus(FaceAttributeId.BRIGHTNESS));

		PointF[] rect = face.getCropRectangle(FaceCropMethod.TOKEN_FRONTAL);
		assertEquals(100, rect[0].getX(), 1);
		// TOKEN_FRONTAL spans the drawn box: left 100, bottom 60 + 150 = 210.
		assertEquals(210, rect[2].getY(), 1);
		handler.setParam(Parameter.FACE_CROP_FULLFRONTAL_EXTENDED_SCALE, "2");
		// Scale 2 grows the half width from 60 to 120 around centre 160, so the left edge is 160 -
		// 120 = 40.
		assertEquals(40, face.getCropRectangle(FaceCropMethod.FULL_FRONTAL_EXTENDED)[0].getX(), 1);

		RawBGRImage crop = face.getCropImage(FaceCropMethod.TOKEN_FRONTAL);
		assertEquals(120, crop.width, 1);
		assertEquals(150, crop.height, 1);
		assertEquals(crop.width, iface.loadImageFromMemory(face.getCropImage(FaceCropMethod.TOKEN_FRONTAL, ImageSaveType.PNG)).width);

		RawImage mask = face.getSegmentation(FaceCropMethod.TOKEN_FRONTAL, SegmentationImageType.MASK);
		assertEquals(1, mask.getChannelCount());
		assertEquals(0, mask.pixelData[0]);
		// The crop's corner lies outside the oval (0) and pixel (40, 100) inside it (255).
		assertEquals((byte) 255, mask.pixelData[100 * mask.width + 40]);
		assertEquals(4, face.getSegmentation(FaceCropMethod.TOKEN_FRONTAL, SegmentationImageType.MASKED_ALPHA).getChannelCount());
		assertNotNull(face.getSegmentation(FaceCropMethod.TOKEN_FRONTAL, SegmentationImageType.MASKED, ImageSaveType.BMP));
	}

	@Test
	public void templatesAndFaceCopies() throws Exception {
		Face[] faces = handler.detectFaces(FaceImages.twoFaces(), 10, 1000, 5);
		BufferedImage moved = FaceImages.canvas(400, 400);
		FaceImages.drawFace(moved, 200, 150, 160, 200, false);
		Face again = handler.detectFaces(FaceImages.png(moved), 10, 1000, 5)[0];

		byte[] large = faces[0].createTemplate();
		byte[][] batch = handler.createTemplateBatch(new Face[] {faces[1], again});
		// The large face redrawn on another canvas must still match above 95, and better than the
		// small, differently drawn face.
		assertTrue(handler.matchTemplate(large, batch[1]) > 95);
		assertTrue(handler.matchTemplate(large, batch[1]) > handler.matchTemplate(large, batch[0]));
		// TemplateInfo is expected to carry version 1.0 and the byte at index 5 of the template.
		assertEquals(new TemplateInfo(new Version(1, 0), large[5]), handler.getTemplateInfo(large));
		assertEquals(IFaceExceptionCode.VERIFICATION_CORRUPTED, codeOf(() -> handler.matchTemplate(large, new byte[10])));

		Face copy = Face.deserialize(faces[1].serialize(), handler);
		// A face rebuilt from its serialized bytes gives the same template as the batch made from
		// the original.
		assertArrayEquals(batch[0], copy.createTemplate());
		assertEquals(faces[1].getBasicInfo().getLeftEye().getX(), faces[1].clone().getBasicInfo().getLeftEye().getX(), 0);
		assertEquals(IFaceExceptionCode.VERIFICATION_CORRUPTED, codeOf(() -> Face.deserialize(new byte[] {1, 2}, handler)));
	}
}
