/*
 * Sends every kind of Swing document change (insertion, removal or attribute change) to the
 * preview panel's applyTextEdit, so all edits to the watched document are handled the same way.
 */
package font;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener {
  final PreviewPanel parent;

  DocumentChangeListener(PreviewPanel parent) {
    this.parent = parent;
  }

  public void removeUpdate(DocumentEvent e) {
    parent.applyTextEdit();
  }

  public void insertUpdate(DocumentEvent e) {
    parent.applyTextEdit();
  }

  public void changedUpdate(DocumentEvent e) {
    parent.applyTextEdit();
  }
}
