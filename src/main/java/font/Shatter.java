/*
 * Describes a shatter layer as plain properties: a tiling pattern, a scale, a spread, four insets
 * and a fill colour scheme, all read and written through getters and setters.
 */
package font;

public class Shatter extends Layer {

    /**
     * Starts as four zeros; setInsets replaces the array as given, and getInsets returns this same
     * array, so edits made through it change this layer.
     */
    private float insets[] = new float[4];

    private float spread;

    private float scale;

    /**
     * Null until setTessellation is called, since no default is given.
     */
    private TessellationType tessellation;

    private ColorScheme fill = new ColorScheme();

    public ColorScheme getFill() {
        return fill;
    }

    public void setFill(final ColorScheme fill) {
        this.fill = fill;
    }

    public TessellationType getTessellation() {
        return tessellation;
    }

    public void setTessellation(final TessellationType tessellation) {
        this.tessellation = tessellation;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(final float scale) {
        this.scale = scale;
    }

    public float getSpread() {
        return spread;
    }

    public void setSpread(final float spread) {
        this.spread = spread;
    }

    public float[] getInsets() {
        return insets;
    }

    public void setInsets(final float insets[]) {
        this.insets = insets;
    }
}
