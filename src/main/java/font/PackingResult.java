/*
 * Collects the placements a strategy produces, along with the overall width and height given at
 * construction. It also keeps one PackedSize per page, recording how far that page's placements
 * extend. Iteration yields placements in the order they were added, and getPages returns the live
 * list.
 */
package font;

import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;

class PackingResult implements Iterable<FontEntry> {
	private int width;
	private int height;
	private List<FontEntry> placements = Lists.newArrayList();
	private List<PackedSize> pages = Lists.newArrayList();
	
	public PackingResult(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	public void addPlacement(FontEntry spritePlacement) {
		placements.add(spritePlacement);
		int page = spritePlacement.getPage();
		// Pads the list with empty sizes up to the placement's page, so a first placement on page
		// 2 creates pages 0, 1 and 2.
		while (page+1 >pages.size()) {
			pages.add(new PackedSize());
		}
		pages.set(page, pages.get(page).expandToFit(spritePlacement));
	}
	
	
	@Override
	public Iterator<FontEntry> iterator() {
		return placements.iterator();
	}


	public List<PackedSize> getPages() {
		return pages;
	}

	public int getPageCount() {
		return pages.size();
	}


	public int getWidth() {
		return width;
	}


	public int getHeight() {
		return height;
	}
}
