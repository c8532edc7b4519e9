/*
 * Fills a shape with a two-colour linear gradient whose axis is centred on the width-by-height
 * area and rotated by an angle taken from the settings. The shape is translated so its bounding
 * box starts half a pixel in. The gradient endpoints sit symmetrically about the area's centre.
 * The axis length is scaled through reflectAngle so the gradient spans the rectangle in the chosen
 * direction.
 */
package font;

import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Random;

/**
 * Gradients.
 */
public class GradientEffect implements ShapeEffect {
    private SolidFill settings;

    /**
     * Instantiates a new instance.
     *
     * @param settings parameters
     */
    public GradientEffect(SolidFill settings) {
        this.settings = settings;
    }

    @Override
    public void apply(Shape shape, Random random, float size,
                      Graphics2D g, int width, int height) {
        Rectangle2D bounds = shape.getBounds2D();
        // Shifting by the negated bounds minimum plus half a pixel puts the shape's top-left
        // corner at (0.5, 0.5) in device space.
        double translateX = -bounds.getMinX() + 0.5;
        double translateY = -bounds.getMinY() + 0.5;
        // Subtracting the translation again means p0 lands at (width / 2, height / 2) once the
        // transform is applied; width / 2 is integer division.
        Point2D.Double p0 = new Point2D.Double(
            -translateX + width / 2,
            -translateY + height / 2);
        // Gradient axis rotation
        double angle = settings.getAngle() * (Math.PI / 180);

        // For a 100 by 100 area at angle 0, reflectAngle gives PI/4, so radius = 70.71 * 0.7071 =
        // 50 and the gradient runs from 50 above the centre to 50 below it.
        double radius = Math.sqrt(width * width + height * height) / 2
            * Math.cos(reflectAngle(width, height, angle));

        double xradius = -radius * Math.sin(angle);
        double yradius = radius * Math.cos(angle);

        Point2D.Double p1 = new Point2D.Double(
            p0.x - xradius, p0.y - yradius);
        Point2D.Double p2 = new Point2D.Double(
            p0.x + xradius, p0.y + yradius);
        GradientPaint gradient = new GradientPaint(
            p1, settings.getColors().getForeground(), p2, settings.getColors().getBackground());

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        g.setTransform(AffineTransform.getTranslateInstance(
            translateX, translateY));
        g.setPaint(gradient);
        g.fill(shape);
    }

    /**
     * Reduces the gradient angle to its offset from the nearest
     * rectangle diagonal, used to scale the gradient length.
     *
     * @param width  width of rectangle
     * @param height height of rectangle
     * @param angle  angle in radians
     * @return angle in [0; PI / 2]
     */
    private static double reflectAngle(int width, int height, double angle) {
        // returns between 0 and PI / 2
        double beta1 = Math.atan2(width, height);
        double beta2 = Math.atan2(height, width);
        // The double modulo keeps the shifted angle in [0, PI) even for negative input, because
        // Java's % keeps the sign of the dividend.
        angle = ((angle + beta1) % Math.PI + Math.PI) % Math.PI;
        if (angle < beta1) {
            return angle;
        } else if (angle < 2 * beta1) {
            return 2 * beta1 - angle;
        } else if (angle < 2 * beta1 + beta2) {
            return angle - 2 * beta1;
        } else {
            return 2 * beta1 + 2 * beta2 - angle;
        }
    }
}
