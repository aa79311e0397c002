/*
 * Stand-in for the SURF library's detector settings, written for this project. IJFacade hands
 * them on to BoofCV; the display settings are only kept, as nothing here draws.
 */
package com.labun.surf;

public class Params {

	public final int octaves;
	public final int layers;
	public final float threshold;
	public final int initStep;
	public final boolean upright;
	public final boolean displayOrientationVectors;
	public final boolean displayDescriptorWindows;
	public final int lineWidth;
	public final boolean displayStatistics;

	public Params(int octaves, int layers, float threshold, int initStep, boolean upright,
			boolean displayOrientationVectors, boolean displayDescriptorWindows, int lineWidth,
			boolean displayStatistics) {
		this.octaves = octaves;
		this.layers = layers;
		this.threshold = threshold;
		this.initStep = initStep;
		this.upright = upright;
		this.displayOrientationVectors = displayOrientationVectors;
		this.displayDescriptorWindows = displayDescriptorWindows;
		this.lineWidth = lineWidth;
		this.displayStatistics = displayStatistics;
	}

	public Params(Params p) {
		this(p.octaves, p.layers, p.threshold, p.initStep, p.upright, p.displayOrientationVectors,
				p.displayDescriptorWindows, p.lineWidth, p.displayStatistics);
	}
}
