/*
 * Mutable settings for the packers. A width or height of -1 means that dimension is auto-sized,
 * and the other settings choose squareness, growth rule and sort order. equals and hashCode both
 * cover all five fields, so equal options hash alike. toString lists the fields by reflection.
 */
package font;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class PackerOptions {

	/**
	 * -1 is the auto sentinel. Only exactly -1 counts as auto, so other negative values do not.
	 */
	private int height = -1;
	private int width = -1;
	private boolean square = false;
	private SizeConstraint sizeConstraint = SizeConstraint.NONE;
	private SortOrder sortOrder = SortOrder.AREA;

	public void setSquare(final boolean square) {
		this.square = square;
	}

	public boolean getSquare() {
		return square;
	}

	public void setSizeConstraint(final SizeConstraint sizeConstraint) {
		this.sizeConstraint = sizeConstraint;
	}

	public SizeConstraint getSizeConstraint() {
		return sizeConstraint;
	}

	public void setHeight(final int height) {
		this.height = height;
	}

	public void setWidth(final int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public boolean isWidthAuto() {
		return width == -1;
	}

	public boolean isHeightAuto() {
		return height == -1;
	}

	public SortOrder getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(final SortOrder sortOrder) {
		this.sortOrder = sortOrder;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (square ? 1231 : 1237);
		result = prime * result + height;
		result = prime * result + width;
		result = prime * result + ((sortOrder == null) ? 0 : sortOrder.hashCode());
		result = prime * result + ((sizeConstraint == null) ? 0 : sizeConstraint.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final PackerOptions other = (PackerOptions) obj;
		if (square != other.square) {
			return false;
		}
		if (height != other.height) {
			return false;
		}
		if (width != other.width) {
			return false;
		}
		// Enum values are singletons, so comparing them by identity matches comparing them with
		// equals.
		if (sortOrder != other.sortOrder) {
			return false;
		}
		if (sizeConstraint != other.sizeConstraint) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return ReflectionToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}

}
