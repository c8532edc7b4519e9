/*
 * Paints a SwingX gloss in the configured color over a copy of the image, limited to the pixels
 * the image already covers.
 */
package font;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;

import org.jdesktop.swingx.painter.GlossPainter;

/**
 * Uses SwingX's GlossPainter to add a gloss effect to an image.
 */
public class GlossEffect implements ImageEffect
	{
	private Highlight settings;

	public GlossEffect(Highlight settings)
		{
		this.settings = settings;
		}

	@Override
	public OffsetImage apply(float size, OffsetImage input)
		{
		OffsetImage clone = input.copy();
		GlossPainter gloss = new GlossPainter(settings.getColor());
		Graphics2D g = (Graphics2D)clone.getImage().getGraphics();
		// SrcAtop draws the gloss only where the copy already has alpha, so transparent areas
		// around the glyph stay clear.
		g.setComposite(AlphaComposite.SrcAtop);
		gloss.paint(g, null, clone.getWidth(), clone.getHeight());
		return clone;
		}
	}
