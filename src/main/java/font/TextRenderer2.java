/*
 * Renders a single line of text by first measuring it and then drawing each glyph's page region at
 * a pen position. measure finds the horizontal span of all glyph boxes, including any that start
 * left of the pen origin. render shifts every glyph right by that overhang so nothing is cut off.
 * Both passes skip characters the font lacks and apply no kerning across them.
 */
package font;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Renders text with a BitmapFont.
 */
public class TextRenderer2 {

	private boolean useKerning;
	private Color color;
	private boolean showBounds;

	public TextRenderer2() {
		this(true, false, null);
	}
	
	public TextRenderer2(boolean useKerning, boolean showBounds, Color color) {
		this.useKerning = useKerning;
		this.showBounds = showBounds;
		this.color = color;
	}
	
	public RenderedText render(String text, BitmapFont font) {
		TextMetrics metrics = measure(text, font);
		if (metrics.getWidth() != 0 && metrics.getHeight() != 0) {
			// An opaque fill allows an RGB image; otherwise the image keeps an alpha channel.
			boolean transparent = (color==null) || (color.getAlpha()<255);
			BufferedImage image = new BufferedImage(metrics.getWidth(), metrics.getHeight(),
					transparent ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
			Graphics2D graphics = (Graphics2D) image.getGraphics();

			if (color != null) {
				graphics.setColor(color);
				graphics.fillRect(0, 0, metrics.getWidth(), metrics.getHeight());
			}
			
			int x = 0, y = 0;
			Glyph lastGlyph = null;
			for (int i = 0; i < text.length(); i++) {
				char codepoint = text.charAt(i);
				// Each UTF-16 char is looked up on its own.
				Glyph glyph = font.getGlyph(codepoint);
				if (glyph == null) {
					// Clearing the previous glyph means no kerning is applied across a missing
					// character.
					lastGlyph = null;
					continue;
				}
				
				if (useKerning && lastGlyph != null) {
					// The kerning comes from the previous glyph's table, looked up for the current
					// codepoint.
					x += lastGlyph.getKerning(codepoint);
				}
				
				Rectangle glyphBounds = glyph.getBounds();
				if (glyphBounds.getWidth() > 0 && glyphBounds.getHeight() > 0) {
					// minLeft is 0 or negative, so subtracting it shifts the glyph right; a first
					// glyph with xOffset -2 is drawn at x 0.
					int positionX = x + glyph.getXOffset() - metrics.getMinLeft();
					int positionY = y + glyph.getYOffset() + metrics.getBase();
					graphics.drawImage(font.getGlyphImage(glyph), positionX, positionY, null);
				}
				
				x += glyph.getXAdvance();
				lastGlyph = glyph;
			}
			
			if (showBounds) {
				graphics.setColor(Color.red);
				// Red marks the baseline; blue marks the pen origin when glyphs overhang to its
				// left.
				graphics.drawLine(0, metrics.getBase(), metrics.getWidth(), metrics.getBase());

				if (metrics.getMinLeft() < 0) {
					graphics.setColor(Color.blue);
					graphics.drawLine(-metrics.getMinLeft(), 0, -metrics.getMinLeft(), metrics.getHeight());
				}
			}
			
			graphics.dispose();
			return new RenderedText(image, metrics);
		} else {
			// Text with no width or height still gets a 1x1 image.
			return new RenderedText(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), metrics);
		}
	}

	private TextMetrics measure(String text, BitmapFont font) {

		int width = 0;
		int maxRight = 0;
		int maxTopPadding = 0;
		int maxBottomPadding = 0;
		int minLeft = 0;

		Glyph lastGlyph = null;
		for (int i = 0; i < text.length(); i++) {
			char codepoint = text.charAt(i);
			Glyph glyph = font.getGlyph(codepoint);
			if (glyph == null) {
				lastGlyph = null;
				continue;
			}
			// Kerning moves the current glyph, as in render.
			if (useKerning && lastGlyph != null) {
				width += lastGlyph.getKerning(codepoint);
			}
			int left = width + glyph.getXOffset();
			int right = left + glyph.getBounds().width;
			// minLeft starts at 0, so it records only overhang to the left of the origin.
			minLeft = Math.min(minLeft, left);
			maxRight = Math.max(maxRight, right);
			width += glyph.getXAdvance();

			maxTopPadding = Math.max(maxTopPadding, glyph.getTopPadding());
			maxBottomPadding = Math.max(maxBottomPadding, glyph.getBottomPadding());
			lastGlyph = glyph;
		}

		// Width is the span of the glyph boxes, not the sum of the advances; boxes from -2 to 30
		// give 32.
		width = maxRight - minLeft;

		// The vertical position uses the font's stored base, not its ascent.
		return new TextMetrics(width, font.getBase(), maxTopPadding, maxBottomPadding, minLeft);
	}

}
