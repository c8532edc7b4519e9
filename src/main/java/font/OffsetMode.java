/*
 * Chooses whether a shadow offset uses x/y values or an angle with a distance.
 */
package font;

public enum OffsetMode {
    XY, ANGLE
}
