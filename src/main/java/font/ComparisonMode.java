/*
 * Chooses whether pixels at most or at least the threshold are rewritten.
 */
package font;

/**
 * Enumeration of comparison modes for alpha thresholding.
 */
public enum ComparisonMode
	{
	LESS_THAN_OR_EQUAL, GREATER_THAN_OR_EQUAL
	}
