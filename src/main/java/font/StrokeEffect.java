/*
 * Turns a shape into its outline with BasicStroke and renders that outline through the inherited
 * renderShape, passing the random source, size and paint along unchanged.
 */
package font;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.util.Random;

/**
 * Draws the outline of a shape using the configured stroke settings.
 */
public class StrokeEffect extends GlyphRenderer implements ShapeDrawer
	{
	private Stroke settings;

	public StrokeEffect(Stroke settings)
		{
		this.settings = settings;
		}

	@Override
	public OffsetImage draw(Shape shape, Random r, float size, ShapeEffect paint)
		{
		// Width scales with size, so width 0.05 at size 40 gives 2. Cap and join pass their enum
		// ordinals as BasicStroke constants, so those enums must keep BasicStroke's CAP_ and JOIN_
		// order.
		Shape strokedShape = new BasicStroke(settings.getWidth() * size, settings.getCap().ordinal(), settings.getJoin().ordinal(), settings.getMiterLimit()).createStrokedShape(shape);
		return renderShape(strokedShape, r, size, paint);
		}
	}
