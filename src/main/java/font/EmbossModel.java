/*
 * Settings for the emboss effect, which has none beyond the enabled flag.
 */
package font;

public class EmbossModel extends Effect
	{
	}
