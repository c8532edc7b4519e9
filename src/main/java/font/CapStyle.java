/*
 * End shapes for stroke lines: flat, round or squared.
 */
package font;

public enum CapStyle {
    BUTT, ROUND, SQUARE
}
