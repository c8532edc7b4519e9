/*
 * Shows the injected frame on the Swing event thread after registering a bundled TrueType font
 * with the local graphics environment.
 */
package font;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXFrame;

public class MainWindow2 {
    private JXFrame window;

    @Inject
    public MainWindow2(JXFrame window) {
        this.window = window;
    }

    public void show() {
        // Registration, packing and showing are deferred to the event dispatch thread, so show
        // returns before the window appears.
        SwingUtilities.invokeLater(this::packAndShow);
    }

    private void packAndShow() {
        registerFonts();
        window.pack();
        window.setVisible(true);
    }

    private void registerFonts() {
        try (InputStream fontStream = Thread.currentThread().getContextClassLoader()
                .getResourceAsStream("fonts/fontawesome-webfont.ttf")) {
            Font font = Font.createFont(Font.TRUETYPE_FONT, fontStream);
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            ge.registerFont(font);
        } catch (IOException | FontFormatException e) {
            // An unreadable font file aborts showing the window with an unchecked exception on the
            // event thread.
            throw new RuntimeException(e);
        }
    }
}
