/*
 * Comparator that orders points by x+y, their distance from the origin along the axes. It takes
 * raw Objects and casts them, and points with equal sums compare as ties. For example, (2,3)
 * against (4,0) gives 5-4=1, so (2,3) sorts after. A single shared instance, ORDER, is exposed.
 */
package font;

import java.util.Comparator;

import pythagoras.i.Point;

class PointOrder implements Comparator {

	public static final PointOrder ORDER = new PointOrder();

	private PointOrder() {
	}

	public int comparePoints(final Point a, final Point b) {
		return (a.x + a.y) - (b.x + b.y);
	}

	@Override
	public int compare(final Object o1, final Object o2) {
		return comparePoints((Point) o1, (Point) o2);
	}
}
