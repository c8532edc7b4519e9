/*
 * Draws a shadow or glow from any ShadowStyle. The glyph's coverage, inverted for an inner shadow,
 * is tinted with the style's colour, blurred by size times the font size, strengthened by the
 * spread and moved by the offset. The placement decides whether the shadow goes under the glyph,
 * inside it, or replaces it.
 */
package font;

import com.jhlabs.image.GaussianFilter;
import java.awt.AlphaComposite;
import java.awt.image.BufferedImage;

/**
 * Renders drop shadows, inner shadows and glows.
 */
public class ShadowEffect implements ImageEffect
	{
	private ShadowStyle settings;

	public ShadowEffect(ShadowStyle settings)
		{
		this.settings = settings;
		}

	@Override
	public OffsetImage apply(float size, OffsetImage input)
		{
		ShadowPlacement placement = settings.getPlacement();
		float radius = Math.max(0, size * settings.getSize());
		int dx = Math.round(size * settings.getOffset().getShiftX());
		int dy = Math.round(size * settings.getOffset().getShiftY());
		int pad = (int)Math.ceil(radius) + 1 + Math.max(Math.abs(dx), Math.abs(dy));
		BufferedImage source = input.getImage();
		int w = source.getWidth();
		int h = source.getHeight();
		int pw = w + 2 * pad;
		int ph = h + 2 * pad;
		int[] src = source.getRGB(0, 0, w, h, null, 0, w);
		int[] argb = new int[pw * ph];
		for (int y = 0; y < ph; y++)
			{
			for (int x = 0; x < pw; x++)
				{
				int sx = x - pad;
				int sy = y - pad;
				int alpha = sx >= 0 && sy >= 0 && sx < w && sy < h ? src[sy * w + sx] >>> 24 : 0;
				argb[y * pw + x] = (placement == ShadowPlacement.INNER ? 255 - alpha : alpha) << 24;
				}
			}
		BufferedImage mask = new BufferedImage(pw, ph, BufferedImage.TYPE_INT_ARGB);
		mask.setRGB(0, 0, pw, ph, argb, 0, pw);
		if (radius > 0)
			{
			mask = new GaussianFilter(radius).filter(mask, null);
			}
		mask.getRGB(0, 0, pw, ph, argb, 0, pw);
		// Spread 0.5 doubles the blurred coverage, so the shadow edge moves outwards.
		float gain = 1f / (1f - Math.min(Math.max(settings.getSpread(), 0f), 0.99f));
		int color = settings.getColor().getRGB() & 0x00FFffff;
		float colorAlpha = settings.getColor().getAlpha() / 255f;
		for (int i = 0; i < argb.length; i++)
			{
			int alpha = Math.min(255, Math.round((argb[i] >>> 24) * gain * colorAlpha));
			argb[i] = (alpha << 24) | color;
			}
		mask.setRGB(0, 0, pw, ph, argb, 0, pw);
		OffsetImage shadow = new OffsetImage(mask, input.getOffsetX() - pad + dx, input.getOffsetY() - pad + dy);
		if (placement == ShadowPlacement.ONLY)
			{
			return shadow;
			}
		if (placement == ShadowPlacement.INNER)
			{
			// SrcAtop keeps the inner shadow within the glyph's own pixels.
			return input.mergeWith(shadow, AlphaComposite.SrcAtop).trim();
			}
		return shadow.merge(input);
		}
	}
