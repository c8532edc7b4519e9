/*
 * Holds the cell size as a fraction that PixelateEffect multiplies by the glyph size.
 */
package font;

/**
 * Contains settings for pixelate effects.
 */
public class PixelateSettings extends Effect
	{
	/**
	 * The field is public, and PixelateEffect reads it directly rather than through getSize.
	 */
	public float size = 0.04f;

	public float getSize()
		{
		return size;
		}

	public void setSize(float size)
		{
		this.size = size;
		}
	}
