/*
 * When the window is asked to close, calls the owner's controller quit instead of letting the
 * frame close on its own.
 */
package font;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCloseListener extends WindowAdapter {
    final MainWindow owner;

    FrameCloseListener(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        this.owner.actions.quit();
    }
}
