/*
 * Fills the painted area with a two-color checkerboard tile whose drawn size is set through
 * setTileSize.
 */
package font;

import java.awt.Graphics2D;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.jdesktop.swingx.painter.Painter;

/**
 * Paints objects with a texture.
 */
public class TexturePainter implements Painter<Object> {

	private float tileSize;
	private BufferedImage tile;

	public TexturePainter(TextureLayer layer) {
		
		this.tile = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = (Graphics2D) tile.getGraphics();

		ColorScheme colors = layer.getGradient();
		// A missing color scheme falls back to a default ColorScheme.
		if (colors == null) {
			colors = new ColorScheme();
		}
		g.setColor(colors.getForeground());
		// Foreground fills the top-left and bottom-right quadrants of the 100x100 tile, and
		// background fills the other two.
		g.fillRect(0, 0, 50, 50);
		g.fillRect(50, 50, 50, 50);

		g.setColor(colors.getBackground());
		g.fillRect(0, 50, 50, 50);
		g.fillRect(50, 0, 50, 50);
	}

	@Override
	public void paint(Graphics2D g, Object object, int width, int height) {
		// The whole 100-pixel tile is scaled to tileSize and anchored at the origin; tileSize
		// stays 0 until setTileSize is called.
		g.setPaint(new TexturePaint(tile, new Rectangle2D.Double(0, 0, tileSize, tileSize)));
		g.fillRect(0, 0, width, height);
	}

	public void setTileSize(float tileSize) {
		this.tileSize = tileSize;
	}

}
