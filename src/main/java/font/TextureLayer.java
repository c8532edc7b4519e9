/*
 * A layer naming a procedural texture, METAL unless changed, plus a ColorScheme that stays null
 * until set.
 */
package font;

/**
 * Fills the layer with a procedural texture.
 */
public class TextureLayer extends Layer
	{
	private TextureType texture = TextureType.METAL;
	private ColorScheme image = null;

	public TextureType getTexture()
		{
		return texture;
		}

	/**
	 * Adjusts the texture effect.
	 */
	public void setTexture(TextureType texture)
		{
		this.texture = texture;
		}

	public ColorScheme getImage()
		{
		return image;
		}

	public void setImage(ColorScheme image)
		{
		this.image = image;
		}
	}
