/*
 * Where a stroke sits relative to the shape's edge.
 */
package font;

public enum StrokePosition {
    INSIDE, OUTSIDE, CENTER
}
