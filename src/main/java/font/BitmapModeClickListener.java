/*
 * Clicking switches the project's text content type to bitmap through the project holder, then
 * asks the preview panel to redraw.
 */
package font;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BitmapModeClickListener extends MouseAdapter {
  final PreviewPanel parent;

  BitmapModeClickListener(PreviewPanel parent) {
    this.parent = parent;
  }

  @Override public void mouseClicked(MouseEvent e) {
    parent.model.updateProject(g -> g.getText().setType(ContentType.BITMAP));
    parent.updatePreview();
  }
}
