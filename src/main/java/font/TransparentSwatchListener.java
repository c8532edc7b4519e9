/*
 * A click stores the text color 0,0,0,0 in the project and redraws, so thumbnails switch to a
 * checkerboard background.
 */
package font;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TransparentSwatchListener extends MouseAdapter {
	final PreviewPanel preview;

	TransparentSwatchListener(PreviewPanel preview) {
		this.preview = preview;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		this.preview.model.updateProject(doc -> {
			doc.getText().setColor(new Color(0, 0, 0, 0));
		});
		this.preview.updatePreview();
	}
}
