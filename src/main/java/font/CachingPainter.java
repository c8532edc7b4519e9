/*
 * Wraps another painter and reuses its output through one ARGB image whose sides are whole tiles.
 * paint redraws only when the requested size outgrows the cache, when trimming is on and the size
 * shrinks by more than a tile, or when no image exists yet.
 */
package font;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.jdesktop.swingx.painter.Painter;

public class CachingPainter<T> implements Painter<T> {
	private Painter<T> painter; 
	BufferedImage cachedImage;
	int cachedWidth = 0;
	int cachedHeight = 0;
	private int tileSize;
	private boolean trimmable;
	
	public CachingPainter(Painter<T> painter, int tileSize, boolean trimmable) {
		cachedImage = null;
		this.painter = painter;
		this.tileSize = tileSize;
		this.trimmable = trimmable;
	}
	
	public static <X> CachingPainter<X> create(Painter<X> painter, int tileSize, boolean trimmable) {
		return new CachingPainter<X>(painter, tileSize, trimmable);
	}
	
	@Override
	public void paint(Graphics2D g, T object, int width, int height) {
		int newWidth = roundToTile(width);
		int newHeight = roundToTile(height);

		// The cache tracks size only, so a different object at the same size reuses the old image.
		boolean needRepaint = (width > cachedWidth || height > cachedHeight);
		
		// With a 256-wide cache and tileSize 64, trimming starts below a width of 192.
		boolean trimCache = trimmable && (width < cachedWidth - tileSize || height < cachedHeight-tileSize);
		if (needRepaint || trimCache || cachedImage == null) {
			cachedImage = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_ARGB);
			
			painter.paint((Graphics2D)cachedImage.getGraphics(), object, newWidth, newHeight);
			cachedWidth = newWidth;
			cachedHeight = newHeight;
		}
		
		// The whole cached image is drawn at the origin, so it may extend past the requested size.
		g.drawImage(cachedImage, 0, 0, null);
	}

	private int roundToTile(int size) {
		if (size == 0) {
			return tileSize;
		} else {
			// With tileSize 64, 100 rounds up to 128, and 0 becomes 64.
			return ((size-1) / tileSize + 1) * tileSize;
		}
	}

}
