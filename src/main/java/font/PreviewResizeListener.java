/*
 * Hides the preview panel's toolbar while the panel is shorter than 650 scaled pixels (975 at
 * scale 1.5), shows it otherwise, then revalidates.
 */
package font;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class PreviewResizeListener extends ComponentAdapter {
	final PreviewPanel preview;

	PreviewResizeListener(PreviewPanel preview) {
		this.preview = preview;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		if (this.preview.getHeight() < 650 * DisplayScale.getScale()) {
			preview.toolbar.setVisible(false);
		} else {
			preview.toolbar.setVisible(true);
		}
		this.preview.validate();
	}
}
