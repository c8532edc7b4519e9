/*
 * Callback that stores a page image and returns the name used to reference it.
 */
package font;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface ImageSaver {
	
	/**
	 * Saves an image and returns the name that refers to it.
	 */
	String saveImage(String fontName, BufferedImage image) throws IOException;

}
