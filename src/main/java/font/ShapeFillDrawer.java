/*
 * Fill drawer whose draw hands the shape straight to the base class, which rasterises it with the
 * given paint at the shape's bounds offset.
 */
package font;

import java.awt.Shape;
import java.util.Random;

public class ShapeFillDrawer extends GlyphRenderer implements ShapeDrawer {


    private PlainOutline model;

    public ShapeFillDrawer(PlainOutline model) {
        this.model = model;
    }

    @Override
    public OffsetImage draw(Shape shape, Random random, float size, ShapeEffect paint) {
        return renderShape(shape, random, size, paint);
    }
}
