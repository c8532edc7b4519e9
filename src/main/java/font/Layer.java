/*
 * Abstract base for glyph artwork layers. It holds the gradient angle and fit mode every subclass
 * shares. The angle starts at 0, and the unit starts at CHARACTER.
 */
package font;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * A layer of glyph artwork.
 */
public abstract class Layer
	{
	private float angle;
	private FitMode unit = FitMode.CHARACTER;

	/**
	 * Gets the gradient angle.
	 * 
	 * @return the angle in degrees.
	 */
	public float getAngle()
		{
		return this.angle;
		}

	/**
	 * Determines the gradient angle.
	 * 
	 * @param angle the angle in degrees.
	 */
	public void setAngle(float angle)
		{
		this.angle = angle;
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
