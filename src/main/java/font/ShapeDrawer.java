/*
 * Contract for turning a glyph shape into an offset image, using a paint, a seeded Random and a
 * size.
 */
package font;

import java.awt.Shape;
import java.util.Random;

public interface ShapeDrawer {


    OffsetImage draw(Shape shape, Random random, float size, ShapeEffect paint);

}
