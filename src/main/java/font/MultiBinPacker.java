/*
 * Packs sprites first-fit into as many bins as needed, all of the size given in the options. Each
 * sprite is tried against the existing bins in creation order and recorded with the index of the
 * first bin that takes it. When every bin refuses, a new bin is appended and the sprite goes
 * there. A sprite that does not fit even an empty bin aborts the pack with
 * IllegalArgumentException.
 */
package font;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pythagoras.i.Point;

class MultiBinPacker implements PackingStrategy {

	public MultiBinPacker() {
	}

	@Override
	public PackingResult pack(final PackerOptions options, final Collection<FontInfo2> sprites) {
		final List<AreaPacker> bins = new ArrayList<AreaPacker>();
		bins.add(newBin(options));
		final PackingResult result = new PackingResult(options.getWidth(), options.getHeight());
		spriteLoop: for (final FontInfo2 sprite : sprites) {
			for (int i = 0; i < bins.size(); i++) {
				final AreaPacker bin = bins.get(i);
				try {
					final Point point = placeSprite(sprite, bin);
					result.addPlacement(new FontEntry(sprite, point, i));
					// Skips the code that opens a new bin once the sprite is placed.
					continue spriteLoop;
				} catch (final PackingException e) {
					continue;
				}
			}
			// No existing bin had room, so open a new one.
			final MaxRectsBin bin = newBin(options);
			bins.add(bin);
			try {
				final Point point = placeSprite(sprite, bin);
				// The new bin is last in the list, so its index is size minus one.
				result.addPlacement(new FontEntry(sprite, point, bins.size() - 1));
			} catch (final PackingException e) {
				throw new IllegalArgumentException("Unable to fit sprite in bitmap size");
			}
		}
		return result;
	}

	private MaxRectsBin newBin(final PackerOptions options) {
		return new MaxRectsBin(options.getWidth(), options.getHeight());
	}

	private Point placeSprite(final FontInfo2 sprite, final AreaPacker bin) throws PackingException {
		return bin.place(sprite.getSize().width, sprite.getSize().height);
	}
}
