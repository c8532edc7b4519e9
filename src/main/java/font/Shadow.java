/*
 * Holds shadow settings: colour, size, spread, a mode and an offset. It exposes them through the
 * shadow style interface, which turns the mode into a placement.
 */
package font;

import java.awt.Color;

public class Shadow extends Effect implements ShadowStyle {

    private Color color = Color.black;

    private float size = 0.1f;

    private float spread = 0;

    private ShadowMode2 mode = ShadowMode2.NORMAL;

    /**
     * Each shadow gets its own offset object, in angle mode by default.
     */
    private ShadowOffset offset = new ShadowOffset();

    @Override
    public ShadowOffset getOffset() {
        return offset;
    }

    public void setOffset(final ShadowOffset offset) {
        this.offset = offset;
    }

    @Override
    public float getSpread() {
        return spread;
    }

    public void setSpread(final float spread) {
        this.spread = spread;
    }

    public ShadowMode2 getMode() {
        return mode;
    }

    public void setMode(final ShadowMode2 mode) {
        this.mode = mode;
    }

    @Override
    public Color getColor() {
        return color;
    }

    public void setColor(final Color color) {
        this.color = color;
    }

    @Override
    public float getSize() {
        return size;
    }

    public void setSize(final float size) {
        this.size = size;
    }

    /**
     * NORMAL falls to the else branch and yields ABOVE, INNER yields INNER and GLOW_ONLY yields
     * ONLY. A null mode also reaches the else branch and yields ABOVE.
     */
    @Override
    public ShadowPlacement getPlacement() {
        if (mode == ShadowMode2.GLOW_ONLY) {
            return ShadowPlacement.ONLY;
        } else if (mode == ShadowMode2.INNER) {
            return ShadowPlacement.INNER;
        } else {
            return ShadowPlacement.ABOVE;
        }
    }
}
