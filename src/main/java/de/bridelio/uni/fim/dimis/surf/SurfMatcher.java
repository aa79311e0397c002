package de.bridelio.uni.fim.dimis.surf;

import com.labun.surf.IntegralImage;
import com.labun.surf.InterestPoint;
import com.labun.surf.Matcher;
import com.labun.surf.Params;
import com.labun.surfgeneral.IJFacade;

import ij.ImagePlus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * A simple API for the Surf Matcher.
 */
public class SurfMatcher {

	boolean doReverseComparisonToo = true;

	boolean useHomography = false;

	/**
	 * details of the private field are in the {@link Params}
	 */
	int octaves = 4;

	int layers = 4;

	float threshold = .001F;

	int initStep = 2;

	boolean upright = false;

	boolean displayOrientationVectors = true;

	boolean displayDescriptorWindows = false;

	int lineWidth = 1;

	boolean displayStatistics = false;

	/**
	 * The Params are built from the field defaults while the instance is being created, and again
	 * from its arguments by the second constructor; setThreshold does not reach p1 or p2.
	 */
	public Params p1 = new Params(octaves, layers, threshold, initStep, upright,
			displayOrientationVectors, displayDescriptorWindows, lineWidth,
			displayStatistics);

	/**
	 * p2 copies p1, so both images are analysed with the same settings.
	 */
	public Params p2 = new Params(p1);

	public SurfMatcher() {

	}

	/**
	 * Changes only the threshold used in the single-match check of matchKeypoints, not the
	 * detector threshold in p1 and p2.
	 */
	public void setThreshold(float threshold) {
		this.threshold = threshold;
	}

	public SurfMatcher(boolean doReverseComparisonToo, int octaves, int layers,
			float threshold, int initStep, boolean upright,
			boolean displayOrientationVectors, boolean displayDescriptorWindows,
			int lineWidth, boolean displayStatistics) {
		this();
		this.doReverseComparisonToo = doReverseComparisonToo;
		this.octaves = octaves;
		this.layers = layers;
		this.threshold = threshold;
		this.initStep = initStep;
		this.upright = upright;
		this.displayOrientationVectors = displayOrientationVectors;
		this.displayDescriptorWindows = displayDescriptorWindows;
		this.lineWidth = lineWidth;
		this.displayStatistics = displayStatistics;
		p1 = new Params(octaves, layers, threshold, initStep, upright,
				displayOrientationVectors, displayDescriptorWindows, lineWidth,
				displayStatistics);
		p2 = new Params(p1);
	}

	/**
	 * Keeps a pair only when m2 maps its value back to the same key object, which is a two-way
	 * consistency check based on identity.
	 */
	Map<InterestPoint, InterestPoint> intersection(
			Map<InterestPoint, InterestPoint> m1,
			Map<InterestPoint, InterestPoint> m2) {
		Map<InterestPoint, InterestPoint> result = new HashMap<InterestPoint, InterestPoint>();
		InterestPoint ipt2, ipt1;
		for (Iterator<InterestPoint> it = m1.keySet().iterator(); it.hasNext();) {
			ipt1 = it.next();
			ipt2 = m1.get(ipt1);
			if (ipt1 == m2.get(ipt2)) {
				result.put(ipt1, ipt2);
			}
		}
		return result;
	}

	public List<InterestPoint> extractKeypoints(String imagePath) {
		return extractKeypoints(imagePath, p1);
	}

	public List<InterestPoint> extractKeypoints(String imagePath, Params p) {
		List<InterestPoint> ipts = new ArrayList<InterestPoint>();
		try {
			ImagePlus image = new ImagePlus(imagePath);
			IntegralImage intImg = new IntegralImage(image.getProcessor(), true);
			ipts = IJFacade.detectAndDescribeInterestPoints(intImg, p);

		} catch (Exception e) {
			System.out.println("Error while extrating key points form");
			System.out.println(imagePath);
			e.printStackTrace();
		}
		// Returns an empty list when detection fails, so the count of points is zero rather than
		// null.
		return ipts;
	}

	
	
