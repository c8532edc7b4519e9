/*
 * Pairs a rendered image with the metrics used to lay it out; only the image has a getter.
 */
package font;

import java.awt.image.BufferedImage;

public class RenderedText {

	private BufferedImage image;
	private TextMetrics metrics;

	public RenderedText(BufferedImage image, TextMetrics metrics) {
		this.image = image;
		this.metrics = metrics;
	}

	public BufferedImage getImage() {
		return image;
	}
	
}
