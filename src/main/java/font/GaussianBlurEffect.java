/*
 * Blurs an image on a larger transparent canvas so the blur can spread past the original edges,
 * then moves the offsets so unblurred content keeps its position.
 */
package font;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

import org.jdesktop.swingx.image.GaussianBlurFilter;

/**
 * Performs Gaussian blurring on an image.
 */
public class GaussianBlurEffect implements ImageEffect
	{
	private Smoothing settings;

	public GaussianBlurEffect(Smoothing settings)
		{
		this.settings = settings;
		}

	@SuppressWarnings("deprecation")
	@Override
	public OffsetImage apply(float size, OffsetImage input)
		{
		final float yDominance = 0;
		final float xDominance = 0;
		float radius = size * settings.getRadius();
		// The radius scales with size, so size 32 with radius 0.1 gives radius 3.2, pad 4 and a
		// filter radius truncated to 3.
		int pad = (int)Math.ceil(radius);
		BufferedImage resultImage = new BufferedImage(input.getWidth() + 2 * pad + 1, input.getHeight() + 2 * pad + 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = (Graphics2D)resultImage.getGraphics();
		g.drawImage(input.getImage(), pad, pad, null);
		final BufferedImageOp gaussianBlur = new GaussianBlurFilter((int)radius);
		// The filter reads and writes the same image.
		gaussianBlur.filter(resultImage, resultImage);
		// With both dominance values at zero, each offset moves back by exactly pad.
		return new OffsetImage(resultImage, input.getOffsetX() - (int)(pad - xDominance), input.getOffsetY() - (int)(pad - yDominance));
		}
	}
