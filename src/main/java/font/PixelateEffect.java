/*
 * Replaces each square cell of the image with one color: an alpha-weighted average of the cell's
 * color channels and its mean alpha. Offsets are kept.
 */
package font;

import java.awt.image.BufferedImage;

/**
 * Modifies an image to make it look pixelated.
 */
public class PixelateEffect implements ImageEffect
	{
	private PixelateSettings settings;

	public PixelateEffect(PixelateSettings settings)
		{
		this.settings = settings;
		}

	@Override
	public OffsetImage apply(float size, OffsetImage input)
		{
		// The cell size scales with size, so 0.04 at size 100 gives 4 and at size 20 gives 0.8 →
		// 1, raised to the minimum of 2.
		int cellSize = Math.round(settings.size * size);
		if (cellSize < 2)
			{
			cellSize = 2;
			}
		BufferedImage image = input.getImage();
		int w = image.getWidth();
		int h = image.getHeight();
		BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		int[] argb = new int[cellSize * cellSize];
		for (int y = 0; y < h; y += cellSize)
			{
			for (int x = 0; x < w; x += cellSize)
				{
				// Cells at the right and bottom are clipped, so width 10 with cells of 4 gives
				// widths 4, 4 and 2.
				int w2 = Math.min(cellSize, w - x);
				int h2 = Math.min(cellSize, h - y);
				int a = 0;
				int r = 0;
				int g = 0;
				int b = 0;
				image.getRGB(x, y, w2, h2, argb, 0, w2);
				int i = 0;
				for (int y2 = 0; y2 < h2; y2++)
					{
					for (int x2 = 0; x2 < w2; x2++)
						{
						int c = argb[i];
						int a1 = (c >> 24) & 0x000000ff;
						a += a1;
						// Each channel is weighted by its pixel's alpha, so transparent pixels add
						// no color.
						r += ((c >> 16) & 0x000000ff) * a1;
						g += ((c >> 8) & 0x000000ff) * a1;
						b += (c & 0x000000ff) * a1;
						i++;
						}
					}
				int color;
				// An empty cell stays fully transparent and avoids dividing by zero.
				if (a == 0)
					{
					color = 0;
					}
				else
					{
					// color channels are weighted by the summed alpha, the alpha itself is averaged
					int alpha = Math.round(a / (w2 * h2));
					// Take a 2×2 cell with one opaque red pixel and three transparent ones. Alpha
					// is 255/4 = 63 by integer division, and red stays 255.
					r = Math.round(r / (float)a);
					g = Math.round(g / (float)a);
					b = Math.round(b / (float)a);
					color = (alpha << 24) | (r << 16) | (g << 8) | b;
					}
				i = 0;
				for (int y2 = 0; y2 < h2; y2++)
					{
					for (int x2 = 0; x2 < w2; x2++)
						{
						argb[i] = color;
						i++;
						}
					}
				result.setRGB(x, y, w2, h2, argb, 0, w2);
				}
			}
		return new OffsetImage(result, input.getOffsetX(), input.getOffsetY());
		}
	}
