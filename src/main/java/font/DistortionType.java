/*
 * Each value selects one branch of DistortionEffect's switch.
 */
package font;

/**
 * Enumeration of different distortion types.
 */
public enum DistortionType
	{
	WAVES, TWIRL, UNDERWATER, MARBLE
	}
