/*
 * Lists the tiling patterns a shatter layer can choose from.
 */
package font;

public enum TessellationType {
    RANDOM, SQUARE, HEXAGONAL, OCTAGONAL, TRIANGULAR
}
