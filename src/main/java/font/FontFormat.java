/*
 * Lists the file formats a font can be written in.
 */
package font;

/**
 * Enumeration of possible font file formats.
 */
public enum FontFormat
	{
	ANGELCODE_BINARY, ANGELCODE_TEXT, ANGELCODE_XML, CONSTRUCT_2, GAMEMAKER, FANTOM, SPRITEKIT, IMPACTJS,
	CSS, JSON_FONT, TTF_WITH_BITMAP
	}
