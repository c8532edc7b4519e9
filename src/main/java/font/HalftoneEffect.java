/*
 * Makes a halftone in four steps. It pads and box-blurs the image, runs the halftone filter, crops
 * back to the original size, then restores the original alpha. The offsets stay the same because
 * the output has the input's size. When the setting is not colored, the three screen angles are
 * set to zero.
 */
package font;

import com.jhlabs.image.BoxBlurFilter;
import com.jhlabs.image.ColorHalftoneFilter;

import java.awt.image.BufferedImage;

/**
 * Uses JHLabs' ColorHalftoneFilter to create a halftone image; the screen angles are zeroed unless enabled.
 */
public class HalftoneEffect implements ImageEffect
	{
	private Jitter settings;

	public HalftoneEffect(Jitter settings)
		{
		this.settings = settings;
		}

	@Override
	public OffsetImage apply(float size, OffsetImage input)
		{
		ColorHalftoneFilter filter = new ColorHalftoneFilter();
		// Zeroing all three angles aligns the cyan, magenta and yellow screens.
		if (!settings.isColored())
			{
			filter.setCyanScreenAngle(0f);
			filter.setMagentaScreenAngle(0f);
			filter.setYellowScreenAngle(0f);
			}
		filter.setdotRadius(size * settings.getAmount());
		// Padding is twice the dot radius, so size 20 with amount 0.1 gives dot radius 2 and pad
		// 4.
		int pad = (int)Math.ceil(size * 2 * settings.getAmount());
		BufferedImage image = input.getImage();
		int w = image.getWidth();
		int h = image.getHeight();
		BufferedImage result = padAndBlur(image, pad, w, h);
		result = filter.filter(result, null);
		result = crop(result, pad, w, h);
		// The halftone keeps its colors but takes the original coverage, so dots appear only where
		// the glyph was.
		copyAlphaChannel(image, result, w, h);
		return new OffsetImage(result, input.getOffsetX(), input.getOffsetY());
		}

	/**
	 * Cuts the padding off the image, leaving a new image of the given size.
	 */
	private BufferedImage crop(BufferedImage result, int pad, int w, int h)
		{
		// getSubimage shares the padded image's raster. Drawing it into a new image gives a result
		// that does not.
		BufferedImage subImage = result.getSubimage(pad, pad, w, h);
		result = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		result.getGraphics().drawImage(subImage, 0, 0, w, h, null);
		return result;
		}

	/**
	 * Copies the image, then applies a box blur effect.
	 */
	private BufferedImage padAndBlur(BufferedImage image, int pad, int w, int h)
		{
		// The image sits pad pixels in from each edge. The blur is three box passes of radius pad
		// and works in place.
		BufferedImage result = new BufferedImage(w + 2 * pad, h + 2 * pad, BufferedImage.TYPE_INT_ARGB);
		result.getGraphics().drawImage(image, pad, pad, image.getWidth(), image.getHeight(), null);
		BoxBlurFilter blur = new BoxBlurFilter(pad, pad, 3);
		blur.filter(result, result);
		return result;
		}

	/**
	 * Copies the alpha channel from the source image to the destination image.
	 */
	private void copyAlphaChannel(BufferedImage source, BufferedImage dest, int w, int h)
		{
		int[] sourceArgb = new int[w * h];
		source.getRGB(0, 0, w, h, sourceArgb, 0, w);
		int[] destArgb = new int[w * h];
		dest.getRGB(0, 0, w, h, destArgb, 0, w);
		for (int i = 0; i < sourceArgb.length; i++)
			{
			// RGB comes from the destination and alpha from the source. Both images must be at
			// least w by h.
			destArgb[i] = (destArgb[i] & 0x00FFffff) | (sourceArgb[i] & 0xff000000);
			}
		dest.setRGB(0, 0, w, h, destArgb, 0, w);
		}
	}
