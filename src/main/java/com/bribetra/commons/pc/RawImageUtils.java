/*
 * Converts between this library's geometry and raw-pixel image types and their java.awt
 * counterparts. Points, dimensions and rectangles are rebuilt field by field. Images move between
 * BufferedImage and raw byte arrays of grayscale, BGR or BGRA pixels. An incoming AWT image that
 * is not already in the needed byte layout is first redrawn into a new BufferedImage of that type,
 * and that raster's byte array is then handed to the raw image constructor.
 */
package com.bribetra.commons.pc;

import com.bribetra.commons.Checks;
import com.bribetra.commons.geom.RotableRectangle;
import com.bribetra.commons.img.RawBGRAImage;
import com.bribetra.commons.img.RawBGRImage;
import com.bribetra.commons.img.RawGrayscaleImage;
import com.bribetra.commons.img.RawImage;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class RawImageUtils {

	public static Dimension awt(com.bribetra.commons.geom.Dimension dim){
		Checks.checkNotNull("dim", dim);
		return new Dimension(dim.width, dim.height);
	}
	
	public static com.bribetra.commons.geom.Dimension awt(Dimension dim){
		Checks.checkNotNull("dim", dim);
		return new com.bribetra.commons.geom.Dimension(dim.width, dim.height);
	}
	
	public static Point awt(com.bribetra.commons.geom.Point point){
		Checks.checkNotNull("point", point);
		return new Point(point.x, point.y);
	}
	
	public static com.bribetra.commons.geom.Point awt(Point point){
		Checks.checkNotNull("point", point);
		return new com.bribetra.commons.geom.Point(point.x, point.y);
	}
	
	/**
	 * The result is the axis-aligned bounding box of the four corners: it starts as a zero-size
	 * rectangle at point1 and grows with each add. For example, a diamond with corners (5,0),
	 * (10,5), (5,10) and (0,5) gives x=0, y=0, width=10, height=10.
	 */
	public static Rectangle rect(RotableRectangle rect){
		Checks.checkNotNull("rect", rect);
		Rectangle result =  new Rectangle(awt(rect.point1));
		result.add( awt(rect.point2));
		result.add( awt(rect.point3) );
		result.add( awt(rect.point4) );
		return result;
	}
	
	/**
	 * With y growing downward, the corners run clockwise from the top-left: top-left, top-right,
	 * bottom-right, bottom-left.
	 */
	public static RotableRectangle rect(Rectangle rect){
		Checks.checkNotNull("rect", rect);
		return new RotableRectangle(
				rect.x, rect.y,
				rect.x + rect.width, rect.y,
				rect.x + rect.width, rect.y + rect.height,
				rect.x, rect.y + rect.height);
	}
	
	public static BufferedImage toBufferedImage(RawGrayscaleImage raw){
		
		Checks.checkNotNull("raw", raw);
		
		// One unsigned 8-bit gray sample per pixel, with no alpha, stored in bytes, which matches
		// one byte per pixel in raw.pixelData.
		ColorModel colorModel = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), new int[] {8}, false, true, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
		// DataBufferByte wraps raw.pixelData rather than copying it, so the returned image and the
		// raw image share one array, and writes through either are seen by both.
		WritableRaster raster = Raster.createWritableRaster(colorModel.createCompatibleSampleModel(raw.width, raw.height), new DataBufferByte(raw.pixelData, raw.width * raw.height), null);
		return new BufferedImage(colorModel, raster, false, null);
	}
	
	public static RawGrayscaleImage toRawGrayscaleImage(BufferedImage img){
		// toGrayscale returns the input itself when it is already 8-bit gray, otherwise a redrawn
		// copy. The byte array taken below is the raster's own array.
		img = toGrayscale(img);
		
		return new RawGrayscaleImage(img.getWidth(),
				img.getHeight(),
				((DataBufferByte) img.getRaster().getDataBuffer()).getData());
	}
	
	public static RawBGRImage toRawBGRImage(Image img){
		BufferedImage image = toBGRImage(img);

		RawBGRImage result = new RawBGRImage(
				image.getWidth(), image.getHeight(),
				((DataBufferByte) image.getRaster().getDataBuffer()).getData());
		
		// Each pixel needs three bytes, so a 4x2 image must have at least 24 bytes of pixel data.
		if(result.pixelData.length < result.width * result.height * 3){
			throw new RuntimeException("The image is smaller: " + result);
		}
		
		return result;
	}
	
	/**
	 * The BufferedImage type is chosen from the raw subclass, and the raw bytes are then placed
	 * into the new image's raster.
	 */
	public static BufferedImage toBufferedImage(RawImage image){
		
		int type = 0;
	
		if(image instanceof RawBGRImage){
			type = BufferedImage.TYPE_3BYTE_BGR;
		}else if(image instanceof RawGrayscaleImage){
			type = BufferedImage.TYPE_BYTE_GRAY;
		}else if (image instanceof RawBGRAImage){
			type = BufferedImage.TYPE_4BYTE_ABGR;
		}
		
		BufferedImage result = new BufferedImage(image.width, image.height, type);
		byte[] data = ((DataBufferByte) result.getRaster().getDataBuffer()).getData();
		
		if(type == BufferedImage.TYPE_4BYTE_ABGR){
			
			// Raw BGRA stores each pixel as B,G,R,A, while TYPE_4BYTE_ABGR expects A,B,G,R. Each
			// 4-byte group is therefore rotated to bring the fourth byte to the front; for
			// example, 10,20,30,255 becomes 255,10,20,30.
			for(int i = 0; i < data.length; i += 4){
				byte b1 = image.pixelData[i + 0];
				byte b2 = image.pixelData[i + 1];
				byte b3 = image.pixelData[i + 2];
				byte b4 = image.pixelData[i + 3];

				data[i + 0] = b4;
				data[i + 1] = b1;
				data[i + 2] = b2;
				data[i + 3] = b3;
			}	
		}else{
			// The gray and BGR raw layouts already match the target byte order, so the bytes are
			// copied unchanged, for the raw array's length.
			System.arraycopy(image.pixelData, 0, data, 0, image.pixelData.length);
		}
		
		return result;
	}
	
	private static boolean isBGR(BufferedImage img){
		return img.getType() == BufferedImage.TYPE_3BYTE_BGR;
	}
	
	/**
	 * An input that is already a TYPE_3BYTE_BGR BufferedImage is returned as is, so its array is
	 * shared; any other input is redrawn into a new image.
	 */
	private static BufferedImage toBGRImage(Image img){

		if(img instanceof BufferedImage){
			BufferedImage bufferedImage = (BufferedImage) img;
			if(isBGR(bufferedImage)){
				return bufferedImage;
			}
		}
		
		return clone(img, BufferedImage.TYPE_3BYTE_BGR);
	}
	
	private static BufferedImage toGrayscale(Image img){
		if(img instanceof  BufferedImage){
			BufferedImage bufferedImage = (BufferedImage) img;
			if(isGrayscale(bufferedImage)){
				return bufferedImage;
			}
		}
		
		return clone(img, BufferedImage.TYPE_BYTE_GRAY);
	}

	/**
	 * Accepts TYPE_BYTE_GRAY, or a custom image whose color space is gray and whose pixels are 8
	 * bits.
	 */
	private static boolean isGrayscale(BufferedImage img){
		
		if(img.getType() == BufferedImage.TYPE_BYTE_GRAY){
			return true;
		} else if (img.getType() == BufferedImage.TYPE_CUSTOM) {
			int colorspaceType = img.getColorModel().getColorSpace().getType();
			if ((colorspaceType == ColorSpace.TYPE_GRAY || colorspaceType == ColorSpace.CS_GRAY)
					&&
					img.getColorModel().getPixelSize() == 8) {
				return true;
			} else {
				return false;
			}
		}else{
			return false;
		}
	}
	
	/**
	 * Java2D performs the pixel-format conversion when it draws the source onto a new image of the
	 * requested type. An Image whose size is not yet known reports -1, which makes the
	 * BufferedImage constructor throw.
	 */
	private static BufferedImage clone(Image img, int type){
		Checks.checkNotNull("img", img);
		
		BufferedImage image = new BufferedImage(
				img.getWidth(null),
				img.getHeight(null),
				type
				);
		
		Graphics2D graphics = image.createGraphics();
		graphics.drawImage(img, null, null);
		graphics.dispose();
		
		return image;
	}
	
	
}
