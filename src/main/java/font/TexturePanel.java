/*
 * Hosts an embedded style page in a scroll pane and keeps it in step with the project's character
 * set, bitmap settings, style layers, background and images. bind stores the holder, access level,
 * file menu controller and preset library, registers for project loads and changes, then builds
 * the web view on the JavaFX thread. When the page document arrives, it receives texture presets,
 * level, sizing, styling, a console bridge and the stored style presets, and then the project.
 * Page edits come back as JSON alerts that update the project or start image import and removal.
 * Project changes are pushed back as the character count and the textures.
 */
package font;

import com.google.common.base.Joiner;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;
import com.grack.nanojson.JsonParserException;
import com.grack.nanojson.JsonWriter;

import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.paint.Color;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebEvent;
import javafx.scene.web.WebView;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

public class TexturePanel extends ScrollablePanel {
  private JScrollPane listScroll;
  private WebView webView;
  private ProjectHolder projectHolder;
  private JFXPanel webPanel;
  private AtomicBoolean documentReady = new AtomicBoolean();
  /**
   * Access level, passed to the page through window.setLevel.
   */
  private int level;
  /**
   * Used only to start an image import when the page asks to add a texture.
   */
  private FileMenuController fileMenuController;
  /**
   * JSON of the image list last sent to the page, used to skip resending identical textures. It is
   * written both on the JavaFX thread and by loadProject on its caller's thread.
   */
  private AtomicReference<String> lastTextures = new AtomicReference<>();
  /**
   * Supplies texture presets and named style presets to the page. It must be set by bind before
   * the document arrives.
   */
  private PresetLibrary presets;

  public TexturePanel() {
    setLayout(new MigLayout("inset 0,fill", "[]", "[]"));

    webPanel = new JFXPanel();
    webPanel.setMinimumSize(new Dimension(100, 100));
    webPanel.setPreferredSize(new Dimension(100, 100));
    webPanel.setOpaque(false);
    listScroll = new JScrollPane(webPanel);
    listScroll.setBorder(null);
    // The vertical bar is always shown. The web panel grows to the page's full height, so
    // scrolling happens in Swing rather than inside the page.
    listScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    add(listScroll, "cell 0 0,grow");
  }

