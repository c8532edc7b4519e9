/*
 * Sets a texture painter's tile size to one tenth of the effect scale before the inherited
 * painting runs; scale 40 gives a tile of 4.
 */
package font;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.Random;

/**
 * Paints objects with a texture.
 */
public class ScalingTexturePainter extends PainterEffect {

	public ScalingTexturePainter(TextureLayer layer) {
		super(new TexturePainter(layer));
	}

	@Override
	public void apply(Shape shape, Random random, float scale, Graphics2D graphics, int width, int height) {
		((TexturePainter) painter).setTileSize(scale / 10);
		super.apply(shape, random, scale, graphics, width, height);
	}

}
