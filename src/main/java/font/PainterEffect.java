/*
 * Base for painter-backed effects. apply draws the shape as an opaque mask, switches the composite
 * to SrcIn, and then lets the painter fill a large area with an identity transform, so only pixels
 * over the shape survive. Subclasses such as TexturedEffect adjust the painter before delegating
 * to apply.
 */
package font;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Random;

import org.jdesktop.swingx.painter.Painter;

/**
 * Fills the shape as a mask and then applies a painter over it,
 * keeping only the painted pixels inside the shape.
 */
class PainterEffect implements ShapeEffect {
    /**
     * Target painter.
     */
    protected Painter<?> painter;

    /**
     * Instantiates a new instance.
     *
     * @param painter target painter
     */
    protected PainterEffect(Painter<?> painter) {
        this.painter = painter;
    }

    @Override
    public void apply(Shape shape, Random random, float size, Graphics2D g,
                      int width, int height) {
        Rectangle2D bounds = shape.getBounds2D();
        // Clearing the clip lets the whole shape be drawn whatever clip earlier drawing left
        // behind.
        g.setClip(null);
        AffineTransform t0 = AffineTransform.getTranslateInstance(
            -bounds.getMinX() + 0.5,
            -bounds.getMinY() + 0.5);
        g.setTransform(t0);

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
            RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.setRenderingHint(RenderingHints.KEY_RENDERING,
            RenderingHints.VALUE_RENDER_QUALITY);

        // Only the coverage of this fill matters: under SrcIn the painter's colour replaces the
        // yellow wherever the shape was drawn.
        g.setColor(Color.yellow);
        g.fill(shape);
        g.setComposite(AlphaComposite.SrcIn);

        // The painter works in untransformed device space and is given twice the width and height
        // to cover.
        g.setTransform(new AffineTransform());
        painter.paint(g, null, width * 2, height * 2);
    }
}