  private void initWebView() {
    Platform.runLater(() -> {
      webView = new WebView();
      if (DisplayScale.isScaled()) {
        webView.setZoom(DisplayScale.getScale());
      }
      webView.setContextMenuEnabled(false);
      // Wheel scrolling over the page moves the Swing scroll bar instead. The delta is divided by
      // 10 and subtracted, so a delta of 40 lowers the scroll value by 4.
      webView.setOnScroll(e -> {
        JScrollBar scroll = listScroll.getVerticalScrollBar();
        scroll.setValue((int) (scroll.getValue() - (e.getDeltaY() / 10.0)));
      });
      WebEngine engine = webView.getEngine();
      // Handles the first matching key: log, change, resize, background, addTexture or
      // removeTexture; anything else is printed. Only a JSON parse error is caught here.
      engine.setOnAlert((WebEvent<String> event) -> {
        try {
          JsonObject result = (JsonObject) JsonParser.any().from(event.getData());
          if (result.has("log")) {
            // Null log arguments are skipped rather than printed as text.
            System.err.println("Webkit: " + Joiner.on(' ').skipNulls().join(result.getArray("log")));
          } else if (result.has("change")) {
            JsonObject options = result.getObject("change");
            System.err.println("New options: " + options);
            // All three parts of a change (charset, bitmap and style) are parsed before the
            // project is touched, then applied together in one update.
            CharacterSet2 charset = ProjectIo.charsetFromJson(options.getObject("charset"));
            FontConfig bitmap = ProjectIo.textureSetFromJson(options.getObject("bitmap"));
            StyleList decorations = ProjectIo.layersFromJson(options.getObject("style"));
            projectHolder.updateProject(g -> {
              g.setCharset(charset);
              g.setBitmap(bitmap);
              g.setLayers(decorations);
            });
          } else if (result.has("resize")) {
            double height = result.getDouble("resize");
            int value = (int) (height * DisplayScale.getScale());
            SwingUtilities.invokeLater(() -> {
              webPanel.setPreferredSize(new Dimension(100, value));
              webPanel.setMinimumSize(new Dimension(100, value));
              webPanel.revalidate();
            });
          } else if (result.has("background")) {
            String color = result.getString("background");
            // Parses the background string into a color and stores it on the project's text
            // settings.
            projectHolder.updateProject(g -> g.getText().setColor(ProjectIo.parseColor(color)));
          } else if (result.has("addTexture")) {
            // The alert arrives on the JavaFX thread, so the import is handed to the Swing event
            // thread.
            SwingUtilities.invokeLater(() -> {
              fileMenuController.importImage();
            });
          } else if (result.has("removeTexture")) {
            String textureId = result.getString("removeTexture");
            removePreset(textureId);
          } else {
            System.out.println(result);
          }
        } catch (JsonParserException e) {
          e.printStackTrace();
        }
      });
      // Marks the page ready first, so loadProject and pushTextures stop returning early. Presets
      // and level go in before the project is loaded last.
      engine.documentProperty().addListener((observable, oldValue, newValue) -> {
        documentReady.set(true);
        applyPresets();
        applyLevel();
        updatePanelHeight();
        applyFontStyle();
        applyBackground();
        installConsoleHook();
        // Each style preset becomes its own addPreset call, queued with runLater. These calls run
        // after this listener returns, ahead of the project scripts that loadProject queues
        // afterwards.
        for (Map.Entry<String, FontStyle> entry : presets.getStyles().entrySet()) {
          addPreset(entry.getKey(), entry.getValue());
        }
        // Skipped when no holder is bound; bind sets it before the page loads.
        if (projectHolder != null) {
          loadProject();
        }
      });
      engine.load(getClass().getResource("/styleui.html").toString() + "#app");
      Scene scene = new Scene(webView);
      scene.setFill(Color.TRANSPARENT);
      webPanel.setScene(scene);
    });
  }

  /**
   * Removes the first image whose id string equals the given id. The loop returns right after the
   * removal, so the changed list is not iterated further. An unknown id leaves the images
   * unchanged.
   */
  private void removePreset(String textureId) {
    projectHolder.updateProject(g -> {
      List<ImageAsset> items = g.getImages().getImages();
      for (ImageAsset asset : items) {
        if (asset.getId().toString().equals(textureId)) {
          items.remove(asset);
          return;
        }
      }
    });
  }

  /**
   * Converts the texture and background to JSON on the calling thread, then calls addPreset in the
   * page with the id, texture and background each encoded by JsonWriter.
   */
  private void addPreset(String id, FontStyle fontStyle) {
    JsonObject tex = ProjectIo.layersToJson(fontStyle.getTexture());
    String bg = ProjectIo.formatColor(fontStyle.getBackground());
    Platform.runLater(() -> {
      String texJson = JsonWriter.string(tex);
      String bgJson = JsonWriter.string(bg);
      String idJson = JsonWriter.string(id);
      webView.getEngine().executeScript("addPreset(" + idJson + ", " + texJson + ", " + bgJson + ")");
    });
  }

  private void applyLevel() {
    webView.getEngine().executeScript("window.setLevel(" + level + ")");
  }

  /**
   * Sends all texture presets sorted by name with String.compareTo, so uppercase names come before
   * lowercase ones: "Wood" sorts before "brick".
   */
  private void applyPresets() {
    List<ImageAsset> items = new ArrayList<>(presets.getTextures().values());
    Collections.sort(items, (t1, t2) -> t1.getName().compareTo(t2.getName()));
    webView.getEngine().executeScript("window.setTexturePresets("
        + JsonWriter.string(ProjectIo.texturesToJson(items)) + ")");
  }

