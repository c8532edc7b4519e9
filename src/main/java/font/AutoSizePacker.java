/*
 * Packs every sprite into one bin, retrying with a larger size until all of them fit. Each attempt
 * builds a fresh MaxRectsBin and page, and any sprite that fails throws the attempt away. Each
 * auto dimension starts at 128. When both are auto, square mode grows both at once; otherwise
 * height grows on even attempts and width on odd ones. With POWER_OF_TWO that goes 128x128,
 * 128x256, 256x256.
 */
package font;

import java.util.Collection;

import pythagoras.i.Point;

class AutoSizePacker implements PackingStrategy {

	public AutoSizePacker() {
	}

	@Override
	public PackingResult pack(final PackerOptions options, final Collection<FontInfo2> sprites) {
		int width = options.isWidthAuto() ? 128 : options.getWidth();
		int height = options.isHeightAuto() ? 128 : options.getHeight();
		int attempt = 0;
		while (true) {
			final PackingResult result = tryPack(width, height, sprites);
			if (result != null) {
				return result;
			}
			if (options.isWidthAuto() && options.isHeightAuto()) {
				if (options.getSquare()) {
					width = growDimension(options, width);
					height = growDimension(options, height);
				} else {
					if (attempt % 2 == 1) {
						width = growDimension(options, width);
					} else {
						height = growDimension(options, height);
					}
				}
			} else {
				if (options.isWidthAuto()) {
					width = growDimension(options, width);
				} else if (options.isHeightAuto()) {
					height = growDimension(options, height);
				} else {
					// When both dimensions are fixed there is nothing to grow, so the first
					// failure ends packing with this exception.
					throw new IllegalArgumentException("Expected one or both of width to be auto");
				}
			}
			attempt++;
		}
	}

	private int growDimension(final PackerOptions options, final int currentValue) {
		if (options.getSizeConstraint() == SizeConstraint.POWER_OF_TWO) {
			return currentValue * 2;
		} else {
			return MathUtils.alignUp(currentValue, 3);
		}
	}

	private PackingResult tryPack(final int width, final int height, final Collection<FontInfo2> sprites) {
		final MaxRectsBin bin = new MaxRectsBin(width, height);
		final PackingResult page = new PackingResult(width, height);
		for (final FontInfo2 sprite : sprites) {
			try {
				final Point point = placeSprite(sprite, bin);
				// Every sprite lands on bin index 0, since this packer produces a single page.
				page.addPlacement(new FontEntry(sprite, point, 0));
			} catch (final PackingException e) {
				// A single sprite that does not fit discards the whole attempt, so the caller
				// retries at a larger size.
				return null;
			}
		}
		return page;
	}

	private Point placeSprite(final FontInfo2 sprite, final AreaPacker bin) throws PackingException {
		return bin.place(sprite.getSize().width, sprite.getSize().height);
	}
}
