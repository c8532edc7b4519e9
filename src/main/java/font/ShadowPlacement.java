/*
 * Where a shadow is drawn relative to its figure; the Shadow class shown never returns BELOW.
 */
package font;

public enum ShadowPlacement {
    /**
     * Draw shadow below the figure
     */
    ABOVE,
    /**
     * Draw shadow below the figure
     */
    BELOW,
    /**
     * Draw shadow inside the figure
     */
    INNER,
    /**
     * Draw GLOW below the figure (do not draw the shape itself).
     */
    ONLY,
}
