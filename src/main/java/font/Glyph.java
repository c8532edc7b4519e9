/*
 * Stores where a character sits in a page image, how it is placed relative to the pen and the
 * baseline, how far it advances the pen, and its kerning list.
 */
package font;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * A rendered character of a font.
 */
public class Glyph {

	private int id;
	private int xOffset;
	private int yOffset;
	private Rectangle bounds;
	private int xAdvance;
	private int page;
	/**
	 * getKernings returns this list directly, and callers add kerning pairs to it.
	 */
	private List<Kerning> kernings = new ArrayList<>();
	
	public Glyph(int id, Rectangle bounds, int xOffset, int yOffset, int xAdvance, int page) {
		this.id = id;
		this.bounds = bounds;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.xAdvance = xAdvance;
		this.page = page;
	}

	public List<Kerning> getKernings() {
		return kernings;
	}
	
	/**
	 * Linear search that returns the first matching amount, or 0 when this glyph has no pair for
	 * the codepoint.
	 */
	public float getKerning(int codepoint) {
		for (Kerning kerning : kernings) {
			if (kerning.getCodepoint() == codepoint) {
				return kerning.getAmount();
			}
		}
		return 0;
	}
	
	public int getId() {
		return id;
	}

	public int getXOffset() {
		return xOffset;
	}

	public int getYOffset() {
		return yOffset;
	}

	public int getXAdvance() {
		return xAdvance;
	}

	/**
	 * With yOffset -8 the glyph rises 8 above the baseline; a non-negative yOffset gives 0.
	 */
	public int getTopPadding() {
		if (yOffset < 0) {
			return -yOffset;
		} else {
			return 0;
		}
	}
	
	/**
	 * Extent below the baseline: yOffset -8 with height 10 gives 2, and a glyph ending at or above
	 * the baseline gives 0.
	 */
	public int getBottomPadding() {
		if (yOffset + bounds.height > 0) {
			return yOffset + bounds.height;
		} else {
			return 0;
		}
	}
	
	public int getPage() {
		return page;
	}

	public Rectangle getBounds() {
		return bounds;
	}

}
