/*
 * A click stores black as the project's text color and redraws, so thumbnails sit on a black fill.
 */
package font;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BlackSwatchListener extends MouseAdapter {
	final PreviewPanel preview;

	BlackSwatchListener(PreviewPanel preview) {
		this.preview = preview;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		this.preview.model.updateProject(doc -> {
			doc.getText().setColor(Color.black);
		});
		this.preview.updatePreview();
	}
}
