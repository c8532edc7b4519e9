/*
 * Looks up a glyph entry by character and key.
 */
package font;

public interface GlyphProvider {
	GlyphEntry getGlyph(char i, String key);
}
