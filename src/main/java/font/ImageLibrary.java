/*
 * Owns the document's ImageAsset list. getImages returns the live list, whose order deepCopy
 * relies on.
 */
package font;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the list of images used by a document.
 */
public class ImageLibrary
	{
	private List<ImageAsset> images = new ArrayList<>();

	public ImageLibrary()
		{
		}

	public List<ImageAsset> getImages()
		{
		return images;
		}
	}
