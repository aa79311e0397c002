/*
 * Stand-in for the SURF library's matcher, written for this project: nearest-neighbour matching
 * of SURF descriptors by Euclidean distance, with a ratio test and an optional reverse check.
 */
package com.labun.surf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Matcher {

	/** A nearest point is kept only when nearer than this share of the second-nearest. */
	private static final float RATIO = 0.8f;

	private static Map<InterestPoint, InterestPoint> lastMatches = new HashMap<InterestPoint, InterestPoint>();

	/**
	 * Pairs each point of ipts1 with its nearest point of ipts2 of the same Laplacian sign, when
	 * that point passes the ratio test.
	 */
	public static Map<InterestPoint, InterestPoint> findMathes(List<InterestPoint> ipts1,
			List<InterestPoint> ipts2) {
		Map<InterestPoint, InterestPoint> result = new HashMap<InterestPoint, InterestPoint>();
		for (InterestPoint a : ipts1) {
			InterestPoint best = null;
			float d1 = Float.MAX_VALUE, d2 = Float.MAX_VALUE;
			for (InterestPoint b : ipts2) {
				if (a.sign != b.sign) {
					continue;
				}
				float d = distance(a, b);
				if (d < d1) {
					d2 = d1;
					d1 = d;
					best = b;
				} else if (d < d2) {
					d2 = d;
				}
			}
			if (best != null && d1 < RATIO * d2) {
				result.put(a, best);
			}
		}
		lastMatches = result;
		return result;
	}

	/**
	 * As {@link #findMathes(List, List)}; with doReverseComparisonToo only the pairs that also
	 * match from ipts2 back to ipts1 stay.
	 */
	public static Map<InterestPoint, InterestPoint> findMathes(List<InterestPoint> ipts1,
			List<InterestPoint> ipts2, boolean doReverseComparisonToo) {
		Map<InterestPoint, InterestPoint> result = findMathes(ipts1, ipts2);
		if (doReverseComparisonToo) {
			Map<InterestPoint, InterestPoint> back = findMathes(ipts2, ipts1);
			result.entrySet().removeIf(e -> back.get(e.getValue()) != e.getKey());
			lastMatches = result;
		}
		return result;
	}

	/** The mean descriptor distance of the pairs, 0 for none. */
	public static float getAvgDistance(Map<InterestPoint, InterestPoint> matches) {
		float sum = 0;
		for (Map.Entry<InterestPoint, InterestPoint> e : matches.entrySet()) {
			sum += distance(e.getKey(), e.getValue());
		}
		return matches.isEmpty() ? 0 : sum / matches.size();
	}

	/** The mean descriptor distance of the result of the last findMathes call. */
	public static float getAvgDistance() {
		return getAvgDistance(lastMatches);
	}

	private static float distance(InterestPoint a, InterestPoint b) {
		float sum = 0;
		for (int i = 0; i < a.descriptor.length; i++) {
			float d = a.descriptor[i] - b.descriptor[i];
			sum += d * d;
		}
		return (float) Math.sqrt(sum);
	}
}
