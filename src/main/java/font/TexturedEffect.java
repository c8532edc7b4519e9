/*
 * Fills the shape with a tiled image texture, setting the tile size and tile offset on its
 * TexturePainter2 before each apply.
 */
package font;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.Random;

/**
 * Textured.
 */
public class TexturedEffect extends PainterEffect {

    private ImageLayer config;

    /**
     * Instantiates a new instance.
     *
     * @param config parameters
     * @param img    texture image; may be null, in which case white
     */
    public TexturedEffect(ImageLayer config, BufferedImage img) {
        super(new TexturePainter2(img));
        this.config = config;
    }

    @Override
    public void apply(Shape shape, Random random, float size, Graphics2D g,
                      int width, int height) {
        final TexturePainter2 texturePainter =
            (TexturePainter2) painter;
        // The tile size is size times the config's scale, so 0.5 with scale 40 gives 20-pixel
        // tiles.
        texturePainter.setTileSize(size * config.getScale());
        // When isRandomizeOffset is true the offset is random, so each call shifts the texture;
        // otherwise the tiles start at the origin.
        if (config.isRandomizeOffset()) {
            texturePainter.setOffset(
                random.nextDouble(),
                random.nextDouble());
        } else {
            texturePainter.setOffset(0, 0);
        }
        super.apply(shape, random, size, g, width, height);
    }
}
