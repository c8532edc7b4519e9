/*
 * Collects page images and font entries in insertion order; findEntry returns the first entry
 * whose info name equals the given name, or null when none does.
 */
package font;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class FontResources {

	private List<BufferedImage> pages = new ArrayList<>();
	private List<FontEntry> entries = new ArrayList<>();
	
	public FontEntry findEntry(String fontName) {
		for (FontEntry entry : entries) {
			if (entry.getInfo().getName().equals(fontName)) {
				return entry;
			}
		}
		return null;
	}
	
	public void addPage(BufferedImage page) {
		pages.add(page);
	}

	public List<BufferedImage> getPages() {
		return pages;
	}

	public void addEntry(FontEntry entry) {
		entries.add(entry);
	}

}
