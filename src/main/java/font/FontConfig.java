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
	private PackerOptions font = new PackerOptions();
	private FontFormat format = FontFormat.ANGELCODE_TEXT;

	public FontConfig()
		{
		}

	public PackerOptions getFont()
		{
		return font;
		}

	public void setFont(PackerOptions font)
		{
		this.font = font;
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
