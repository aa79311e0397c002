/*
 * Stand-in for the SURF library's integral image, written for this project: the summed-area
 * table of an ImageJ image's gray values, computed by BoofCV.
 */
package com.labun.surf;

import boofcv.alg.transform.ii.GIntegralImageOps;
import boofcv.struct.image.GrayF32;
import ij.process.FloatProcessor;
import ij.process.ImageProcessor;

public class IntegralImage {

	/** The summed-area table, as BoofCV's detector and descriptor read it. */
	public final GrayF32 data;

	/**
	 * @param ip the image; a colour image is taken by its gray values.
	 * @param scale when true, the gray values are scaled into 0..1 before they are summed.
	 */
	public IntegralImage(ImageProcessor ip, boolean scale) {
		FloatProcessor fp = ip.convertToFloatProcessor();
		float max = (float) (ip instanceof FloatProcessor ? fp.getMax() : ip.maxValue());
		GrayF32 gray = new GrayF32(fp.getWidth(), fp.getHeight());
		float[] pixels = (float[]) fp.getPixels();
		for (int i = 0; i < pixels.length; i++) {
			gray.data[i] = scale && max > 0 ? pixels[i] / max : pixels[i];
		}
		data = GIntegralImageOps.transform(gray, (GrayF32) null);
	}
}
