/*
 * Rules for growing auto-sized dimensions. AutoSizePacker doubles for POWER_OF_TWO and calls
 * MathUtils.alignUp for anything else.
 */
package font;

public enum SizeConstraint {
	NONE, POWER_OF_TWO, PIXEL
}
