/*
 * Enumerates the predefined character sets, including NONE to select none.
 */
package font;

/**
 * An enumeration of predefined character sets.
 */
public enum CharacterSet
	{
	NONE, BASIC, NUMBERS, NEHE, ASCII
	}
