/*
 * Tests SurfMatcher on PNG scenes made by draw: a seeded scene, a turned and shifted copy of it,
 * and a scene of another seed, which gives a matching pair and a non-matching pair. The tests
 * cover keypoint extraction, the IDs and counts in a MatchingResult, the minimum of common points,
 * the batchMatchS report and the threshold in matchKeypoints.
 */
package de.bridelio.uni.fim.dimis.surf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.labun.surf.InterestPoint;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SurfMatcherTest {

	/**
	 * A ClassRule folder lasts for the whole class, so tests that draw the same name, such as
	 * scene.png, overwrite one file; the seeds keep its content the same.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Draws the first shapes of a seeded random scene, turned by angle and shifted by dx, dy,
	 * into a PNG file of the temporary folder, and returns its path.
	 */
	static String draw(String name, long seed, int shapes, double angle, int dx, int dy)
			throws Exception {
		BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.GRAY);
		g.fillRect(0, 0, 320, 240);
		// Graphics2D concatenates transforms, so each shape is first rotated by angle about the
		// centre 160, 120 and then shifted by dx, dy.
		g.translate(dx, dy);
		g.rotate(angle, 160, 120);
		Random r = new Random(seed);
		// Each shape takes the same seven random draws, so with one seed a scene of 20 shapes is
		// exactly the first 20 shapes of the scene of 60.
		for (int i = 0; i < shapes; i++) {
			g.setColor(new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256)));
			int x = r.nextInt(300), y = r.nextInt(220), s = 8 + r.nextInt(30);
			if (r.nextBoolean()) {
				g.fillOval(x, y, s, s);
			} else {
				g.fillRect(x, y, s, s / 2 + 4);
			}
		}
		File file = new File(tmp.getRoot(), name);
		file.getParentFile().mkdirs();
		ImageIO.write(img, "png", file);
		return file.getPath();
	}

	@Test
	public void extractKeypointsFindsPointsAndNoneInAMissingFile() throws Exception {
		SurfMatcher matcher = new SurfMatcher();
		assertTrue(matcher.extractKeypoints(draw("scene.png", 1, 60, 0, 0, 0)).size() > 0);
		assertTrue(matcher.extractKeypoints(tmp.getRoot() + "/missing.png").isEmpty());
	}

	@Test
	public void matchCountsEachImageUnderItsOwnPath() throws Exception {
		SurfMatcher matcher = new SurfMatcher();
		String dense = draw("dense.png", 1, 60, 0, 0, 0);
		String sparse = draw("sparse.png", 1, 20, 0, 0, 0);
		int first = matcher.extractKeypoints(dense).size();
		int second = matcher.extractKeypoints(sparse).size();
		// The counts must differ, or the asserts below would also pass with the two counts
		// swapped.
		assertNotEquals(first, second);
		MatchingResult result = matcher.match(dense, sparse, 0);
		assertEquals(first, result.getFirstImageIPCount());
		assertEquals(second, result.getSecondImageIPCount());
	}

	@Test
	public void secondConstructorSettingsReachDetection() throws Exception {
		String scene = draw("scene.png", 1, 60, 0, 0, 0);
		SurfMatcher strict = new SurfMatcher(true, 4, 4, 0.01f, 2, false, true, false, 1, false);
		assertTrue(strict.extractKeypoints(scene).size() < new SurfMatcher().extractKeypoints(scene).size());
	}

	@Test
	public void batchReportHasALineOfFiveFieldsForEachMatchingImageOnly() throws Exception {
		String in = draw("in.png", 1, 60, 0, 0, 0);
		draw("dir/turned.png", 1, 60, 0.2, 10, -6);
		draw("dir/other.png", 2, 60, 0, 0, 0);
		File report = new File(tmp.getRoot(), "report.txt");
		new SurfMatcher().batchMatchS(in, tmp.getRoot() + "/dir", report.getPath());
		String text = new String(Files.readAllBytes(report.toPath()));
		// (?s) lets .* run over the lines after the first. The first line must be the quoted input
		// path, then the file name and three integers. On failure the report text is shown as the
		// message.
		assertTrue(text, text.matches("(?s)" + Pattern.quote(in + ",turned.png,") + "\\d+,\\d+,\\d+\\R.*"));
		assertFalse(text.contains("other.png"));
	}

	@Test
	public void matchScoresATurnedCopyAndRejectsAnUnrelatedPairOrTooFewCommonPoints()
			throws Exception {
		String in = draw("in.png", 1, 60, 0, 0, 0);
		String turned = draw("turned.png", 1, 60, 0.2, 10, -6);
		SurfMatcher matcher = new SurfMatcher();
		MatchingResult result = matcher.match(in, turned, 5);
		assertEquals("in", result.getFirstImageID());
		assertTrue(result.getPiontSimilarity() > 0 && result.getPiontSimilarity() <= 1);
		assertTrue(result.getPiontSimilarityUI() > 0 && result.getPiontSimilarityUI() <= 1);
		assertEquals(result.getCommonIPCount(), result.getMatchedPoints().size());
		assertNull(matcher.match(in, draw("other.png", 2, 60, 0, 0, 0), 5));
		// Asking for one more common point than were found must give null.
		assertNull(matcher.match(in, turned, result.getCommonIPCount() + 1));
	}

	@Test
	public void matchKeypointsWithoutReverseCheckChecksASinglePairAgainstTheThreshold() {
		SurfMatcher matcher = new SurfMatcher(false, 4, 4, 0.001f, 2, false, true, false, 1, false);
		float[] near = new float[64], far = new float[64];
		near[0] = 1;
		// The descriptors differ only in their first value, so the distance of the pair is 1 - 0.5
		// = 0.5.
		far[0] = 0.5f;
		List<InterestPoint> ipts1 = List.of(new InterestPoint(1, 1, 2, 0, true, near));
		List<InterestPoint> ipts2 = List.of(new InterestPoint(5, 5, 2, 0, true, far));
		// The distance 0.5 is above the threshold 0.001, so null is expected; at 0.6 the pair is
		// kept and its average is 0.5.
		assertNull(matcher.matchKeypoints("a", "b", ipts1, ipts2, 1));
		matcher.setThreshold(0.6f);
		assertEquals(0.5f, matcher.matchKeypoints("a", "b", ipts1, ipts2, 1).getAvgDistance(), 1e-6);
	}
}
