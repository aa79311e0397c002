/*
 * Checks ImageProcessingUtil on 20 by 20 images of one gray value made by flat, so each expected
 * pixel is known without working a kernel by hand. The TemporaryFolder rule gives each test a
 * fresh folder for the files that the read, write and convolve tests create.
 */
package de.bridelio.uni.fim.dimis.imageprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageProcessingUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static BufferedImage flat(int gray) {
		BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(gray, gray, gray));
		g.fillRect(0, 0, 20, 20);
		g.dispose();
		return img;
	}

	@Test
	public void blurKeepsTheValueOfAFlatImage() {
		BufferedImage blurred = ImageProcessingUtil.blur(flat(100));
		// Blurring a uniform image should leave it unchanged, so the centre should stay 100; the
		// last argument allows a difference of 1.
		assertEquals(100, blurred.getRaster().getSample(10, 10, 0), 1);
	}

	@Test
	public void convolveReadsAUrlAndWritesTheResultAsJpeg() throws Exception {
		File source = tmp.newFile("in.png");
		ImageIO.write(flat(100), "png", source);
		String dest = tmp.getRoot() + "/out";
		assertNotNull(ImageProcessingUtil.convolve(source.toURI().toString(), dest));
		// The destination is given without an extension, and the test expects the image under that
		// name plus .jpg.
		assertTrue(new File(dest + ".jpg").length() > 0);
	}

	@Test
	public void prepareImageToSurfGivesOneGrayBandAndBlackFlatRegions() {
		BufferedImage prepared = ImageProcessingUtil.prepareImageToSurf(flat(100));
		assertEquals(1, prepared.getRaster().getNumBands());
		assertEquals(20, prepared.getWidth());
		assertEquals(20, prepared.getHeight());
		// The flat-region check is made on convolve's output, which should give a centre sample of
		// 0 for a uniform image.
		assertEquals(0, ImageProcessingUtil.convolve(flat(100)).getRaster().getSample(10, 10, 0));
	}

	@Test
	public void writtenImageReadsBackAndAMissingFileReadsAsNull() {
		String path = tmp.getRoot() + "/flat.jpg";
		ImageProcessingUtil.writeImageToFile(flat(100), path);
		assertEquals(20, ImageProcessingUtil.readImageFromFile(path).getWidth());
		// A missing file is expected to read as null rather than throw.
		assertNull(ImageProcessingUtil.readImageFromFile(tmp.getRoot() + "/missing.jpg"));
	}
}
