package de.bridelio.uni.fim.dimis.surf;

import com.labun.surf.InterestPoint;

import java.util.Map;

/**
 * 
 * A simple entity to store the result of 2 images match.
 */
public class MatchingResult {
	
	
	private Map<InterestPoint, InterestPoint> matchedPoints;
	
	private String firstImageID;
	
	private String secondImageID;
	
	private int firstImageIPCount;

	private int secondImageIPCount;

	private int commonIPCount;
	
	private float avgDistance;
	
	private float score;

	/**
	 * Dice ratio of common points to the mean point count of both images, from 0 to 1.
	 */
	private double piontSimilarity;
	
	/**
	 * Jaccard ratio of common points to the union of both point sets, from 0 to 1.
	 */
	private double pointSimilariyUI;
	/**
	 * @return the firstImageIPCount
	 */
	public int getFirstImageIPCount() {
		return firstImageIPCount;
	}

	/**
	 * @param firstImageIPCount the firstImageIPCount to set
	 */
	public void setFirstImageIPCount(int firstImageIPCount) {
		this.firstImageIPCount = firstImageIPCount;
	}

	/**
	 * @return the secondImageIPCount
	 */
	public int getSecondImageIPCount() {
		return secondImageIPCount;
	}

	/**
	 * @return the firstImageID
	 */
	public String getFirstImageID() {
		return firstImageID;
	}

	/**
	 * @param firstImageID the firstImageID to set
	 */
	public void setFirstImageID(String firstImageID) {
		this.firstImageID = firstImageID;
	}

	/**
	 * @return the secondImageID
	 */
	public String getSecondImageID() {
		return secondImageID;
	}

	/**
	 * @param secondImageID the secondImageID to set
	 */
	public void setSecondImageID(String secondImageID) {
		this.secondImageID = secondImageID;
	}

	/**
	 * @return the matchedPoints
	 */
	public Map<InterestPoint, InterestPoint> getMatchedPoints() {
		return matchedPoints;
	}

	/**
	 * @param matchedPoints the matchedPoints to set
	 */
	public void setMatchedPoints(Map<InterestPoint, InterestPoint> matchedPoints) {
		this.matchedPoints = matchedPoints;
	}

	/**
	 * @param secondImageIPCount the secondImageIPCount to set
	 */
	public void setSecondImageIPCount(int secondImageIPCount) {
		this.secondImageIPCount = secondImageIPCount;
	}

	/**
	 * How many common points between tu image.
	 * @return
	 	 commonKeyPointsCount
	 */
	public int getCommonKeyPointsCount() {
		// Returns the same field as getCommonIPCount.
		return commonIPCount;
	}

	/**
	 * @param commonIPCount the commonIPCount to set
	 */
	public void setCommonIPCount(int commonIPCount) {
		this.commonIPCount = commonIPCount;
	}



	/**
	 * @return the avgDistance
	 */
	public float getAvgDistance() {
		return avgDistance;
	}

	/**
	 * @param avgDistance the avgDistance to set
	 */
	public void setAvgDistance(float avgDistance) {
		this.avgDistance = avgDistance;
	}

	/**
	 * @param score the score to set
	 */
	public void setScore(float score) {
		this.score = score;
	}

	/**
	 * @return the score
	 */
	public float getScore() {
		return score;
	}

	/**
	 * This setter and setPiontSimilarity write the same field.
	 */
	public void setPointSimilarity(double pointSim) {
		this.piontSimilarity = pointSim;
	}

	/**
	 * @return the piontSimilarity
	 */
	public double getPiontSimilarity() {
		return piontSimilarity;
	}

	/**
	 * @param piontSimilarity the piontSimilarity to set
	 */
	public void setPiontSimilarity(double piontSimilarity) {
		this.piontSimilarity = piontSimilarity;
	}
	
	public void setPiontSimilarityUI(double piontSimilarity) {
		this.pointSimilariyUI = piontSimilarity;
	}

	/**
	 * @return the piontSimilarity
	 */
	public double getPiontSimilarityUI() {
		return pointSimilariyUI;
	}

	/**
	 * @return the commonIPCount
	 */
	public int getCommonIPCount() {
		return commonIPCount;
	}
	
	
}
