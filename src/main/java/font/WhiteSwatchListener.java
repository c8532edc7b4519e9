/*
 * A click stores white as the project's text color and redraws, so thumbnails sit on a white fill.
 */
package font;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class WhiteSwatchListener extends MouseAdapter {
	final PreviewPanel preview;

	WhiteSwatchListener(PreviewPanel preview) {
		this.preview = preview;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		this.preview.model.updateProject(doc -> {
			doc.getText().setColor(Color.white);
		});
		this.preview.updatePreview();
	}
}
