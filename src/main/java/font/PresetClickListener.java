/*
 * Clicking a preset asks the preview panel's controller to export an image, using the string value
 * captured at construction.
 */
package font;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PresetClickListener extends MouseAdapter {
  final String value;
  final PreviewPanel parent;

  PresetClickListener(PreviewPanel parent, String value) {
    this.parent = parent;
    this.value = value;
  }

  @Override public void mouseClicked(MouseEvent e) {
    parent.controller.exportImage(value);
  }
}
