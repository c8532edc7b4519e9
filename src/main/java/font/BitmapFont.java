/*
 * Holds page images and glyphs, and derives the vertical metrics from the glyphs'
 * baseline-relative offsets each time they are requested. The base field is a separate stored
 * value that getAscent does not read. Glyph lookups scan the list linearly.
 */
package font;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class BitmapFont {

	private List<BufferedImage> pages = new ArrayList<>();
	private List<Glyph> glyphs = new ArrayList<>();
	private int base;
	private String name;
	private int size;
	
	public int getAscent() {
		int max = 0;
		// The largest rise above the baseline over all glyphs; an empty font gives 0.
		for (Glyph glyph : glyphs) {
			if (glyph.getYOffset() < 0) {
				max = Math.max(max, -glyph.getYOffset());
			}
		}
		return max;
	}
	
	public int getDescent() {
		int max = 0;
		for (Glyph glyph : glyphs) {
			// One pixel is added to each glyph's bottom, so yOffset -8 with height 10 gives 3.
			int bottom = glyph.getYOffset()+glyph.getBounds().height+1;
			if (bottom > 0) {
				max = Math.max(max, bottom);
			}
		}
		return max;
	}
	
	public int getLineHeight() {
		return getAscent()+getDescent();
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getBase() {
		return base;
	}

	public void setBase(int base) {
		this.base = base;
	}

	/**
	 * The first glyph with the id wins; returns null when none matches.
	 */
	public Glyph getGlyph(int id) {
		for (Glyph glyph : glyphs) {
			if (glyph.getId() == id) {
				return glyph;
			}
		}
		return null;
	}
	
	public List<BufferedImage> getPages() {
		return pages;
	}

	public List<Glyph> getGlyphs() {
		return glyphs;
	}
	
	public Image getGlyphImage(Glyph glyph) {
		Rectangle r = glyph.getBounds();
		// getSubimage shares pixel data with the page image.
		return pages.get(glyph.getPage()).getSubimage(r.x, r.y, r.width, r.height);
	}
	
}
