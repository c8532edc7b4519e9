/*
 * Base for packers that fill an area of fixed width and height. place wraps the subclass's
 * findPosition and turns a null result, meaning no room, into PackingException.
 */
package font;

import pythagoras.i.Point;

abstract class AreaPacker {
	protected int width;
	protected int height;

	protected AreaPacker(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public Point place(int width, int height) throws PackingException {
		Point out = findPosition(width, height);
		if (out == null) {
			throw new PackingException("Rectangle does not fit in packing area");
		}
		return out;
	}

	/**
	 * Attempt to find a place to put a rectangle with dimensions 'width' x 'height'.
	 */
	public abstract Point findPosition(int width, int height);
}
