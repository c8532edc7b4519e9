/*
 * Combines an embedded web page of font options with a Swing list of installed fonts and keeps
 * both in step with the project in a ProjectHolder. bind must come first: it stores the holder and
 * access level, registers for project loads and list selections, then builds the web view on the
 * JavaFX thread. Once the page document is set, the panel sizes itself, styles the page to match
 * Swing, installs a console bridge, sends the level and pushes the project. The page reports back
 * through alert calls carrying JSON, which the alert handler dispatches by key.
 */
package font;

import com.google.common.base.Joiner;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;
import com.grack.nanojson.JsonParserException;
import com.grack.nanojson.JsonWriter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebEvent;
import javafx.scene.web.WebView;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;

import net.miginfocom.swing.MigLayout;

public class FontPanel extends ScrollablePanel {
  private JScrollPane listScroll;
  private WebView webView;
  private JFXPanel webPanel;
  private ScrollableList fontList;
  /**
   * Set while the list selection is changed in code, so onFontSelected does not write that family
   * back into the project.
   */
  private boolean updatingSelection;
  /**
   * Set on the JavaFX thread when the page document arrives and checked before any project data is
   * pushed. An AtomicBoolean keeps the flag visible across threads.
   */
  private AtomicBoolean documentReady = new AtomicBoolean();
  private ProjectHolder projectHolder;
  /**
   * Access level, passed to the page through window.setLevel.
   */
  private int level;

  public FontPanel() {
    // One column with two rows: the web panel on top at its preferred height, and the font list
    // filling the rest.
    setLayout(new MigLayout("inset 0,fill,gap 0 0", "[]", "[][grow]"));
    webPanel = new JFXPanel();
    // Starts at 100 by 100 until the page reports its real height.
    webPanel.setMinimumSize(new Dimension(100, 100));
    webPanel.setPreferredSize(new Dimension(100, 100));
    webPanel.setOpaque(false);
    add(webPanel, "cell 0 0,growx");
    listScroll = new JScrollPane();
    add(listScroll, "cell 0 1,grow");
    listScroll.setBorder(new MatteBorder(1, 0, 0, 0, Color.decode("#aaaaaa")));
    fontList = new ScrollableList();
    fontList.setBorder(null);
    fontList.setSelectionBackground(Color.decode("#3f51b5"));
    listScroll.setViewportView(fontList);
    fontList.setCellRenderer(new FontCellRenderer());
    fontList.setModel(new FontListModel());
  }

  /**
   * Must run after bind, because the alert handler and document listener use the project holder.
   * All WebView work runs on the JavaFX application thread via Platform.runLater.
   */
  private void initWebView() {
    Platform.runLater(() -> {
      webView = new WebView();
      // Zooms page content by the display scale so it matches scaled Swing components.
      if (DisplayScale.isScaled()) {
        webView.setZoom(DisplayScale.getScale());
      }
      webView.setContextMenuEnabled(false);
      WebEngine engine = webView.getEngine();
      // Parses each alert payload as a JSON object and handles the first matching key (log, change
      // or resize); anything else is printed. A malformed payload only prints a stack trace.
      engine.setOnAlert((WebEvent<String> event) -> {
        try {
          JsonObject result = (JsonObject) JsonParser.any().from(event.getData());
          if (result.has("log")) {
            System.err.println("Webkit: " + Joiner.on(' ').join(result.getArray("log")));
          } else if (result.has("change")) {
            JsonObject options = result.getObject("change");
            System.err.println("New options: " + options);
            // If a font is selected in the list, its family overrides the family sent by the page,
            // so the Swing list decides the font family.
            FontSettings fontSettings = ProjectIo.fontFromJson(options.getObject("font"));
            applyFontSelection(fontSettings);
            projectHolder.updateProject(g -> g.setFontSettings(fontSettings));
          } else if (result.has("resize")) {
            // The page reports its height in CSS pixels, and the display scale converts it to
            // Swing pixels: 180 at scale 1.5 becomes 270. The layout change is done on the Swing
            // event thread.
            double height = result.getDouble("resize");
            int value = (int) (height * DisplayScale.getScale());
            SwingUtilities.invokeLater(() -> {
              webPanel.setPreferredSize(new Dimension(100, value));
              webPanel.setMinimumSize(new Dimension(100, value));
              webPanel.revalidate();
            });
          } else {
            System.out.println(result);
          }
        } catch (JsonParserException e) {
          e.printStackTrace();
        }
      });
      // Marks the page ready first, so that loadProjectIfReady, called last, no longer returns
      // early.
      engine.documentProperty().addListener((observable, oldValue, newValue) -> {
        documentReady.set(true);
        updatePanelHeight();
        applyFontStyle();
        applyBackground();
        installConsoleHook();
        applyLevel();
        loadProjectIfReady();
      });
      // Loads the bundled page with the #app fragment. The resource must be on the classpath, or
      // getResource returns null.
      engine.load(getClass().getResource("/fontui.html").toString() + "#app");
      Scene scene = new Scene(webView);
      // A transparent fill lets the non-opaque Swing panel show through behind the page.
      scene.setFill(javafx.scene.paint.Color.TRANSPARENT);
      webPanel.setScene(scene);
    });
  }

