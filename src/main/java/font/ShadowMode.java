/*
 * getPlacement in ShadowModel maps each mode to a ShadowPlacement.
 */
package font;

/**
 * Enumeration of different shadow modes.
 */
public enum ShadowMode
	{
	NORMAL, INNER, SHADOW_ONLY
	}
