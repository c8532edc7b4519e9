/*
 * Painter that fills its whole width-by-height area either with plain white or with the image
 * tiled as a TexturePaint. The TexturePaint's anchor rectangle is placed at the stored offset and
 * sized by the tile size. TexturedEffect sets the tile size and the offset before each paint, and
 * both keep their last values between calls.
 */
package font;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.jdesktop.swingx.painter.Painter;

/**
 * Texture painter.
 */
public class TexturePainter2
    implements Painter<Object> {
    /**
     * Image, or null to fill with white.
     */
    private BufferedImage image;
    /**
     * X offset.
     */
    private double offsetX;

    /**
     * Y offset.
     */
    private double offsetY;

    /**
     * Size of one texture tile.
     */
    private float tileSize;

    /**
     * Creates a texture painter.
     *
     * @param img used to create TexturePaint, or null to fill with white
     */
    public TexturePainter2(BufferedImage img) {
        this.image = img;
    }

    /**
     * {@inheritDoc}
     *
     * @param g           graphic context
     * @param object      source component
     * @param width     component width
     * @param height    component height
     */
    @Override
    public void paint(Graphics2D g, Object object, int width, int height) {
        if (image == null) {
            g.setPaint(Color.white);
        } else {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            g.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);

            // The anchor rectangle sets the tile position and size: offset (12.5, 0) with tile size
            // 20 repeats the image, scaled to 20 by 20, starting at x = 12.5.
            g.setPaint(new TexturePaint(image,
                new Rectangle2D.Double(offsetX, offsetY, tileSize, tileSize)));
        }

        g.fillRect(0, 0, width, height);
    }

    /**
     * Texture tile size.
     *
     * @param tileSize width and height of one tile
     */
    public void setTileSize(float tileSize) {
        this.tileSize = tileSize;
    }

    /**
     * X/Y offset values.
     *
     * @param offsetXp fraction of the image width
     * @param offsetYp fraction of the image height
     */
    public void setOffset(double offsetXp, double offsetYp) {
        // With no image the offset is left unchanged, since paint never uses it. Fractions become
        // pixels, so 0.25 of a 200-wide image gives 50.
        if (image != null) {
            this.offsetX = offsetXp * image.getWidth();
            this.offsetY = offsetYp * image.getHeight();
        }
    }
}
