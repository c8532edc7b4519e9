/*
 * An effect holding one colour, by default white at 20 percent opacity.
 */
package font;

import java.awt.Color;

public class Highlight extends Effect {

    private Color color = new Color(1.0f, 1.0f, 1.0f, 0.2f);

    public Color getColor() {
        return color;
    }

    public void setColor(final Color color) {
        this.color = color;
    }
}
