/*
 * A layer painted from one colour scheme, which starts as a fresh default scheme.
 */
package font;

public class SolidFill extends Layer {

    private ColorScheme colors = new ColorScheme();

    public ColorScheme getColors() {
        return colors;
    }

    public void setColors(final ColorScheme colors) {
        this.colors = colors;
    }
}
