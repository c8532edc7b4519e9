/*
 * Places rectangles at candidate corner points in a bin of fixed maximum size. It keeps the placed
 * rectangles and a list of free points sorted by x+y. The search bound starts at 1x1 and doubles
 * height or width, capped at the maximum, until some free point fits, and the bound that worked is
 * kept for later calls. A placement slides toward the origin, consumes its point and adds the
 * points to its right and below. findPosition returns null once nothing fits at full size.
 */
package font;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pythagoras.i.Point;
import pythagoras.i.Rectangle;

class MaxRectsBin extends AreaPacker {
	private int currentWidth;
	private int currentHeight;
	private List<Rectangle> usedRects = new ArrayList<Rectangle>();
	private List<Point> freePoints = new ArrayList<Point>();

	public MaxRectsBin(final int width, final int height) {
		super(width, height);
		freePoints.add(new Point(0, 0));
		currentWidth = 1;
		currentHeight = 1;
	}

	@Override
	public Point findPosition(final int w, final int h) {
		// Starting from the current bound means the bound only ever grows across calls.
		final int freePoint = findFreePoint(w, h, currentWidth, currentHeight);
		if (freePoint == -1) {
			return null;
		}
		final Point point = freePoints.get(freePoint);
		slidePoint(point, w, h);
		// point is the same object still held in freePoints, so for positive w and h this test
		// holds and the used point is removed.
		if (point.x + w > freePoints.get(freePoint).x && point.y + h > freePoints.get(freePoint).y) {
			freePoints.remove(freePoint);
		}
		addFreePoint(new Point(point.x + w, point.y));
		addFreePoint(new Point(point.x, point.y + h));
		usedRects.add(new Rectangle(point.x, point.y, w, h));
		return point;
	}

	/**
	 * Moves the point in place: first it finds how far left the rect stays free, then how far up,
	 * and it keeps the axis with the longer travel. For example, (10,0) free down to x=4 but
	 * blocked upward moves to (4,0). The search uses the full bin size, not the current bound.
	 */
	private void slidePoint(final Point point, final int w, final int h) {
		final Rectangle next = new Rectangle(point.x, point.y, w, h);
		int prevX = point.x;
		while (isFree(next, width, height)) {
			prevX = next.x;
			next.x--;
		}
		next.x = point.x;
		int prevY = point.y;
		while (isFree(next, width, height)) {
			prevY = next.y;
			next.y--;
		}
		if (point.x - prevX > point.y - prevY) {
			point.x = prevX;
		} else {
			point.y = prevY;
		}
	}

	/**
	 * When the target fails, height grows unless width can grow too and height is already at least
	 * width; with an equal maximum of 128 the bound goes 1x1, 2x1, 2x2, 4x2, and so on. It returns
	 * -1 when both axes are at their maximum.
	 */
	private int findFreePoint(final int w, final int h, final int targetWidth, final int targetHeight) {
		int freePoint = findFittingPoint(w, h, targetWidth, targetHeight);
		if (freePoint != -1) {
			currentWidth = targetWidth;
			currentHeight = targetHeight;
			return freePoint;
		}
		final boolean isExpandW = targetWidth < width;
		final boolean potentiallyFitH = targetHeight >= targetWidth;
		final boolean isExpandH = targetHeight < height && !(isExpandW && potentiallyFitH);
		if (isExpandH) {
			freePoint = findFreePoint(w, h, targetWidth, Math.min(targetHeight * 2, height));
		} else if (isExpandW) {
			freePoint = findFreePoint(w, h, Math.min(targetWidth * 2, width), targetHeight);
		} else {
			return -1;
		}
		return freePoint;
	}

	/**
	 * Returns the first free point in list order, which is lowest x+y first, where a w by h rect
	 * fits inside the target bound.
	 */
	private int findFittingPoint(final int w, final int h, final int targetWidth, final int targetHeight) {
		final Rectangle rect = new Rectangle(0, 0, w, h);
		for (int i = 0; i < freePoints.size(); i++) {
			rect.x = freePoints.get(i).x;
			rect.y = freePoints.get(i).y;
			if (isFree(rect, targetWidth, targetHeight)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Rejects a rect with a negative corner or a far edge past the target bound, then any rect
	 * that overlaps a placed one.
	 */
	private boolean isFree(final Rectangle rect, final int targetW, final int targetH) {
		if (rect.x < 0 || rect.y < 0 || rect.maxX() + 1 > targetW || rect.maxY() + 1 > targetH) {
			return false;
		}
		for (int i = 0; i < usedRects.size(); i++) {
			if (usedRects.get(i).intersects(rect)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Keeps freePoints sorted by x+y. A miss returns -(insertion point)-1, which ~ turns back into
	 * the insertion point, so with sums 0, 5 and 9 the point (3,4) goes in at index 2.
	 */
	private void addFreePoint(final Point point) {
		int index = Collections.binarySearch(freePoints, point, PointOrder.ORDER);
		if (index < 0) {
			index = ~index;
		}
		freePoints.add(index, point);
	}

}
