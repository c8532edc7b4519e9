/*
 * Packs a collection of sprites under the given options into a PackingResult of placements and
 * page sizes.
 */
package font;

import java.util.Collection;

interface PackingStrategy {
	public PackingResult pack(PackerOptions settings, Collection<FontInfo2> sprites);
}
