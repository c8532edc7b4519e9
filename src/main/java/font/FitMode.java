/*
 * How rendered characters are scaled to fit their space.
 */
package font;

public enum FitMode {
    /**
     * Fit to the largest character (all will appear with the same size)
     */
    LARGEST,
    /**
     * Each rendered character is individually scaled.
     */
    CHARACTER
}
