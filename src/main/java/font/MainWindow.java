/*
 * Builds the application's main frame, its menus and the platform hooks, and hands the frame to
 * the injector as a provider. The constructor stores its injected parts, then builds the frame
 * synchronously on the Swing event thread, so the frame exists before construction returns. Menu
 * items, window events and the about, quit and open-file hooks all call the file menu controller.
 * The close and shown listeners reach that controller through the package-visible actions field.
 */
package font;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;
import javax.inject.Singleton;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultEditorKit;

import org.jdesktop.swingx.JXFrame;

@Singleton
public class MainWindow implements Provider<JXFrame> {
    private PreviewPanel previewPanel;
    private String appName;
    private MacApplicationHandler hooks;
    /**
     * Package-visible so the close and shown listeners can call the controller.
     */
    FileMenuController actions;
    private JXFrame frame;
    private EditionManager license;
    private List<Image> icons;

    @Inject
    public MainWindow(@Named("app.name") String appName,
              @Named("app.icons") List<Image> icons,
              PreviewPanel previewPanel,
              MacApplicationHandler hooks,
              FileMenuController actions,
              EditionManager license
    ) throws InterruptedException, InvocationTargetException {
        this.appName = appName;
        this.icons = icons;

        this.previewPanel = previewPanel;
        this.hooks = hooks;
        this.actions = actions;
        this.license = license;

        // invokeAndWait blocks until initFrame has run, so getFrame and get return a built frame.
        // Constructing this on the event thread itself makes invokeAndWait throw an Error.
        SwingUtilities.invokeAndWait(this::initFrame);
    }

    /**
     * Menus appear in the order File, Edit, Help.
     */
    private JMenuBar createMenuBar() {
        final JMenuBar bar = new JMenuBar();

        bar.add(createFileMenu());
        bar.add(createEditMenu());
        bar.add(createHelpMenu());

        return bar;
    }

    private JMenu createFileMenu() {
        final JMenu menu = new JMenu("File");

        JMenuItem item;

        item = new JMenuItem("New");
        item.setAccelerator(keyStrokeFor("N"));
        menu.add(item);
        item.addActionListener((e) -> actions.newProject());

        item = new JMenuItem("Open...");
        item.setAccelerator(keyStrokeFor("O"));
        menu.add(item);
        item.addActionListener((e) -> actions.openProject());
        menu.addSeparator();

        item = new JMenuItem("Save");
        item.setAccelerator(keyStrokeFor("S"));
        menu.add(item);
        item.addActionListener((e) -> actions.save());

        item = new JMenuItem("Save As...");
        item.setAccelerator(keyStrokeFor("shift S"));
        menu.add(item);
        item.addActionListener((e) -> actions.saveProjectAs());

        item = new JMenuItem("Export...");
        item.setAccelerator(keyStrokeFor("E"));
        menu.add(item);
        item.addActionListener((e) -> actions.exportFont());

        // Exit is added only off macOS; on macOS the quit hook set in initFrame handles quitting.
        if (!MacApplicationHandler.isMacOs()) {
            menu.addSeparator();
            item = new JMenuItem("Exit");
            menu.add(item);
            item.setAccelerator(keyStrokeFor("Q"));
            item.addActionListener((e) -> actions.quit());
        }

        return menu;
    }
    private JMenu createHelpMenu() {
        final JMenu menu = new JMenu("Help");
        JMenuItem item;

        item = new JMenuItem("Register...");
        menu.add(item);
        item.addActionListener((e) -> {
            // Choosing Register while holding both Shift and Alt calls unregister. Any other
            // click, including one with just one of the two keys, shows registration.
            final boolean shift = (e.getModifiers() & ActionEvent.SHIFT_MASK) != 0;
            final boolean alt = (e.getModifiers() & ActionEvent.ALT_MASK) != 0;

            if (shift && alt) {
                actions.unregister();
            } else {
                actions.showRegistration();
            }

        });

        // Buy is added only for the free edition, and this is checked once, when the menu is
        // built.
        if (license.isFree()) {
            item = new JMenuItem("Buy...");
            menu.add(item);
            item.addActionListener((e) -> actions.openWebsite());
        }

        item = new JMenuItem("Online help...");
        menu.add(item);
        item.addActionListener((e) -> actions.openHelp());

        // About is added only off macOS; on macOS the about hook set in initFrame opens it.
        if (!MacApplicationHandler.isMacOs()) {
            menu.addSeparator();

            item = new JMenuItem("About...");
            menu.add(item);
            item.addActionListener((e) -> actions.openAbout());
        }

        return menu;
    }

