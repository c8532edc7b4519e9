/*
 * Supplies per-character kerning adjustments for a font, a text and a strength.
 */
package font;

import java.awt.Font;
import java.util.List;
import java.util.Map;

public interface KerningSource {
	Map<Integer, List<Kerning>> computeKerning(Font font, String text, double magnitude);
}
