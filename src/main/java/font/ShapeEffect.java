/*
 * Contract for effects that paint a shape into a graphics context of a given width and height.
 */
package font;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.Random;

/**
 * Draw shape.
 */
public interface ShapeEffect {

    void apply(Shape shape, Random random, float size, Graphics2D g2,
               int width, int height);
}
