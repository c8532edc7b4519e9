/*
 * Width and height of a packed area that grows to cover placed sprites. expandToFit returns this
 * when the sprite's far corner already lies inside. Otherwise it returns a new size taking the
 * larger value on each axis: 100x50 with a 20x5 sprite at (90,40) gives 110x50.
 */
package font;

public class PackedSize {

	private int height;
	private int width;

	public PackedSize() {
	}

	public PackedSize(final int width, final int height) {
		this.height = height;
		this.width = width;
	}

	public PackedSize expandToFit(final FontEntry sprite) {
		final int minWidth = sprite.getPosition().x + sprite.getInfo().getSize().width;
		final int minHeight = sprite.getPosition().y + sprite.getInfo().getSize().height;
		if (minWidth <= width && minHeight <= height) {
			return this;
		}
		return new PackedSize(Math.max(minWidth, width), Math.max(minHeight, height));
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