  private void applyBackground() {
    java.awt.Color background = UIManager.getColor("List.background");
    // Drops the alpha byte; an opaque light gray of 0xFFEEEEEE gives #eeeeee.
    String hex = String.format("#%06x", background.getRGB() & 0x00FFFFFF);
    webView.getEngine().executeScript("document.body.style.backgroundColor = '" + hex + "'");
  }

  // Forwards console output and script errors to the alert handler
  private void installConsoleHook() {
    webView.getEngine().executeScript("window.console = { "
        + "log: function() { "
        + "alert(JSON.stringify({ log: Array.prototype.slice.apply(arguments) })); } };");
    // Routes errors through the replaced console.log, so it must follow the console script above.
    webView.getEngine().executeScript("window.onerror = function(e) { console.log('Error: ' + e); }");
  }

  private void updatePanelHeight() {
    Object size = webView.getEngine().executeScript(
        "window.getComputedStyle(document.getElementById('wrapper'), null)"
            + ".getPropertyValue('height')");
    // Strips the unit and scales: a wrapper height of "300px" at scale 1.25 gives 375.
    double value = Double.valueOf(size.toString().replace("px", ""));
    int height = (int) (value * DisplayScale.getScale());
    SwingUtilities.invokeLater(() -> {
      webPanel.setPreferredSize(new Dimension(100, height));
      webPanel.revalidate();
    });
  }

  private void applyFontStyle() {
    Font labelFont = UIManager.getFont("Label.font");
    // The size is a float, so a 12-point label font gives "12.0px" before the encoded family name.
    String fontStyle = "font: " + labelFont.getSize2D() + "px "
        + JsonWriter.string(labelFont.getFamily());
    webView.getEngine().executeScript("document.body.style.font = '" + fontStyle + "'");
  }

  /**
   * Must be called once before use. It registers a load listener and a change listener, then
   * starts the page; both listeners return early until the page is ready.
   */
  void bind(ProjectHolder projectHolder, int level, FileMenuController fileMenuController,
      PresetLibrary presetLibrary) {
    this.projectHolder = projectHolder;
    this.level = level;
    this.fileMenuController = fileMenuController;
    presets = presetLibrary;
    this.projectHolder.addLoadListener(this::loadProject);
    this.projectHolder.addChangeListener(this::pushTextures);
    initWebView();
  }

  /**
   * Runs on every project change. The character count is always resent, but setTextures is sent
   * only when the image JSON differs from lastTextures. The project is captured now but serialized
   * later, on the JavaFX thread.
   */
  private void pushTextures() {
    Document2 project = projectHolder.getProject();
    if (!documentReady.get() || project == null) {
      return;
    }
    Platform.runLater(() -> {
      String charCountScript = "setCharCount(" + project.getCharset().getCharset().length() + "); ";
      webView.getEngine().executeScript(charCountScript);
      String json = JsonWriter.string(ProjectIo.imagesToJson(project.getImages()));
      String images = "setTextures(" + json + ");";
      // Only resend the textures when they actually changed
      if (!json.equals(lastTextures.get())) {
        lastTextures.set(json);
        webView.getEngine().executeScript(images);
      }
    });
  }

  /**
   * lastTextures is set right after pushTextures queues its check. When this runs on the JavaFX
   * thread, the set happens before the queued check, which then finds the JSON unchanged and sends
   * only the character count.
   */
  private void loadProject() {
    Document2 project = projectHolder.getProject();
    if (!documentReady.get() || project == null) {
      return;
    }
    pushTextures();
    lastTextures.set(JsonWriter.string(ProjectIo.imagesToJson(project.getImages())));
    Platform.runLater(() -> {
      String json = JsonWriter.string(ProjectIo.projectToJson(project));
      String script = "loadProject(" + JsonWriter.string(json) + ")";
      webView.getEngine().executeScript(script);
    });
  }
}
