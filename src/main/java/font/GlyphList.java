/*
 * A named ArrayList of GlyphEntry objects that adds no behaviour.
 */
package font;

import java.util.ArrayList;

public class GlyphList extends ArrayList<GlyphEntry> {
}
