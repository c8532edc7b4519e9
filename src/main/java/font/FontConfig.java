/*
 * Pairs packer options with an output file format. Both start non-null, and the format defaults to
 * AngelCode text.
 */
package font;

/**
 * Holds configuration for the font.
 */
public class FontConfig
	{
	private PackerOptions spritesheet = new PackerOptions();
	private FontFormat format = FontFormat.ANGELCODE_TEXT;

	public FontConfig()
		{
		}

	public PackerOptions getSpritesheet()
		{
		return spritesheet;
		}

	public void setSpritesheet(PackerOptions spritesheet)
		{
		this.spritesheet = spritesheet;
		}

	public FontFormat getFormat()
		{
		return format;
		}

	public void setFormat(FontFormat format)
		{
		this.format = format;
		}
	}
