/*
 * Corner shapes where two stroke segments meet.
 */
package font;

public enum JoinStyle {
    MITRE, ROUND, BEVEL
}
