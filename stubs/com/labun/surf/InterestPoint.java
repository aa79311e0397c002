/*
 * Stand-in for the SURF library's interest point, written for this project; IJFacade fills it
 * from BoofCV's detector and descriptor.
 */
package com.labun.surf;

public class InterestPoint {

	public final float x, y, scale, orientation;

	/** Sign of the Laplacian: true for a bright blob on a dark ground. */
	public final boolean sign;

	/** The 64-value SURF descriptor, of unit length. */
	public final float[] descriptor;

	public InterestPoint(float x, float y, float scale, float orientation, boolean sign,
			float[] descriptor) {
		this.x = x;
		this.y = y;
		this.scale = scale;
		this.orientation = orientation;
		this.sign = sign;
		this.descriptor = descriptor;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
