/*
 * Handles the editor window's file, help and registration menu actions, and tracks whether the
 * current project has unsaved changes. The saved flag and currentFile together decide when to ask
 * before discarding work and where save writes. setSaved keeps the window's modified marker and
 * the autosave file in step with that flag. start must run once before use: it offers to recover a
 * leftover autosave, then hooks the project holder's change and load events and the update
 * checker's callback. Project reads and writes go through the font controller and ProjectIo, and
 * most failures are reported in dialogs rather than thrown.
 */
package font;

import java.awt.Desktop;
import java.awt.FileDialog;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.IOUtils;
import org.jdesktop.swingx.JXFrame;

@Singleton
public class FileMenuController {
	private FontController fontController;
	/**
	 * The file that save writes to. It is null until a project is opened or saved under a name,
	 * and newProject sets it back to null, which makes save fall back to saveProjectAs.
	 */
	private File currentFile;
	private Provider<JXFrame> frameProvider;
	private RegistrationDialog registrationDialog;
	private EditionManager settings;
	/**
	 * True while the project matches what was last saved or loaded. It starts true, so opening or
	 * quitting needs no prompt before any edit.
	 */
	private boolean saved = true;
	private ProjectHolder projectStore;
	private AutoSaveManager autosaver;
	private UpdateUrls urlBuilder;
	private UpdateChecker updateChecker;

	@Inject
	public FileMenuController(Provider<JXFrame> frameProvider, FontController fontController, UpdateUrls urlBuilder, EditionManager settings, ProjectHolder projectStore, AutoSaveManager autosaver, UpdateChecker updateChecker) {
		this.frameProvider = frameProvider;
		this.fontController = fontController;
		this.urlBuilder = urlBuilder;
		this.settings = settings;
		this.projectStore = projectStore;
		this.autosaver = autosaver;
		this.updateChecker = updateChecker;
	}

	/**
	 * Filled by setter injection after construction; showRegistration needs it set.
	 */
	@Inject
	public void setRegistrationDialog(RegistrationDialog registrationDialog) {
		this.registrationDialog = registrationDialog;
	}

	/**
	 * Records the flag and mirrors it in two places. One is the root pane's document-modified
	 * property. The other is the autosave file, which is deleted when saved and rewritten from the
	 * current project on each unsaved change.
	 */
	private void setSaved(boolean saved) {
		this.saved = saved;
		// invokeLater moves the client property update onto the Swing event thread, whichever
		// thread calls setSaved.
		SwingUtilities.invokeLater(() -> getRootPane().putClientProperty("Window.documentModified", !saved));

		if (saved) {
			this.autosaver.deleteAutosave();
		} else {
			// The callback receives the autosave target file and writes the whole current project
			// into it.
			this.autosaver.saveAutosave(file -> {
				ProjectIo.writeProjectFile(this.projectStore.getProject(), file);
			});
		}
	}

	public void start() {
		// Recovery must be offered before setSaved(true) below, because that call deletes the
		// autosave file.
		if (this.autosaver.hasAutosave()) {
			this.offerAutosaveRecovery();
		}

		this.setSaved(true);
		// From here on, each project change marks the document unsaved and refreshes the autosave,
		// and each load marks it saved.
		this.projectStore.addChangeListener(() -> this.setSaved(false));
		this.projectStore.addLoadListener(() -> this.setSaved(true));

		// The result is handled inside invokeLater so dialogs appear on the event thread. An error
		// is only printed, and EMPTY means there is nothing newer to offer.
		this.updateChecker.addCallback((result, error) -> {
			SwingUtilities.invokeLater(() -> {
				if (error != null) {
					error.printStackTrace();
					return;
				}

				if (result == UpdateResult.EMPTY) {
					return;
				}

				int answer = JOptionPane.showOptionDialog(this.getFrame(),
					"New update: version " + result.getVersion() + " is now available. Download now?",
					"Update",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null, null, 0);

				if (answer == JOptionPane.YES_OPTION) {
					try {
						// If the browser cannot be launched, the download address is shown so the
						// user can open it by hand.
						Desktop.getDesktop().browse(result.getUri());
					} catch (IOException ignored) {
						JOptionPane.showMessageDialog(this.getFrame(), "Unable to automatically open a browser. Open your browser to " + result.getUri(), "About", JOptionPane.PLAIN_MESSAGE);
					}
				}
			});
		});
	}

