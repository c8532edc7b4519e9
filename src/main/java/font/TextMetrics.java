/*
 * Layout of a rendered line: the glyph-box width, the baseline's distance from the top, how far
 * glyphs reach above and below the baseline, and the leftmost overhang (0 or negative). The
 * baseline sits low enough for the tallest glyph, and the height reaches the lowest one.
 */
package font;

public class TextMetrics {
	private final int width;
	private final int base;
	private final int topPadding;
	private final int bottomPadding;
	private final int minLeft;

	public TextMetrics(int width, int base, int topPadding, int bottomPadding, int minLeft) {
		this.width = width;
		this.base = base;
		this.topPadding = topPadding;
		this.bottomPadding = bottomPadding;
		this.minLeft = minLeft;
	}

	public int getWidth() {
		return width;
	}

	public int getBase() {
		return Math.max(base, topPadding);
	}

	public int getHeight() {
		return getBase() + bottomPadding;
	}

	public int getMinLeft() {
		return minLeft;
	}
}
