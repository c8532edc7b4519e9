/*
 * Computes a UI scale factor once, when the class loads, from the screen resolution relative to 96
 * DPI.
 */
package font;

import java.awt.Toolkit;

/**
 * Simple class which provides information about resolution-relative sizes.
 */
public class DisplayScale {
	private static double scale;
	private static boolean scaled;
	
	static {
		if (MacApplicationHandler.isMacOs()) {
			scale = 1;
			scaled = false;
		} else {
			int res = Toolkit.getDefaultToolkit().getScreenResolution();
			if (res == 96) {
				scale = 1;
				scaled = false;
			} else {
				// A 144 DPI screen gives a scale of 1.5 with scaled true; OS X skips the query and
				// keeps 1.
				scale = res / 96.0;
				scaled = true;
			}
		}
	}
	
	/**
	 * Whether the screen resolution differs from the 96-DPI reference;
	 * always false on OS X.
	 */
	public static boolean isScaled() {
		return scaled;
	}
	
	/**
	 * Gets the screen resolution relative to 96 DPI; always 1 on OS X.
	 */
	public static double getScale() {
		return scale;
	}
}
