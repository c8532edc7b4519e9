/*
 * Gives a label and its icon label hover feedback and turns a mouse release into a controller
 * command. Entering brightens both labels to white and leaving dims them back to light gray. On
 * release, the title string fixed at construction selects which controller action runs.
 */
package font;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import org.jdesktop.swingx.JXLabel;

class LabelHoverListener extends MouseAdapter {
  final JXLabel iconLabel;
  final JLabel label;
  final String title;
  final PreviewPanel parent;

  LabelHoverListener(PreviewPanel parent, JXLabel iconLabel, JLabel label, String title) {
    this.parent = parent;
    this.iconLabel = iconLabel;
    this.label = label;
    this.title = title;
  }

  @Override public void mouseEntered(MouseEvent e) {
    label.setForeground(Color.white);
    iconLabel.setForeground(Color.white);
  }
  @Override public void mouseExited(MouseEvent e) {
    label.setForeground(Color.lightGray);
    iconLabel.setForeground(Color.lightGray);
  }

  @Override public void mouseReleased(MouseEvent e) {
    // Titles must match exactly and are case-sensitive. A title not listed here does nothing on
    // release.
    switch (title) {
      case "New": parent.controller.newProject(); break;
      case "Open": parent.controller.openProject(); break;
      case "Save": parent.controller.save(); break;
      case "Export": parent.controller.exportFont(); break;
      case "Register": parent.controller.showRegistration(); break;
      case "Help": parent.controller.openHelp(); break;
    }
  }
}