	/**
	 * Reads the autosave through ProjectIo. A file that fails to parse is logged and returns null,
	 * so no prompt appears.
	 */
	private void offerAutosaveRecovery() {
		Document2 autosave = this.autosaver.loadAutosave(file -> {
			try {
				return ProjectIo.readProjectFile(file);
			} catch (EffectException e) {
				e.printStackTrace();
				return null;
			}
		});

		if (autosave == null) {
			return;
		}

		int answer = JOptionPane.showOptionDialog(this.getFrame(),
			"Unsaved work from the last run was found. Save this as a file?",
			"Autosave Data Found",
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE,
			null, null, 0);
		// Only Yes, index 0, leads to the save dialog; any other answer writes nothing here.
		if (answer == JOptionPane.YES_OPTION) {
			this.saveAutosaveAs(autosave);
		}
	}

	/**
	 * Asks for a target and writes the recovered document there. On an IOException it shows the
	 * message and calls itself again, so the dialog repeats until a write succeeds or the user
	 * cancels, which leaves getFile null.
	 */
	private void saveAutosaveAs(Document2 autosave) {
		FileDialog dialog = new FileDialog(this.getFrame(), "Save As", FileDialog.SAVE);
		dialog.setFilenameFilter((dir, name) -> name.endsWith(".typeforge"));
		dialog.setVisible(true);

		String fileName = dialog.getFile();
		if (fileName != null) {
			File file = new File(dialog.getDirectory(), fileName);

			// Adds the project extension only when the chosen name lacks it and no file with that
			// exact name exists. Typing notes becomes notes plus the extension, but picking an
			// existing file named notes writes to it as is.
			if (!file.getName().endsWith(".typeforge") && !file.exists()) {
				file = new File(file.getAbsolutePath() + ".typeforge");
			}

			try {
				ProjectIo.writeProjectFile(autosave, file);
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this.getFrame(), "Failed to save autosave data. Please try again: " + e.getMessage(), "Failure", JOptionPane.ERROR_MESSAGE);
				this.saveAutosaveAs(autosave);
			}
		}
	}

	private JXFrame getFrame() {
		return this.frameProvider.get();
	}

	private JRootPane getRootPane() {
		return this.getFrame().getRootPane();
	}

	/**
	 * With nothing unsaved, the project is reset at once. Otherwise it is reset only when the
	 * first custom option is picked, which YES_OPTION (0) matches; closing the dialog returns -1
	 * and keeps the project. In both cases currentFile and the window's file property are cleared,
	 * so the next save asks for a name.
	 */
	public void newProject() {
		if (this.saved) {
			this.fontController.resetProject();
			this.currentFile = null;
			this.getRootPane().putClientProperty("Window.documentFile", null);
			return;
		}

		String[] options = { "Continue and discard project", "Cancel" };
		int answer = JOptionPane.showOptionDialog(this.getFrame(), "Any changes to the current project will be lost. Are you sure?", "New Project", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
		if (answer == JOptionPane.YES_OPTION) {
			this.fontController.resetProject();
			this.currentFile = null;
			this.getRootPane().putClientProperty("Window.documentFile", null);
		}
	}

	public void openProject() {
		FileDialog dialog = new FileDialog(this.getFrame(), "Open", FileDialog.LOAD);
		dialog.setFilenameFilter((dir, name) -> name.endsWith(".typeforge"));
		dialog.setVisible(true);

		// Cancelling leaves getFile null and nothing is loaded. force is true here, so only
		// unsaved changes cause a prompt.
		String fileName = dialog.getFile();
		if (fileName != null) {
			this.loadProject(new File(dialog.getDirectory(), fileName), true);
		}
	}

	public void loadProject(File file, boolean force) {
		// && binds tighter than ||, so this asks when there are unsaved changes, or when force is
		// false and a file is already open. With saved true, force false and currentFile null, it
		// loads without asking.
		if (!this.saved || !force && this.currentFile != null) {
			String[] options = { "Continue and discard project", "Cancel" };
			int answer = JOptionPane.showOptionDialog(this.getFrame(), "Any changes to the current project will be lost. Are you sure?", "New Project", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
			if (answer != JOptionPane.YES_OPTION) {
				return;
			}
		}

		try {
			this.fontController.openProject(file);
			// currentFile and the window property change only after openProject returns, so a
			// failed read keeps the previous file.
			this.currentFile = file;
			this.getRootPane().putClientProperty("Window.documentFile", file);
		} catch (IOException error) {
			JOptionPane.showMessageDialog(this.getFrame(), "Couldn't load the file:\n" + error.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		} catch (EffectException error) {
			JOptionPane.showMessageDialog(this.getFrame(), "Invalid file format (please contact support):\n" + error.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public void saveProjectAs() {
		FileDialog dialog = new FileDialog(this.getFrame(), "Save As", FileDialog.SAVE);
		dialog.setFilenameFilter((dir, name) -> name.endsWith(".typeforge"));
		dialog.setVisible(true);

		String fileName = dialog.getFile();
		if (fileName != null) {
			File file = new File(dialog.getDirectory(), fileName);

			if (!file.getName().endsWith(".typeforge") && !file.exists()) {
				file = new File(file.getAbsolutePath() + ".typeforge");
			}

			// currentFile is set before the write, so it points at the chosen file even when
			// saveToFile reports an error.
			this.currentFile = file;
			this.saveToFile(file);
		}
	}

	/**
	 * A project with no file yet goes through the Save As dialog; otherwise it is written straight
	 * back to currentFile.
	 */
	public void save() {
		if (this.currentFile == null) {
			this.saveProjectAs();
		} else {
			this.saveToFile(this.currentFile);
		}
	}

	/**
	 * Only a successful write marks the project saved. That also deletes the autosave and shows
	 * the file in the window.
	 */
	private void saveToFile(File file) {
		try {
			this.fontController.saveProject(file);
			this.setSaved(true);
			this.getRootPane().putClientProperty("Window.documentFile", file);
		} catch (IOException error) {
			JOptionPane.showMessageDialog(this.getFrame(), "Couldn't save the file:\n" + error.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Exports with the font options stored in the project plus the font the controller currently
	 * has loaded. The chosen name is used as typed, with no extension added.
	 */
	public void exportFont() {
		FileDialog dialog = new FileDialog(this.getFrame(), "Export As", FileDialog.SAVE);
		dialog.setFilenameFilter((dir, name) -> name.endsWith(".fnt"));
		dialog.setVisible(true);

		String fileName = dialog.getFile();
		if (fileName == null) {
			return;
		}

		try {
			this.fontController.exportFont(new File(dialog.getDirectory(), fileName), this.projectStore.getProject().getBitmap().getFormat(), this.fontController.getLoadedFont());
		} catch (IOException error) {
			JOptionPane.showMessageDialog(this.getFrame(), "Couldn't export the file:\n" + error.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Writes an image of the caller's text rendered with the loaded font. As in exportFont, no
	 * extension is appended and cancelling does nothing.
	 */
	public void exportImage(String text) {
		FileDialog dialog = new FileDialog(this.getFrame(), "Export As", FileDialog.SAVE);
		dialog.setFilenameFilter((dir, name) -> name.endsWith(".png"));
		dialog.setVisible(true);

		String fileName = dialog.getFile();
		if (fileName == null) {
			return;
		}

		try {
			this.fontController.exportPreview(new File(dialog.getDirectory(), fileName), this.fontController.getLoadedFont(), text);
		} catch (IOException error) {
			JOptionPane.showMessageDialog(this.getFrame(), "Couldn't export the file:\n" + error.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The help address depends on the edition. When the browser cannot be opened or the address is
	 * not a valid URI, the address is shown in a dialog instead.
	 */
	public void openHelp() {
		String url = this.urlBuilder.getHelpUrl(this.settings.getEdition());
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (IOException | URISyntaxException ignored) {
			JOptionPane.showMessageDialog(this.getFrame(), "Unable to automatically open a browser. Open your browser to " + url, "Help", JOptionPane.PLAIN_MESSAGE);
		}
	}

	public void openAbout() {
		String url = this.urlBuilder.getAboutUrl(this.settings.getEdition());
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (IOException | URISyntaxException ignored) {
			JOptionPane.showMessageDialog(this.getFrame(), "Unable to automatically open a browser. Open your browser to " + url, "About", JOptionPane.PLAIN_MESSAGE);
		}
	}

	public void openWebsite() {
		// Opens the purchase address for the current edition, with the same fallback as openHelp.
		String url = this.urlBuilder.getBuyUrl(this.settings.getEdition());
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (IOException | URISyntaxException ignored) {
			JOptionPane.showMessageDialog(this.getFrame(), "Unable to automatically open a browser. Open your browser to " + url, "About", JOptionPane.PLAIN_MESSAGE);
		}
	}

	public void quit() {
		// With nothing unsaved, the frame is disposed and the JVM exits, so the return is not
		// reached.
		if (this.saved) {
			this.getFrame().dispose();
			System.exit(0);
			return;
		}


		int answer = JOptionPane.showOptionDialog(this.getFrame(), "Are you sure you want to quit?", "Quit",
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE,
			null, null, 1);
		// Yes (0) first marks the project saved, which deletes the autosave, then calls quit again
		// to take the exit branch.
		if (answer == JOptionPane.YES_OPTION) {
			this.setSaved(true);
			this.quit();
		}
	}

	public void unregister() {
		int answer = JOptionPane.showOptionDialog(this.getFrame(), "Are you sure you want to unregister?", "Unregister",
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE,
			null, null, 1);
		// Only confirmation leads on: showWindow is called on the font controller and the user is
		// told to restart.
		if (answer == JOptionPane.YES_OPTION) {
			this.fontController.showWindow();
			JOptionPane.showMessageDialog(this.getFrame(), "Please restart the application to continue", "Unregistered", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	public void showRegistration() {
		this.registrationDialog.showDialog(this.getFrame());
	}

	/**
	 * Adds the chosen image file's raw bytes to the project as a new asset, with the format taken
	 * from the file name's suffix.
	 */
	public void importImage() {
		FileDialog dialog = new FileDialog(this.getFrame(), "Open", FileDialog.LOAD);
		dialog.setFilenameFilter((dir, name) -> name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".gif") || name.endsWith(".png"));
		dialog.setVisible(true);

		String fileName = dialog.getFile();
		if (fileName != null) {
			File file = new File(dialog.getDirectory(), fileName);

			try {
				// ImageIO.read is called first and its result discarded, so an IOException from it
				// is reported before any bytes are copied.
				ImageIO.read(file);

				// try-with-resources closes the stream after all bytes are read into memory.
				try (FileInputStream input = new FileInputStream(file)) {
					byte[] data = IOUtils.toByteArray(input);

					// All edits happen inside updateProject; returning early from the lambda adds
					// nothing.
					this.projectStore.updateProject(document -> {
						ImageAsset asset = new ImageAsset();
						// Suffix matching is case-sensitive. photo.jpeg maps to JPEG, while
						// PHOTO.PNG matches no branch and only shows the message.
						if (file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg")) {
							asset.setFormat(ImageFormat.JPEG);
						} else if (file.getName().endsWith(".gif")) {
							asset.setFormat(ImageFormat.GIF);
						} else if (file.getName().endsWith(".png")) {
							asset.setFormat(ImageFormat.PNG);
						} else {
							JOptionPane.showMessageDialog(this.getFrame(), "Failed to read image", "Invalid image", JOptionPane.INFORMATION_MESSAGE);
							return;
						}
						asset.setName(file.getName());
						// Each import gets a fresh random id, so importing the same file twice
						// adds two separate assets.
						asset.setId(UUID.randomUUID());
						asset.setData(data);

						document.getImages().getImages().add(asset);
					});
				}
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this.getFrame(), "Failed to read image", "Invalid image", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}
}
