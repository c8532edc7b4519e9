/*
 * Shadow modes a user picks; Shadow maps each one to a placement.
 */
package font;

public enum ShadowMode2 {
    /**
     * Draw shadow below the figure
     */
    NORMAL,
    INNER,
    /**
     * Draw GLOW below the figure (do not draw the shape itself).
     */
    GLOW_ONLY,
}
