/*
 * Pairs a FontInfo2 with a point position and a page index, exposed only through getters.
 */
package font;

import pythagoras.i.Point;

public class FontEntry {

	private FontInfo2 info;
	private Point position;
	private int page;
	
	public FontEntry(FontInfo2 info, Point position, int page) {
		this.info = info;
		this.position = position;
		this.page = page;
	}

	public FontInfo2 getInfo() {
		return info;
	}

	public Point getPosition() {
		return position;
	}

	public int getPage() {
		return page;
	}

}
