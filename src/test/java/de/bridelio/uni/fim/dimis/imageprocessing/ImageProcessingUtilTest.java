package de.bridelio.uni.fim.dimis.imageprocessing;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImageProcessingUtilTest {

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
		assertEquals(100, blurred.getRaster().getSample(10, 10, 0), 1);
	}
}
