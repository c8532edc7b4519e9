/*
 * Holds a bitmap placed at an integer offset, so bitmaps can be merged, copied and trimmed while
 * keeping their place in a shared coordinate space. A null image marks an empty bitmap whose width
 * and height read as 0. Every operation returns a new OffsetImage and leaves this one unchanged.
 * Merging draws both bitmaps into a fresh canvas covering the union of their bounds. Trimming
 * scans the edges by alpha and moves the offset by the amount cut off.
 */
package font;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class OffsetImage implements Cloneable {

	/**
	 * Null means empty; getWidth, getHeight and isEmpty all test for it.
	 */
	private BufferedImage image;
	private int offsetX;
	private int offsetY;

	public OffsetImage(BufferedImage image) {
		this.image = image;
		this.offsetX = 0;
		this.offsetY = 0;
	}

	public OffsetImage(BufferedImage image, int offsetX, int offsetY) {
		this.image = image;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	/**
	 * Merges two bitmaps at their offsets.
	 */
	public OffsetImage merge(OffsetImage bitmap) {
		return mergeWith(bitmap, AlphaComposite.SrcOver);
	}

	/**
	 * Merges two bitmaps at their offset with a specified AlphaComposite.
	 */
	public OffsetImage mergeWith(OffsetImage bitmap, Composite composite) {
		Rectangle bounds1 = this.bounds();
		Rectangle bounds2 = bitmap.bounds();
		// The result canvas covers both bitmaps; this at (0,0) sized 10x10 and the other at (5,-3)
		// sized 4x4 give a union at (0,-3) sized 10x13.
		Rectangle union = bounds1.union(bounds2);
		if (union.width != 0 && union.height != 0) {
			BufferedImage image = new BufferedImage(union.width, union.height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D graphics = (Graphics2D) image.getGraphics();
			// Positions are made relative to the union origin, so in that example this bitmap
			// lands at (0,3) and the other at (5,0).
			graphics.drawImage(this.image, bounds1.x - union.x, bounds1.y - union.y, null);
			Composite old = graphics.getComposite();
			// Only the second bitmap is drawn with the given composite, because the first lands on
			// a blank canvas; the previous composite is restored afterwards.
			graphics.setComposite(composite);
			graphics.drawImage(bitmap.image, bounds2.x - union.x, bounds2.y - union.y, null);
			graphics.setComposite(old);
			return new OffsetImage(image, union.x, union.y);
		} else {
			// A zero-area union yields an empty result at offset (0,0).
			return new OffsetImage(null, 0, 0);
		}
	}

	private Rectangle bounds() {
		return new Rectangle(offsetX, offsetY, getWidth(), getHeight());
	}

	public BufferedImage getImage() {
		return image;
	}

	public int getWidth() {
		return image == null ? 0 : image.getWidth();
	}

	public int getHeight() {
		return image == null ? 0 : image.getHeight();
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	private static boolean isAlphaBelow(int rgb, int threshold) {
		// Keeps only the top byte and shifts it down, giving an alpha of 0..255 to compare with
		// the threshold.
		int val = (rgb & 0xFF000000);
		return ((val >>> 24) < threshold);
	}
	
	/**
	 * Creates a copy of the bitmap.
	 */
	public OffsetImage copy() {
		if (isEmpty()) {
			// An empty copy starts at offset (0,0), not at this bitmap's offsets.
			return new OffsetImage(null);
		} else {
			BufferedImage copy = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
			OffsetImage bitmap = new OffsetImage(copy, offsetX, offsetY);
			// The offsets were already carried over above, so only the pixel data is copied here.
			image.copyData(copy.getRaster());
			return bitmap;
		}
	}

	/**
	 * Create a copy of this image with completely transparent edges trimmed off.
	 * This method is equivalent to calling trimByAlpha(1).
	 */
	public OffsetImage trim() {
		return trimByAlpha(1);
	}

	/**
	 * Create a copy of this image with all edges having alpha below the
	 * threshold trimmed off.
	 */
	public OffsetImage trimByAlpha(int alphaThreshold) {
		if (image == null) {
			return new OffsetImage(null, 0, 0);
		}
		int left = 0;
		// Each side moves inward while every pixel of its column or row is below the threshold;
		// the right and bottom scans stop at left and top so they never cross them.
		outer: while (left < image.getWidth()) {
			for (int y = 0; y < image.getHeight(); y++) {
				if (!isAlphaBelow(image.getRGB(left, y), alphaThreshold)) {
					break outer;
				}
			}
			left++;
		}
		int right = image.getWidth() - 1;
		outer: while (right >= left) {
			for (int y = 0; y < image.getHeight(); y++) {
				if (!isAlphaBelow(image.getRGB(right, y), alphaThreshold)) {
					break outer;
				}
			}
			right--;
		}
		int top = 0;
		outer: while (top < image.getHeight()) {
			for (int x = 0; x < image.getWidth(); x++) {
				if (!isAlphaBelow(image.getRGB(x, top), alphaThreshold)) {
					break outer;
				}
			}
			top++;
		}
		int bottom = image.getHeight() - 1;
		outer: while (bottom >= top) {
			for (int x = 0; x < image.getWidth(); x++) {
				if (!isAlphaBelow(image.getRGB(x, bottom), alphaThreshold)) {
					break outer;
				}
			}
			bottom--;
		}

		// A fully transparent image leaves left at the width and right at left minus one: width 8
		// gives left 8 and right 7, which is the empty case.
		if (right + 1 == left || bottom + 1 == top) {
			return new OffsetImage(null, 0, 0);
		} else {
			BufferedImage trimmed = new BufferedImage(right - left + 1, bottom - top + 1, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = (Graphics2D) trimmed.getGraphics();
			// Drawing at negative coordinates moves the kept region to the new image's origin.
			g.drawImage(image, -left, -top, null);
			// The new offset adds what was cut away, so offset (10,20) trimmed by 3 on the left
			// and 2 on top becomes (13,22) and the pixels stay in place.
			return new OffsetImage(trimmed, left + this.offsetX, top + this.offsetY);
		}

	}

	/**
	 * @return is {@code true} if there's no image
	 */
	public boolean isEmpty() {
		return image == null;
	}

	@Override
	public Object clone() {
		// Clone is a deep pixel copy made by copy, so an empty bitmap also clones to offset (0,0).
		return copy();
	}

}
