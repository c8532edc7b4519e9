/*
 * Turns a glyph shape into a new shape, using a random source and a size.
 */
package font;

import java.awt.Shape;
import java.util.Random;

public interface ShapeTransform {
    Shape transform(Random random, float size, Shape shape);
}
