/*
 * Stand-in for the SURF library's ImageJ facade, written for this project: it hands detection
 * to BoofCV's Fast-Hessian detector, orientation to its sliding-window estimator and the
 * 64-value descriptor to its SURF descriptor, all run on the same integral image.
 */
package com.labun.surfgeneral;

import boofcv.BoofDefaults;
import boofcv.abst.feature.detect.interest.ConfigFastHessian;
import boofcv.abst.feature.orientation.OrientationIntegral;
import boofcv.alg.feature.describe.DescribePointSurf;
import boofcv.alg.feature.detect.interest.FastHessianFeatureDetector;
import boofcv.factory.feature.describe.FactoryDescribeAlgs;
import boofcv.factory.feature.detect.interest.FactoryInterestPointAlgs;
import boofcv.factory.feature.orientation.FactoryOrientationAlgs;
import boofcv.struct.feature.ScalePoint;
import boofcv.struct.feature.TupleDesc_F64;
import boofcv.struct.image.GrayF32;
import com.labun.surf.IntegralImage;
import com.labun.surf.InterestPoint;
import com.labun.surf.Params;

import java.util.ArrayList;
import java.util.List;

public class IJFacade {

	public static List<InterestPoint> detectAndDescribeInterestPoints(IntegralImage intImg,
			Params p) {
		ConfigFastHessian config = new ConfigFastHessian();
		config.extract.threshold = p.threshold;
		config.initialSampleStep = p.initStep;
		config.numberScalesPerOctave = p.layers;
		config.numberOfOctaves = p.octaves;
		FastHessianFeatureDetector<GrayF32> detector = FactoryInterestPointAlgs.fastHessian(config);
		OrientationIntegral<GrayF32> orientation = FactoryOrientationAlgs.sliding_ii(null,
				GrayF32.class);
		DescribePointSurf<GrayF32> describe = FactoryDescribeAlgs.surfStability(null, GrayF32.class);
		detector.detect(intImg.data);
		orientation.setImage(intImg.data);
		describe.setImage(intImg.data);

		List<InterestPoint> ipts = new ArrayList<InterestPoint>();
		TupleDesc_F64 desc = describe.createDescription();
		for (ScalePoint sp : detector.getFoundFeatures()) {
			double x = sp.pixel.x, y = sp.pixel.y, angle = 0;
			if (!p.upright) {
				orientation.setObjectRadius(sp.scale * BoofDefaults.SURF_SCALE_TO_RADIUS);
				angle = orientation.compute(x, y);
			}
			describe.describe(x, y, angle, sp.scale, true, desc);
			float[] values = new float[desc.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = (float) desc.data[i];
			}
			ipts.add(new InterestPoint((float) x, (float) y, (float) sp.scale, (float) angle,
					sp.white, values));
		}
		return ipts;
	}
}
