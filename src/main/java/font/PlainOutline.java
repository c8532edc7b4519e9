/*
 * An outline kind that adds nothing to the base outline's state.
 */
package font;

public class PlainOutline extends Outline {
}
