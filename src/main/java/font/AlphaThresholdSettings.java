/*
 * Holds the comparison mode, threshold and new alpha for AlphaThresholdEffect. The threshold and
 * alpha are set against 0–255 pixel alpha, and a null comparison acts as less-or-equal.
 */
package font;

/**
 * Specifies the settings for the alpha threshold effect.
 */
public class AlphaThresholdSettings extends Effect
	{
	private ComparisonMode comparison;
	private int threshold;
	private int alpha;

	public AlphaThresholdSettings()
		{
		}

	public ComparisonMode getComparison()
		{
		return comparison;
		}

	public void setComparison(ComparisonMode comparison)
		{
		this.comparison = comparison;
		}

	public int getAlpha()
		{
		return alpha;
		}

	public void setAlpha(int alpha)
		{
		this.alpha = alpha;
		}

	public int getThreshold()
		{
		return threshold;
		}

	public void setThreshold(int threshold)
		{
		this.threshold = threshold;
		}
	}
