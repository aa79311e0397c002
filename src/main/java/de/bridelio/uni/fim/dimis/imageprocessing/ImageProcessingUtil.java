package de.bridelio.uni.fim.dimis.imageprocessing;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorConvertOp;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * This Util provide methods that applied to Image to prepare them to SURF
 * algorithm.
 */
public class ImageProcessingUtil {
	
	/**
	 * The convolution kernel second representation.
	 */
	private static final float[] convKernel = { 
		-1, -1, -1, -1, -1, 
		-1, -1, -1, -1, -1, 
		-1, -1, 24, -1, -1,
		-1, -1, -1, -1, -1, 
		-1, -1, -1, -1, -1 };
	/**
	 * The filter matrix 3x3 for enhancement
	 */
	private static final float[] elements = { 
		0, -1, 0, 
		-1, 4, -1, 
		0, -1, 0
	};

	/**
	 * The convolution kernel third representation.
	 */
	private static final float[] brightKernel = { 
		0f, 0f, 0f, 
		0f, 12f, 0f,
		0f, 0f, 0f
	};

	/**
	 * The convolution kernel (for blur) first representation.
	 */
	private static final float[] data = { 
		0.0625f, 0.125f, 0.0625f, 
		0.125f, 0.25f, 0.125f,
		0.0625f, 0.125f, 0.0625f 
	};

	private static final float ninth = 1.0f / 9.0f;

	/**
	 * The blur kernel second representation.
	 */
	private static final float[] blurKernel = { 
		ninth, ninth, ninth,
		ninth, ninth, ninth, 
		ninth, ninth, ninth 
	};

	/**
	 * Apply a convolution filter on an image. The results are stored in the
	 * provided file.
	 * 
	 * @param urlStr
	 * 			The image which is expected to be convoluted.
	 * @param destFileName
	 * 			The name of output file of the convoluted image.
	 * @return
	 * 			The convoluted image.
	 */
	public static BufferedImage convolve(String urlStr, String destFileName) {
		BufferedImage result = null;
		try {
			URL url = new URL(urlStr);
			// ImageIO.read returns null when no reader fits the data; that is handled as a read
			// failure.
			BufferedImage in = ImageIO.read(url);
			if (in == null) {
				throw new IOException("No image reader for " + urlStr);
			}

			result = new BufferedImage(in.getWidth(), in.getHeight(),
					in.getType());
			// Only the centre weight is 12, so every sample is multiplied by 12 and then clamped,
			// which saturates most pixels; the default edge handling zeroes the one-pixel border.
			BufferedImageOp conv = new ConvolveOp(new Kernel(3, 3, brightKernel));
			conv.filter(in, result);
			// The suffix ".jpg" is always appended, so a name that already ends in ".jpg" yields
			// "name.jpg.jpg".
			ImageIO.write(result, "jpeg", new File(destFileName
					+ ".jpg"));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On a bad URL or a read or write failure the error is only printed, and the result is
		// null or a partly written image.
		return result;
	}

	/**
	 * Convolve the image with a prepared kernel.
	 * @param in
	 * 			The image which is expected to be convoluted.
	 * @return
	 * 			The convoluted image.
	 */
	public static BufferedImage convolve(BufferedImage in){
		// The weights sum to zero (24 minus 24 neighbours), so flat regions become black and only
		// edges remain.
		BufferedImage result = new BufferedImage(in.getWidth(), in.getHeight(), in.getType());
		
		// ConvolveOp.EDGE_NO_OP copies the edge pixels of the source unchanged.
		ConvolveOp cop = new ConvolveOp(new Kernel(5,5,convKernel), 
				ConvolveOp.EDGE_NO_OP, null);
		cop.filter(in, result);
		return result;
	}
	/**
	 * Apply a blur filter on an image.
	 * 
	 * @param biSrc
	 * 		The image which is expected to be blurred.
	 * @return
	 *		The blurred output image.
	 */
	public static BufferedImage blur(BufferedImage biSrc) {		
		BufferedImage biDest = new BufferedImage(biSrc.getWidth(),
				biSrc.getHeight(), biSrc.getType());
		
		Kernel kernel = new Kernel(3, 3, blurKernel);
		ConvolveOp convolve = new ConvolveOp(kernel, ConvolveOp.EDGE_NO_OP, null);
		convolve.filter(biSrc, biDest);
		
		return biDest;

	}
	
	/**
	 * 
	 * @param input
	 * 		path of the image which is expected to be read.
	 * @return
	 * 		The read image as {@linkplain BufferedImage}
	 */
	public static BufferedImage readImageFromFile(String input) {
		BufferedImage in = null;
		try {
			 in = ImageIO.read(new File(input));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns null if the file is missing or cannot be decoded.
		return in;
	}
	
	/**
	 * Store the image in the provided (by fileName).
	 * @param img
	 * 		The image that is the subject to be stored.
	 * @param fileName
	 * 		The full path of the image.
	 */
	public static void writeImageToFile(BufferedImage img, String fileName) {
		try {
			 // Always writes JPEG whatever the extension of fileName.
			 ImageIO.write(img, "jpeg", new File(fileName));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Convert my Input image form RGB format to a gray scale format of 1 band.
	 * @param in
	 * 		The input image to be converted (rgb).
	 * @return
	 * 		The output image in 1 color band (gray scale).
	 */
	public static BufferedImage convertToBW(BufferedImage in){
		BufferedImage result = new BufferedImage(in.getWidth(), in.getHeight(), in.getType());
		
		ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_GRAY);
		ColorConvertOp colorOp = new ColorConvertOp(cs, null);
		// The result built above is discarded; filter with a null destination creates a new gray
		// image.
		result = colorOp.filter(in, null);
		return result;
	}
	/**
	 * Applies some filters and enhancements over the input image in order
	 * to make it a suitable input for the SURF algorithm.
	 * @param in
	 * 	The input image.
	 * @return
	 * 	 The prepared image.
	 */
	public static BufferedImage prepareImageToSurf(BufferedImage in) {
			
		// The steps run in order: edge filter, then blur, then gray conversion. Gray conversion
		// comes last, so both filters work on the colour bands.
		BufferedImage convImg = convolve(in);
		convImg = blur(convImg);
		convImg = convertToBW(convImg);
		return convImg;
	}
	
	public static void main(String[] args){
		BufferedImage in = readImageFromFile("C:/testuser/MyWork/Development/panoramio/TestCases/SFBridge (37.831142_-122.4785)/notSimPhotos/2435734074.jpg.jpg");
				BufferedImage convImg = convolve(in);
		writeImageToFile(convImg, "C:/testuser/MyWork/Development/panoramio/TestCases/SFBridge (37.831142_-122.4785)/notSimPhotos/c1.jpg");
		convImg = blur(convImg);
		writeImageToFile(convImg, "C:/testuser/MyWork/Development/panoramio/TestCases/SFBridge (37.831142_-122.4785)/notSimPhotos/c2.jpg");
		convImg = convertToBW(convImg);
		writeImageToFile(convImg, "C:/testuser/MyWork/Development/panoramio/TestCases/SFBridge (37.831142_-122.4785)/notSimPhotos/c3.jpg");
		System.out.println("done");
		
		// The returned image is discarded, so cAll.jpg receives the same image as c3.jpg.
		prepareImageToSurf(in);
		writeImageToFile(convImg, "C:/testuser/MyWork/Development/panoramio/TestCases/SFBridge (37.831142_-122.4785)/notSimPhotos/cAll.jpg");

	}
}
