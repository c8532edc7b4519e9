/*
 * Pairs a character with its glyph metrics and outline, and derives the left offset, ascent and
 * descent from the outline's integer bounds.
 */
package font;

import java.awt.Shape;
import java.awt.font.GlyphMetrics;

public class GlyphEntry {
	private Shape shape;
	private final GlyphMetrics metrics;
	private final char character;
	
	private float offsetX;
	private float ascent;
	private float descent;
	
	public GlyphEntry(char character, GlyphMetrics metrics, Shape shape) {
		this.character = character;
		this.shape = shape;
		this.metrics = metrics;
		
		if (shape == null) {
			offsetX = 0;
			ascent = 0;
			descent = 0;
		}
		else {
			// Java2D y grows downward from the baseline, so bounds y -70 and height 90 give ascent
			// 70 and descent 20; a null shape leaves all three at zero.
			offsetX = shape.getBounds().x;
			ascent = -shape.getBounds().y;
			descent = shape.getBounds().y + shape.getBounds().height;
		}
	}

	public char getCharacter() {
		return character;
	}

	public Shape getShape() {
		return shape;
	}

	public void setShape(Shape shape) {
		this.shape = shape;
	}	
	
	public GlyphMetrics getMetrics() {
		return metrics;
	}
}
