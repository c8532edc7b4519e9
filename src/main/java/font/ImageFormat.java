/*
 * Tags the format of an ImageAsset's image bytes.
 */
package font;

/**
 * An enumeration of supported image formats.
 */
public enum ImageFormat
	{
	PNG, JPEG, GIF, SVG
	}
