/*
 * Wraps an ordered TextStyle list. getStyles returns the live list, so styles are added to it
 * directly.
 */
package font;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the style layers that make up the visual style of the font.
 */
public class StyleList
	{
	private List<TextStyle> styles = new ArrayList<>();

	public StyleList()
		{
		}

	public List<TextStyle> getStyles()
		{
		return styles;
		}
	}
