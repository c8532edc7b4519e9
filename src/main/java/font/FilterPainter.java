/*
 * Wraps an image filter in a MattePainter that is handed to PainterEffect, and keeps the filter in
 * op so subclasses can reconfigure it before painting.
 */
package font;

import java.awt.image.BufferedImageOp;

import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.painter.Painter;

/**
 * Paints objects with a JH BufferedImageOp.
 */
class FilterPainter extends PainterEffect {

	protected BufferedImageOp op;
	
	protected FilterPainter(BufferedImageOp op) {
		super(createMattePainter(op));
		this.op = op;
	}
	
	private static Painter<?> createMattePainter(BufferedImageOp op) {
		MattePainter painter = new MattePainter();
		painter.setFilters(op);
		return painter;
	}
	
}