    private JMenu createEditMenu() {

        final JMenu menu = new JMenu("Edit");

        Action action;

        // The editor kit's text actions cut, copy and paste in whichever text component has focus,
        // so these items need no listeners of their own.
        action = new DefaultEditorKit.CutAction();
        action.putValue(Action.NAME, "Cut");
        action.putValue(Action.ACCELERATOR_KEY, keyStrokeFor("X"));
        menu.add(action);

        action = new DefaultEditorKit.CopyAction();
        action.putValue(Action.NAME, "Copy");
        action.putValue(Action.ACCELERATOR_KEY, keyStrokeFor("C"));
        menu.add(action);

        action = new DefaultEditorKit.PasteAction();
        action.putValue(Action.NAME, "Paste");
        action.putValue(Action.ACCELERATOR_KEY, keyStrokeFor("V"));
        menu.add(action);

        return menu;
    }

    public JXFrame getFrame() {
        return frame;
    }

    /**
     * Runs on the event thread. The frame is sized 1280 by 768 times the display scale, so a scale
     * of 2 gives 2560 by 1536. Centring it afterwards replaces the 100,100 position.
     */
    private void initFrame() {
        frame = new JXFrame();

        frame.setTitle(appName);
        frame.getRootPaneExt().setBorder(null);
        frame.setBounds(100, 100, (int) (1280.0 * DisplayScale.getScale()), (int) (768.0 * DisplayScale.getScale()));
        frame.setLocationRelativeTo(null);
        // Closing does not dispose the window; FrameCloseListener calls the controller's quit
        // instead.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.getContentPane().setLayout(new BorderLayout(0, 0));
        frame.addWindowListener(new FrameCloseListener(this));
        // The preview panel's minimum size becomes the frame's, so the window cannot shrink below
        // what the preview panel asks for.
        frame.setMinimumSize(previewPanel.getMinimumSize());

        frame.getContentPane().add(previewPanel, BorderLayout.CENTER);

        frame.getRootPane().putClientProperty("apple.awt.brushMetalLook", Boolean.TRUE);
        frame.setJMenuBar(createMenuBar());

        if (!MacApplicationHandler.isMacOs()) {
            frame.setIconImages(icons);
        }

        hooks.setAboutHandler((file) -> {
            this.actions.openAbout();
            return true;
        });

        hooks.setQuitHandler((file) -> {
            this.actions.quit();
            return false;
        });

        // The hook receives a path string, which is wrapped in a File before loading.
        this.hooks.setOpenFileHandler((file) -> {
            this.actions.loadProject(new File(file), false);
            return true;
        });

        // Each time the frame becomes visible, the shown listener calls the controller's start.
        frame.addComponentListener(new ComponentShownListener(this));
    }

    /**
     * Uses meta on macOS and ctrl elsewhere, so "shift S" becomes "meta shift S" or "ctrl shift
     * S".
     */
    private KeyStroke keyStrokeFor(final String key) {
        final String modifier;

        if (MacApplicationHandler.isMacOs()) {
            modifier = "meta";
        } else {
            modifier = "ctrl";
        }

        return KeyStroke.getKeyStroke(modifier + " " + key);
    }

    /**
     * Provider method returning the frame built during construction, the same instance on every
     * call.
     */
    @Override
    public JXFrame get() {
        return getFrame();
    }
}
