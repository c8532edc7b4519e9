/*
 * Collects named bitmaps and turns them into sized sprite descriptors in a chosen order.
 * getSprites builds a fresh FontInfo2 list from each bitmap's width and height on every call, then
 * sorts it. ORDINAL sorts names ascending; every other order negates the comparison, so the
 * largest sprite comes first.
 */
package font;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import pythagoras.i.Dimension;

public class SpriteSorter {

	private Map<String, OffsetImage> bitmaps = new HashMap<String, OffsetImage>();

	public void addBitmap(final String name, final OffsetImage bitmap) {
		if (bitmap == null) {
			throw new NullPointerException("bitmap was null");// nulls are forbidden
		}
		// Adding a name again replaces the earlier bitmap.
		bitmaps.put(name, bitmap);
	}

	public OffsetImage getBitmap(final String name) {
		return bitmaps.get(name);
	}

	public Collection<FontInfo2> getSprites(final SortOrder ordering) {
		List<FontInfo2> spriteList;
		// HashMap iteration order is unspecified, so sprites that tie under the chosen comparator
		// come out in no fixed order.
		spriteList = bitmaps.entrySet().stream().map(x -> new FontInfo2(x.getKey(), new Dimension(x.getValue().getWidth(), x.getValue().getHeight()))).collect(Collectors.toList());

		switch (ordering) {
		case ORDINAL:
			spriteList.sort(this::compareByName);
			break;
		case AREA:
			spriteList.sort(this::compareByArea);
			break;
		case PERIMETER:
			spriteList.sort(this::compareByPerimeter);
			break;
		case WIDTH:
			spriteList.sort(this::compareByWidth);
			break;
		case HEIGHT:
			spriteList.sort(this::compareByHeight);
			break;
		default:
			throw new IllegalArgumentException("Unknown ordering: " + ordering);
		}

		return spriteList;
	}

	private int compareByName(final FontInfo2 a, final FontInfo2 b) {
		return a.getName().compareTo(b.getName());
	}

	private int compareByArea(final FontInfo2 x, final FontInfo2 y) {
		return -Integer.compare(areaOf(x), areaOf(y));
	}

	private int compareByPerimeter(final FontInfo2 x, final FontInfo2 y) {
		return -Integer.compare(perimeterOf(x), perimeterOf(y));
	}

	private int compareByWidth(final FontInfo2 x, final FontInfo2 y) {
		return -Integer.compare(x.getSize().width, y.getSize().width);
	}

	private int compareByHeight(final FontInfo2 x, final FontInfo2 y) {
		return -Integer.compare(x.getSize().height, y.getSize().height);
	}

	private int perimeterOf(final FontInfo2 x) {
		final Dimension size = x.getSize();
		// For example, a 10x4 sprite has perimeter 28.
		return size.width * 2 + size.height * 2;
	}

	/**
	 * @return area of sprite
	 */
	private int areaOf(final FontInfo2 x) {
		final Dimension size = x.getSize();
		// The product is int arithmetic and overflows for very large sprites.
		return size.width * size.height;
	}
}
