/*
 * Selects TextureLayer's procedural texture; METAL is the default.
 */
package font;

/**
 * Enumerates the different kinds of texture types.
 */
public enum TextureType
	{
	WOOD, METAL, CHECKER
	}
