/*
 * Builds one glyph representation from a font and a single-character string.
 */
package font;

import java.awt.Font;
import java.awt.font.FontRenderContext;

interface GlyphDrawer<T> {
	T draw(Font font, FontRenderContext frc, String letter);
}
