/*
 * Gives each pixel that is not fully transparent and whose alpha passes the configured comparison
 * with the threshold a new alpha, keeping its color. It works on a flat ARGB array and returns a
 * trimmed copy.
 */
package font;

/**
 * Tests each pixel's alpha value against a threshold, and sets it to a constant value if it passes the
 * test.
 */
public class AlphaThresholdEffect implements ImageEffect
	{
	private AlphaThresholdSettings settings;

	public AlphaThresholdEffect(AlphaThresholdSettings settings)
		{
		this.settings = settings;
		}

	@Override
	public OffsetImage apply(float size, OffsetImage input)
		{
		OffsetImage clone = input.copy();
		int width = input.getImage().getWidth();
		int height = input.getImage().getHeight();
		int[] argb = new int[width * height];
		input.getImage().getRGB(0, 0, width, height, argb, 0, width);
		int threshold = settings.getThreshold();
		int newAlpha = settings.getAlpha();
		// The mode is checked once, outside the loops. Any mode other than GREATER_THAN_OR_EQUAL,
		// null included, takes the less-or-equal branch.
		if (settings.getComparison() == ComparisonMode.GREATER_THAN_OR_EQUAL)
			{
			for (int i = 0; i < argb.length; i++)
				{
				// The mask after the shift undoes sign extension, giving 0–255.
				int alpha = (argb[i] >> 24) & 0xff;
				// Transparent pixels are skipped, so they stay transparent. With threshold 128,
				// alpha 200 is rewritten and alpha 100 is not.
				if (alpha != 0 && alpha >= threshold)
					{
					argb[i] = (argb[i] & 0x00FFffff) | (newAlpha << 24);
					}
				}
			}
		else
			{
			for (int i = 0; i < argb.length; i++)
				{
				int alpha = (argb[i] >> 24) & 0xff;
				if (alpha != 0 && alpha <= threshold)
					{
					argb[i] = (argb[i] & 0x00FFffff) | (newAlpha << 24);
					}
				}
			}
		// Results go into the clone's image, not the input's.
		clone.getImage().setRGB(0, 0, width, height, argb, 0, width);
		return clone.trim();
		}
	}
