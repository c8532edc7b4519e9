/*
 * Calls the owner's controller start each time the main frame it is registered on becomes visible.
 */
package font;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentShownListener extends ComponentAdapter {
    final MainWindow owner;

    ComponentShownListener(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        this.owner.actions.start();
    }
}
