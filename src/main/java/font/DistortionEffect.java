/*
 * Pads the image with transparent space and applies one JHLabs distortion chosen by type. Amount
 * and scale from the settings are multiplied by the glyph size to set the filter's parameters. The
 * returned offsets are moved back by the padding, and MARBLE also adds a computed shift.
 */
package font;

import com.jhlabs.image.MarbleFilter;
import com.jhlabs.image.RippleFilter;
import com.jhlabs.image.SwimFilter;
import com.jhlabs.image.TwirlFilter;

import java.awt.image.BufferedImage;

/**
 * Performs one of several distortion effects on an image.
 */
public class DistortionEffect implements ImageEffect
	{
	private DistortionSettings settings;

	public DistortionEffect(DistortionSettings settings)
		{
		this.settings = settings;
		}

	@SuppressWarnings("deprecation")
	@Override
	public OffsetImage apply(float size, OffsetImage input)
		{
		// Each side gets half the larger dimension, so a 40×60 input becomes a 100×120 canvas with
		// pad 30.
		int pad = Math.max(input.getHeight(), input.getWidth()) / 2;
		BufferedImage image = new BufferedImage(input.getImage().getWidth() + pad * 2, input.getImage()
				.getHeight()
				+ pad * 2, BufferedImage.TYPE_INT_ARGB);
		image.getGraphics().drawImage(input.getImage(), pad, pad, null);
		BufferedImage result = null;
		int yOffset = 0;
		int xOffset = 0;
		switch (settings.getType())
			{
			case WAVES:
				RippleFilter ripple = new RippleFilter();
				// At size 50 with scale and amount 0.1, the wavelength is 5 and the amplitude 1.
				ripple.setXWavelength(size * settings.getScale());
				ripple.setYWavelength(size * settings.getScale());
				ripple.setXAmplitude(0.2F * size * settings.getAmount());
				ripple.setYAmplitude(0.2F * size * settings.getAmount());
				result = ripple.filter(image, null);
				break;
			case TWIRL:
				TwirlFilter twirl = new TwirlFilter();
				// Amount is a fraction of a full turn, so 0.1 gives about 36 degrees.
				twirl.setAngle((float)(settings.getAmount() * 2 * Math.PI));
				twirl.setRadius(size * settings.getScale());
				result = twirl.filter(image, null);
				break;
			case UNDERWATER:
				SwimFilter swim = new SwimFilter();
				swim.setAmount(50 * settings.getAmount());
				swim.setScale(size * settings.getScale() * 3);
				result = swim.filter(image, null);
				break;
			case MARBLE:
				MarbleFilter marble = new MarbleFilter();
				marble.setXScale(size * settings.getScale() * 0.4F);
				marble.setYScale(size * settings.getScale() * 0.4F);
				// At size 50, scale 0.1 and amount 0.1, the base scale is 2 and adjust ≈ 0.31,
				// giving xOffset round(1.69) = 2 and yOffset round(−0.31) = 0.
				float adjust = (float)Math.sin(settings.getAmount() * Math.PI / 2) * size
						* settings.getScale() * 0.4F;
				xOffset = Math.round(size * settings.getScale() * 0.4F - adjust);
				yOffset = Math.round(-adjust);
				marble.setTurbulence(settings.getAmount());
				result = marble.filter(image, null);
				break;
			}
		// Subtracting pad undoes the padding. The offsets computed for MARBLE are added, and other
		// types leave both at zero.
		return new OffsetImage(result, input.getOffsetX() - pad + xOffset, input.getOffsetY() - pad + yOffset);
		}
	}
