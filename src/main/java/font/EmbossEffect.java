/*
 * Shades a glyph as if raised: the blurred coverage serves as a height map lit from the top left,
 * so edges facing the light get lighter and the others darker. Alpha and offsets are kept.
 */
package font;

import com.jhlabs.image.GaussianFilter;
import java.awt.image.BufferedImage;

/**
 * Adds a raised, lit look to an image.
 */
public class EmbossEffect implements ImageEffect
	{
	@Override
	public OffsetImage apply(float size, OffsetImage input)
		{
		OffsetImage result = input.copy();
		BufferedImage image = result.getImage();
		int w = image.getWidth();
		int h = image.getHeight();
		int[] argb = image.getRGB(0, 0, w, h, null, 0, w);
		BufferedImage height = new GaussianFilter(Math.max(1f, size * 0.05f)).filter(image, null);
		int[] bump = height.getRGB(0, 0, w, h, null, 0, w);
		for (int y = 0; y < h; y++)
			{
			for (int x = 0; x < w; x++)
				{
				int i = y * w + x;
				if (argb[i] >>> 24 == 0)
					{
					continue;
					}
				int gx = (bump[y * w + Math.min(x + 1, w - 1)] >>> 24) - (bump[y * w + Math.max(x - 1, 0)] >>> 24);
				int gy = (bump[Math.min(y + 1, h - 1) * w + x] >>> 24) - (bump[Math.max(y - 1, 0) * w + x] >>> 24);
				// The light comes from the top left, so a rise towards the bottom right is lit.
				int shade = (gx + gy) / 2;
				argb[i] = (argb[i] & 0xff000000) | (clamp((argb[i] >> 16 & 0xff) + shade) << 16)
						| (clamp((argb[i] >> 8 & 0xff) + shade) << 8) | clamp((argb[i] & 0xff) + shade);
				}
			}
		image.setRGB(0, 0, w, h, argb, 0, w);
		return result;
		}

	private static int clamp(int value)
		{
		return Math.max(0, Math.min(255, value));
		}
	}
