/*
 * Fills the shape with the single flat colour held by the SolidColor, using PainterEffect's
 * mask-then-paint approach.
 */
package font;

import org.jdesktop.swingx.painter.MattePainter;

/**
 * A matte painter.
 */
public class MatteEffect extends PainterEffect {

    /**
     * Instantiates a new instance.
     *
     * @param color target color
     */
    public MatteEffect(SolidColor color) {
        super(new MattePainter(color.getColor()));
    }
}
