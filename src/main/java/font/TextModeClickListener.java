/*
 * Clicking switches the project's text content type to plain text through the project holder, then
 * asks the preview panel to redraw.
 */
package font;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TextModeClickListener extends MouseAdapter {
  final PreviewPanel parent;

  TextModeClickListener(PreviewPanel parent) {
    this.parent = parent;
  }

  @Override public void mouseClicked(MouseEvent e) {
    parent.model.updateProject(g -> g.getText().setType(ContentType.TEXT));
    parent.updatePreview();
  }
}