  /**
   * Copies the selected family into the given settings. With nothing selected, the settings are
   * left unchanged.
   */
  private void applyFontSelection(FontSettings fontSettings) {
    Font selection = (Font) fontList.getSelectedValue();
    if (selection != null) {
      fontSettings.setFamily(selection.getFamily());
    }
  }

  private void applyBackground() {
    java.awt.Color background = UIManager.getColor("List.background");
    // Drops the alpha byte and prints the low 24 bits as six hex digits; opaque white gives
    // #ffffff.
    String hex = String.format("#%06x", background.getRGB() & 0x00FFFFFF);
    webView.getEngine().executeScript("document.body.style.backgroundColor = '" + hex + "'");
  }

  // Forwards console output and script errors to the alert handler
  private void installConsoleHook() {
    webView.getEngine().executeScript("window.console = { "
        + "log: function() { "
        + "alert(JSON.stringify({ log: Array.prototype.slice.apply(arguments) })); } };");
    // Errors go through the replaced console.log, so this must run after the console replacement
    // above.
    webView.getEngine().executeScript("window.onerror = function(e) { console.log('Error: ' + e); }");
  }

  private void updatePanelHeight() {
    Object size = webView.getEngine().executeScript(
        "window.getComputedStyle(document.getElementById('wrapper'), null)"
            + ".getPropertyValue('height')");
    // Strips the unit from the computed height and scales it: "240px" at scale 2 gives 480.
    double value = Double.valueOf(size.toString().replace("px", ""));
    int height = (int) (value * DisplayScale.getScale());
    // The listener runs on the JavaFX thread, so the layout change is done on the Swing event
    // thread.
    SwingUtilities.invokeLater(() -> {
      webPanel.setPreferredSize(new Dimension(100, height));
      webPanel.revalidate();
    });
  }

  private void applyFontStyle() {
    Font labelFont = UIManager.getFont("Label.font");
    // getSize2D returns a float, so a 13-point label font gives a size of "13.0px".
    String fontStyle = "font: " + labelFont.getSize2D() + "px " + JsonWriter.string(labelFont.getFamily());
    webView.getEngine().executeScript("document.body.style.font = '" + fontStyle + "'");
  }

  private void applyLevel() {
    webView.getEngine().executeScript("window.setLevel(" + level + ")");
  }

  void bind(ProjectHolder projectHolder, int level) {
    this.projectHolder = projectHolder;
    this.level = level;
    // Registered before the page exists. loadProjectIfReady returns early until the document is
    // ready, and the document listener calls it again then.
    this.projectHolder.addLoadListener(this::loadProjectIfReady);
    fontList.addListSelectionListener(e -> onFontSelected());
    initWebView();
  }

  /**
   * Does nothing while updatingSelection is set, so a selection made by loadProjectIfReady is not
   * written back into the project.
   */
  void onFontSelected() {
    if (!updatingSelection) {
      projectHolder.updateProject(g -> applyFontSelection(g.getFontSettings()));
    }
  }

  /**
   * Called both on project load and from the document listener, so whichever comes second does the
   * work; both the page and a project must exist or it returns. The list is updated on the Swing
   * thread and the page on the JavaFX thread.
   */
  private void loadProjectIfReady() {
    Document2 project = projectHolder.getProject();
    if (!documentReady.get() || project == null) {
      return;
    }
    String family = project.getFontSettings().getFamily();
    SwingUtilities.invokeLater(() -> {
      int index = ((FontListModel) fontList.getModel()).indexOfFamily(family);
      updatingSelection = true;
      fontList.setSelectedIndex(index);
      updatingSelection = false;
      // Scroll so that a couple of neighbours around the selection stay visible
      fontList.ensureIndexIsVisible(index + 2);
      fontList.ensureIndexIsVisible(index);
      fontList.ensureIndexIsVisible(index - 2);
    });
    Platform.runLater(() -> {
      String json = JsonWriter.string(ProjectIo.projectToJson(project));
      webView.getEngine().executeScript("loadProject(" + JsonWriter.string(json) + ")");
    });
  }
}
