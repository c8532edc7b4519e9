/*
 * Abstract base for glyph artwork layers. It holds the opacity and fit mode every subclass shares.
 * Opacity starts at 0, the invisible end of its range, and the unit starts at CHARACTER.
 */
package font;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * A layer of glyph artwork.
 */
public abstract class Layer
	{
	private float opacity;
	private FitMode unit = FitMode.CHARACTER;

	/**
	 * Gets how opaque the layer is.
	 * 
	 * @return 0 for the layer to be invisible, or 1 for the layer to be visible.
	 */
	public float getOpacity()
		{
		return this.opacity;
		}

	/**
	 * Determines how opaque the layer is.
	 * 
	 * @param opacity 0 for the layer to be invisible, or 1 for the layer to be visible.
	 */
	public void setOpacity(float opacity)
		{
		this.opacity = opacity;
		}

	protected Layer()
		{
		}

	/**
	 * Controls what area of the layer is used for the texture, or whether to use one texture for all
	 * glyphs.
	 * 
	 * @return What area of the layer is used for the texture.
	 */
	public FitMode getUnit()
		{
		return unit;
		}

	/**
	 * Controls what area of the layer is used for the texture, or whether to use one texture for all
	 * glyphs.
	 * 
	 * @param unit What area of the layer is used for the texture, or whether to use one texture for all
	 *            glyphs.
	 */
	public void setUnit(FitMode unit)
		{
		this.unit = unit;
		}

	@Override
	public String toString()
		{
		// The builder reflects on the runtime object, so fields declared in subclasses appear too.
		return ReflectionToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
		}
	}
