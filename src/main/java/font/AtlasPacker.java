/*
 * Turns sorted sprite bitmaps into atlas page images. render picks AutoSizePacker when either
 * dimension is set to auto and MultiBinPacker otherwise, then packs the sprites in the configured
 * sort order. It allocates one ARGB image per packed page, sized by the size constraint, and then
 * draws each placed bitmap onto its page at the packed position. Each placement is also recorded
 * in the returned FontResources. Pages are created before any drawing because each placement looks
 * up its image by page number.
 */
package font;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class AtlasPacker {
	private PackerOptions settings;
	
	public AtlasPacker(PackerOptions settings) {
		this.settings = settings;
	}
	
	
	public FontResources render(SpriteSorter sorter) {
		PackingStrategy strategy;
		if (settings.isWidthAuto() || settings.isHeightAuto()) {
			strategy = new AutoSizePacker();
		} else {
			strategy = new MultiBinPacker();
		}
		
		FontResources out = new FontResources();
		PackingResult packing = strategy.pack(settings, sorter.getSprites(settings.getSortOrder()));
		
		for (int i=0; i<packing.getPageCount(); i++) {
			PackedSize packRet = packing.getPages().get(i);
			// Passes the packing-wide width and this page's packed width to computeSize, so the
			// result is the page width.
			int width = computeWidth(settings, packing.getWidth(), packRet.getWidth());
			int height = computeHeight(settings, packing.getHeight(), packRet.getHeight());
			if (settings.getSquare()) {
				// Square output uses the larger side for both, so 128x64 becomes 128x128.
				width = height = Math.max(width, height);
			}
			BufferedImage pageImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			out.addPage(pageImage);
		}
		
		for (FontEntry placement : packing) {
			BufferedImage bitmap = sorter.getBitmap(placement.getInfo().getName()).getImage();
			BufferedImage img = out.getPages().get(placement.getPage());
			Graphics2D gfx = (Graphics2D)img.getGraphics();
			gfx.drawImage(bitmap, placement.getPosition().x, placement.getPosition().y, null);
			gfx.dispose();
			out.addEntry(placement);
		}
		
		return out;
	}

	private int computeHeight(PackerOptions settings, int height, int pageHeight) {
		return computeSize(settings.getSizeConstraint(), height, pageHeight, settings.getHeight());
	}

	private int computeWidth(PackerOptions settings, int width, int pageWidth) {
		return computeSize(settings.getSizeConstraint(), width, pageWidth, settings.getWidth());
	}		

	/**
	 * PIXEL keeps the page's exact packed extent, and NONE uses the packing-wide size. Any other
	 * constraint rounds the page extent up to a power of two, and the configured size is not read.
	 * For an extent of 100, nextPowerOfTwo gives 128, and the halving stops because 64 < 100.
	 */
	private int computeSize(SizeConstraint sizeConstraint, int packingSize, int pageSize, int configuredSize) {
		if (sizeConstraint == SizeConstraint.PIXEL) {
			return pageSize;
		} else if (sizeConstraint == SizeConstraint.NONE) {
			return packingSize;
		} else {
			// Round the page extent up to a power of two
			int po2;
			for (po2 = MathUtils.nextPowerOfTwo(pageSize); po2 >> 1 >= pageSize; po2 >>= 1) {
			}
			return po2;
		}
	}

}
