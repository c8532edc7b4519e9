/*
 * Read-only view of the values needed to draw a shadow.
 */
package font;

import java.awt.Color;

public interface ShadowStyle {
    ShadowOffset getOffset();

    float getSize();

    float getSpread();

    Color getColor();

    ShadowPlacement getPlacement();
}
