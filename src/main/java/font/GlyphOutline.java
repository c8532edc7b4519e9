/*
 * Holds a glyph's outline and horizontal advance for outline-based scoring.
 */
package font;

import java.awt.Shape;

final class GlyphOutline {
	Shape outline;
	float advance;
}
