/*
 * Shared rendering for shape drawers. It rasterises a shape into an ARGB image just large enough
 * for its bounds, lets the paint fill that image, and tags the result with the shape's integer
 * top-left corner as its offset.
 */
package font;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Random;

/**
 * Base class for drawing shapes
 */
public abstract class GlyphRenderer implements ShapeDrawer {


    protected OffsetImage renderShape(Shape shape, Random random, float size, ShapeEffect paint) {
        BufferedImage image = renderImage(shape, random, size, paint);
        return new OffsetImage(image,(int) shape.getBounds().getX(), (int) shape.getBounds().getY());
    }

    protected BufferedImage renderImage(Shape shape, Random random, float size, ShapeEffect paint) {


        // A shape under one pixel wide or tall gives a null image, which renderShape still wraps
        // in an OffsetImage.
        Rectangle2D bounds = shape.getBounds2D();


        //backbuffer hard limit
        if (bounds.getWidth() < 1) return null;
        if (bounds.getHeight() < 1) return null;

        // Each side is rounded up and then increased by one, so bounds of 10.2 by 7.0 give a 12 by
        // 8 image.
        int xmax = (int) Math.ceil(bounds.getWidth())+1;
        int ymax = (int) Math.ceil(bounds.getHeight())+1;


        BufferedImage bi = new BufferedImage(xmax,ymax, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g2d = (Graphics2D) bi.getGraphics();

        paint.apply(shape, random, size, g2d,  xmax, ymax);
        g2d.dispose();

        return bi;
    }

}
