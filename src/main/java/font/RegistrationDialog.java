/*
 * Shows a modal, undecorated registration dialog whose content is an embedded web page, and
 * connects that page to a license manager. showDialog builds the web view on the JavaFX thread,
 * then the dialog on the Swing thread, starting fully transparent. The page reports its height;
 * the dialog is then resized and centered, and a timer makes it opaque 100 ms later. When the page
 * document is set, it receives the product name and, for a license not rejected, the token and
 * level. Activation runs asynchronously, and its outcome appears either as a message box or as an
 * error sent to the page.
 */
package font;

import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;
import com.grack.nanojson.JsonWriter;

import static java.awt.GraphicsDevice.WindowTranslucency.TRANSLUCENT;

import java.awt.Dimension;
import java.util.Timer;
import java.util.concurrent.ExecutionException;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebEvent;
import javafx.scene.web.WebView;

import javax.inject.Inject;
import javax.inject.Named;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXFrame;

public class RegistrationDialog {
  @Inject
  private Logger logger;
  private WebView webView;
  private JFXPanel panel;
  /**
   * Package-visible so DialogShowTask can raise its opacity. It stays null until the Swing-thread
   * part of showDialog runs.
   */
  JDialog dialog;
  private LicenseManager registrationService;
  private ListeningExecutorService executor;
  private String productName;
  /**
   * Injected after construction and used to open the website when the page asks to buy.
   */
  private FileMenuController listener;

  @Inject
  public RegistrationDialog(LicenseManager registrationService,
      ListeningExecutorService executor, @Named("app.name") String productName) {
    this.registrationService = registrationService;
    this.executor = executor;
    this.productName = productName;
  }

  @Inject
  public void setListener(FileMenuController listener) {
    this.listener = listener;
  }

  public void showDialog(JXFrame frame) {
    // The width is fixed in Swing pixels (300 at scale 2 gives 600), while the height follows the
    // page.
    int width = (int) (300 * DisplayScale.getScale());
    Platform.runLater(() -> {
      VBox layout = new VBox(20);
      webView = new WebView();
      if (DisplayScale.isScaled()) {
        webView.setZoom(DisplayScale.getScale());
      }
      webView.getEngine().load(RegistrationDialog.class.getResource("/register.html").toString()
          + "#app");
      // Sends license data each time the document property changes.
      webView.getEngine().documentProperty().addListener((observable, oldValue, newValue) -> pushLicenseData());
      webView.getEngine().setOnAlert((WebEvent<String> event) -> {
        try {
          JsonObject result = (JsonObject) JsonParser.any().from(event.getData());
          // Only the first matching key is handled. Any exception, not just a parse error, is
          // printed and swallowed.
          if (result.has("buy")) {
            SwingUtilities.invokeLater(() -> listener.openWebsite());
          } else if (result.has("register")) {
            submitRegistration(result.getString("email"), result.getString("key"));
          } else if (result.has("close")) {
            closeDialog();
          } else if (result.has("resize")) {
            double height = result.getDouble("resize");
            // Scales the reported height: 220 CSS pixels at scale 1.5 gives 330.
            int value = (int) (height * DisplayScale.getScale());
            SwingUtilities.invokeLater(() -> {
              panel.setPreferredSize(new Dimension(width, value));
              panel.setMinimumSize(new Dimension(width, value));
              panel.revalidate();
              dialog.pack();
              dialog.setLocationRelativeTo(dialog.getOwner());
              // The dialog stays transparent until DialogShowTask runs on this daemon timer's
              // thread 100 ms after the repack.
              new Timer(true).schedule(new DialogShowTask(this), 100);
            });
          } else {
            System.out.println(event.getData());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      });
      layout.getChildren().add(webView);
      Scene scene = new Scene(layout);
      panel = new JFXPanel();
      panel.setScene(scene);
      // The height starts at 0 until the page reports its own through a resize alert.
      panel.setMinimumSize(new Dimension(width, 0));
      panel.setPreferredSize(new Dimension(width, 0));
      SwingUtilities.invokeLater(() -> {
        dialog = new JDialog(frame);
        dialog.setUndecorated(true);
        // setOpacity below 1 requires an undecorated window, so setUndecorated must come first,
        // and a display that supports translucent windows; without one the dialog shows at once.
        if (dialog.getGraphicsConfiguration().getDevice().isWindowTranslucencySupported(TRANSLUCENT)) {
          dialog.setOpacity(0);
        }
        dialog.setTitle("Registration");
        dialog.setModal(true);
        dialog.setContentPane(panel);
        dialog.pack();
        // The dialog is modal, so setVisible blocks this event task until the dialog is hidden.
        dialog.setVisible(true);
      });
    });
  }

  private void closeDialog() {
    // Disposes of the dialog on the Swing thread, so a closed dialog is not kept by its owner.
    SwingUtilities.invokeLater(() -> dialog.dispose());
  }

  private void submitRegistration(String email, String key) {
    ListenableFuture future
        = registrationService.activateAsync(email, key);
    // Runs on the injected executor once activation completes. get returns on success, or throws
    // ExecutionException that wraps the failure cause.
    future.addListener(() -> {
      try {
        future.get();
        SwingUtilities.invokeLater(() -> {
          dialog.setVisible(false);
          JOptionPane.showMessageDialog(JFrame.getFrames()[0],
              "Thanks for registering! Please restart the application to complete the process.",
              "Registration successful", JOptionPane.DEFAULT_OPTION);
        });
      } catch (InterruptedException e) {
        // ignored
      } catch (ExecutionException e) {
        // A verification failure shows its own message. Any other cause is shown after the prefix
        // "Unexpected error: ".
        if (e.getCause() instanceof VerificationException) {
          showError(((VerificationException) e.getCause()).getMessage());
        } else {
          showError("Unexpected error: " + e.getCause());
        }
      }
    }, executor);
  }

  /**
   * A rejected license sends only the product name. Otherwise the token is sent under "email", and
   * level is "Standard" when getRemainingDays returns exactly 1 and "Pro" for any other value.
   */
  private void pushLicenseData() {
    LicenseResult licenseStatus = registrationService.getStatus();
    ImmutableMap<String, String> map;
    if (licenseStatus.isRejected()) {
      map = ImmutableMap.of("productName", productName);
    } else {
      map = ImmutableMap.of(
          "productName", productName,
          "email", licenseStatus.getToken(),
          "level", licenseStatus.getRemainingDays() == 1 ? "Standard" : "Pro");
    }
    Platform.runLater(() -> {
      webView.getEngine().executeScript("window.setData(" + JsonWriter.string(map) + ")");
    });
  }

  /**
   * Logs the message at severe level and sends it to the page as an "error" field through the same
   * setData entry point.
   */
  private void showError(String error) {
    logger.severe("Setting dialog error: " + error);
    Platform.runLater(() -> {
      webView.getEngine().executeScript("window.setData(" + JsonWriter.string(ImmutableMap.of("error", error)) + ")");
    });
  }
}
