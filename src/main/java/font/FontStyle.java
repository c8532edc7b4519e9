/*
 * Preset style value pairing a layer list, stored as texture, with a background color;
 * PresetLibrary fills both through the setters.
 */
package font;

import java.awt.Color;

public class FontStyle {
    private StyleList texture;
    private Color background;

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    public StyleList getTexture() {
        return texture;
    }

    public void setTexture(StyleList texture) {
        this.texture = texture;
    }
}
