/*
 * Installs the system look and feel and, on OS X, sets up the screen menu bar, the About item and
 * the icon. It then routes each application event to the FileEventHandler stored for that event.
 * setAboutHandler works before or after install, because install reads the current handler and a
 * later call updates the menu directly. Every event is logged to standard error, and when a
 * handler exists, the event is marked handled from that handler's boolean result.
 */
package font;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;
import javax.swing.UIManager;

import org.simplericity.macify.eawt.Application;
import org.simplericity.macify.eawt.ApplicationEvent;
import org.simplericity.macify.eawt.ApplicationListener;
import org.simplericity.macify.eawt.DefaultApplication;

/**
 * Installs the system look and feel and, on OS X, forwards
 * application events to the registered handlers.
 */
@Singleton
public class MacApplicationHandler implements ApplicationListener {

	private String appName;
	private Application application;
	private Image icon;
	private FileEventHandler aboutHandler;
	private FileEventHandler reopenHandler;
	private FileEventHandler quitHandler;
	private FileEventHandler preferencesHandler;
	private FileEventHandler openFileHandler;
	private FileEventHandler printHandler;
	private FileEventHandler openAppHandler;

	
	@Inject
	public MacApplicationHandler(@Named("app.name") String appName, @Named("app.icon") Image icon) {
		this.appName = appName;
		this.icon = icon;
	}
	
	
	/**
	 * True when the os.name property contains "OS X"; DisplayScale also relies on this check.
	 */
	public static boolean isMacOs() {
		return System.getProperty("os.name").contains("OS X");
	}
	
	public void install() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e1) {
			// A failure to set the look and feel is printed, and setup continues with the default.
			e1.printStackTrace();
		}
		
		if (MacApplicationHandler.isMacOs()) {
			// The screen menu bar property only takes effect if it is set before Swing builds
			// menus, which is why it comes early here.
			System.setProperty("apple.laf.useScreenMenuBar", "true");
			System.setProperty("com.apple.mrj.application.apple.menu.about.name", appName);
			
			UIManager.put("List.lockToPositionOnScroll", false);
			this.application = new DefaultApplication();
			// The injected icon must be a BufferedImage for this cast to succeed.
			application.setApplicationIconImage((BufferedImage)icon);
			// Reflects only the About handler set at this point.
			application.setEnabledAboutMenu(aboutHandler != null);
			application.addApplicationListener(this);
		}
	}

	/**
	 * Sets the handler for the About menu item, which is enabled
	 * only while a handler is set.
	 */
	public void setAboutHandler(FileEventHandler aboutHandler) {
		this.aboutHandler = aboutHandler;
		if (application != null) {
			application.setEnabledAboutMenu(this.aboutHandler != null);
		}
	}
	
	public void setOpenFileHandler(FileEventHandler openFileHandler) {
		this.openFileHandler = openFileHandler;
	}
	
	public void setQuitHandler(FileEventHandler quitHandler) {
		this.quitHandler = quitHandler;
	}
	
	private void dispatch(String name, ApplicationEvent e, FileEventHandler handler) {
		System.err.println("Got event: " + name + (e.getFilename() == null ? "" : "(" + e.getFilename() + ")"));
		// With no handler, the event's handled flag is left as it came.
		if (handler == null) {
			return;
		}
		// The handled flag follows the handler's return value.
		if (handler.handle(e.getFilename())) {
			e.setHandled(true);
		} else {
			e.setHandled(false);
		}
	}
	
	public void handleAbout(ApplicationEvent event) {
		dispatch("about", event, aboutHandler);
	}
	
	public void handleOpenApplication(ApplicationEvent event) {
		dispatch("openApp", event, openAppHandler);
	}
	
	public void handleOpenFile(ApplicationEvent event) {
		dispatch("openFile", event, openFileHandler);
	}
	
	public void handlePreferences(ApplicationEvent event) {
		dispatch("prefs", event, preferencesHandler);
	}
	
	public void handlePrintFile(ApplicationEvent event) {
		dispatch("print", event, printHandler);
	}
	
	public void handleQuit(ApplicationEvent event) {
		dispatch("quit", event, quitHandler);
	}
	
	public void handleReOpenApplication(ApplicationEvent event) {
		dispatch("reopen", event, reopenHandler);
	}
}
