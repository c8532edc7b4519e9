/*
 * Pixel-row ink extents of one rasterized glyph, filled by measureBitmap and compared by
 * scoreBitmaps.
 */
package font;

final class GlyphBounds {
	// For each row, the x position of the first filled pixel relative to the glyph origin, or Integer.MIN_VALUE if the row is empty.
	int[] leftBearings;
	// For each row, the distance from the last filled pixel to the advance, or Integer.MIN_VALUE if the row is empty.
	int[] rightBearings;
	// Top row of this glyph
	int top;
	// Width of this glyph.
	int width;
}
