/*
 * Chooses between pixel-row gap measurement and outline-slice gap measurement.
 */
package font;

public enum RenderMethod {
	BITMAP, SHAPE
}
