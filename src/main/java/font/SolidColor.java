/*
 * A layer painted in one color. The no-argument constructor leaves the color null until setColor
 * is called. Angle and unit come from Layer's defaults.
 */
package font;

import java.awt.Color;

/**
 * Fills the layer with a solid color.
 */
public class SolidColor extends Layer
	{
	private Color color;

	public SolidColor()
		{
		}

	/**
	 * @param color The color to paint the character or the shadow.
	 */
	public SolidColor(Color color)
		{
		this.color = color;
		}

	/**
	 * Gets the color.
	 * 
	 * @return The color to paint the character or the shadow.
	 */
	public Color getColor()
		{
		return this.color;
		}

	/**
	 * @param color The color to paint the character or the shadow.
	 */
	public void setColor(Color color)
		{
		this.color = color;
		}
	}
