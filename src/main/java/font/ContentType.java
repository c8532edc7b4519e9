/*
 * Chooses bitmap glyphs or text content; TextContent defaults to BITMAP.
 */
package font;

/**
 * Distinguishes between bitmap glyphs and text content.
 */
public enum ContentType
	{
	BITMAP, TEXT
	}