	/**
	 * Match two images stored in the image1Path and image2Path with the SURF
	 * algorithm.
	 * 
	 * @param image1Path
	 * 			Full path of the first image.
	 * @param image2Path
	 * 			Full path of the second image.
	 * @param minCIPCount
	 * 			Minimum number of common interest points.
	 * @return MatchingResult
	 * 
	 */
	public MatchingResult match(String image1Path, String image2Path, int minCIPCount) {
		 List<InterestPoint> ipts1 = extractKeypoints(image1Path, p1);
		 List<InterestPoint> ipts2 = extractKeypoints(image2Path, p2);
		return matchKeypoints(image1Path, image2Path, ipts1, ipts2, minCIPCount);
	}

	public MatchingResult matchKeypoints(String firstImageURL, String secondImageId, 
			List<InterestPoint> ipts1, List<InterestPoint>ipts2, int minIPCount) {

		Map<InterestPoint, InterestPoint> matchedPoints;

		MatchingResult result = new MatchingResult();
		result.setFirstImageIPCount(ipts1.size());
		result.setSecondImageIPCount(ipts2.size());
		if (doReverseComparisonToo) {
			matchedPoints = Matcher.findMathes(ipts1, ipts2,
					doReverseComparisonToo);
			result.setAvgDistance(Matcher.getAvgDistance(matchedPoints));
			result.setCommonIPCount(matchedPoints.size());
		} else {
			matchedPoints = Matcher.findMathes(ipts1, ipts2);
			// This overload of getAvgDistance takes no argument and reads state that the Matcher
			// keeps from the last findMathes call.
			result.setAvgDistance(Matcher.getAvgDistance());
			result.setCommonIPCount(matchedPoints.size());
		}

		// 1. Avoid comparing with very small images => number of IPs.
		if (result.getCommonKeyPointsCount() < minIPCount) {
			// A null return means the pair is rejected; callers must check for null.
			return null;
		}
		// 2. If one key point found then it must be in a suitable distance.
		if (result.getCommonKeyPointsCount() == 1 && result.getAvgDistance() > threshold) {
			return null;
		}

		// 3. Calculate similarity.
		float score = (1 - result.getAvgDistance()) / result.getCommonKeyPointsCount();		
		// Example: 10 common points out of 40 and 60 gives 20/100 = 0.2. The cast to double keeps
		// the division from being integer.
		double pointSim = (2*result.getCommonIPCount())/((double)result.getFirstImageIPCount()+result.getSecondImageIPCount());
		result.setPiontSimilarity(pointSim);
				
		// Example: the same counts give 10/(100-10) = 0.111. If both lists are empty, this is 0/0
		// and yields NaN.
		double pointSim2 = (double) result.getCommonIPCount()/(result.getFirstImageIPCount() + result.getSecondImageIPCount() -  result.getCommonIPCount());
		result.setPiontSimilarityUI(pointSim2);
		result.setScore(score);
		result.setMatchedPoints(matchedPoints);
		
		// Simplify images name.
		if (firstImageURL.contains("/")) {
			// Reduces the path to the base file name between the last "/" and the last ".", or the
			// end when there is no "." after the last "/".
			int slash = firstImageURL.lastIndexOf("/"), dot = firstImageURL.lastIndexOf(".");
			firstImageURL = firstImageURL.substring(
					slash+1, dot > slash ? dot : firstImageURL.length());
		}
		result.setFirstImageID(firstImageURL);
		result.setSecondImageID(secondImageId);
		return result;
	}

	public static void main(String[] args) throws FileNotFoundException {

		SurfMatcher matcher = new SurfMatcher();
		 List<InterestPoint> keypoints = matcher.extractKeypoints("E:/photos/me.jpg");
		System.out.println(keypoints.size());
	}
	
	public void batchMatchS(String inputImage, String imgDir, String dest) throws FileNotFoundException {
		PrintWriter out = new PrintWriter(new File(dest));
		// list() returns null if imgDir is not a directory, and the loop then throws.
		String imgs[] = new File(imgDir).list();		
		MatchingResult result;
		int count=0;
		try {
			for (String img : imgs) {
				result = match(inputImage, 
						imgDir+"/"+img, 5);
				if (result!=null) {
					out.print(inputImage+","+img+",");
					out.println(result.getCommonIPCount()
							+","+result.getFirstImageIPCount()+","+result.getSecondImageIPCount());
					out.println(result.getMatchedPoints());
					out.println("----------------------------------");
					out.println();
					count++;
				}
			}
		} finally {
			out.close();
		}
		System.out.println(count);
	}

}
