/*
 * Looks up a glyph entry by character and charset.
 */
package font;

public interface GlyphProvider {
	GlyphEntry getGlyph(char character, String charset);
}
