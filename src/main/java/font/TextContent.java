/*
 * Holds the content type, text and color, with fully transparent black as the default color.
 */
package font;

import java.awt.Color;

/**
 * Represents the basic content of a document.
 */
public class TextContent
	{
	private ContentType type = ContentType.BITMAP;
	private String text;
	private Color color = new Color(0, 0, 0, 0);

	public TextContent()
		{
		}

	public Color getColor()
		{
		return color;
		}

	public void setColor(Color color)
		{
		this.color = color;
		}

	public ContentType getType()
		{
		return type;
		}

	public void setType(ContentType type)
		{
		this.type = type;
		}

	public String getText()
		{
		// Null or all-whitespace text becomes "", and other text comes back untrimmed, so " a "
		// stays " a ".
		return text == null || text.trim().isEmpty() ? "" : text;
		}

	public void setText(String text)
		{
		this.text = text;
		}
	}
