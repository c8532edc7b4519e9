/*
 * A layer naming a procedural texture pattern, METAL unless changed, plus a gradient ColorScheme
 * that stays null until set.
 */
package font;

/**
 * Fills the layer with a procedural texture.
 */
public class TextureLayer extends Layer
	{
	private TextureType pattern = TextureType.METAL;
	private ColorScheme gradient = null;

	public TextureType getPattern()
		{
		return pattern;
		}

	/**
	 * Adjusts the texture effect.
	 */
	public void setPattern(TextureType pattern)
		{
		this.pattern = pattern;
		}

	public ColorScheme getGradient()
		{
		return gradient;
		}

	public void setGradient(ColorScheme gradient)
		{
		this.gradient = gradient;
		}
	}
