/*
 * Turns a BitmapFont into a FontInfo and then into the line-based .fnt text. toBmFont copies
 * the font metrics, the glyphs with their kernings and one page entry per page image, and fills
 * fixed values for settings the font does not carry. toText then prints the model as info, common,
 * page, chars and kernings lines in that order. It writes booleans as 1 or 0 and puts each list's
 * count before its entries.
 */
package font;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;

public class FntFormatter {

	/**
	 * Converts a BitmapFont to a FontInfo.
	 */
	public static FontInfo toBmFont(BitmapFont font) {

		// The ascent, the largest distance any glyph rises above the baseline, serves as the base.
		int base = font.getAscent();
		
		FontInfo model = new FontInfo();
		model.setName(font.getName());
		model.setFontSize(font.getSize());
		// These header values are fixed here rather than read from the font.
		model.bold = true;
		model.setCharset("");
		model.setBase(base);
		
		model.setLineHeight(font.getLineHeight());
		model.setUnicode(true);

		model.setScaleWidth(100);
		model.setScaleHeight(100);
		
		model.setStretchHeight(100);
		model.setOutline(1);
		model.setPadding(new Rectangle());
		model.setSpacing(new Dimension());
		
		for (Glyph glyph : font.getGlyphs()) {

			CharEntry charEntry = new CharEntry();
			charEntry.setId(glyph.getId());
			charEntry.setX(glyph.getBounds().x);
			charEntry.setY(glyph.getBounds().y);
			charEntry.setWidth(glyph.getBounds().width);
			charEntry.setHeight(glyph.getBounds().height);
			charEntry.setPage(glyph.getPage());
			charEntry.setXAdvance(glyph.getXAdvance());
			charEntry.setXOffset(glyph.getXOffset());
			// Glyph offsets are relative to the baseline, so adding base measures them from the
			// top of the line; with base 12, a glyph at yOffset -10 gets 2.
			charEntry.setYOffset(glyph.getYOffset() + base);
			charEntry.setChannel(15);

			model.getChars().add(charEntry);
			
			for (Kerning kerning : glyph.getKernings()) {
				KerningEntry kerningEntry = new KerningEntry();
				kerningEntry.setFirst(glyph.getId());
				kerningEntry.setSecond(kerning.getCodepoint());
				// Kerning amounts are floats and are rounded to integers, so -1.5 becomes -1 and
				// 1.5 becomes 2.
				kerningEntry.setAmount(Math.round(kerning.getAmount()));
				model.getKernings().add(kerningEntry);
			}
		}

		List<BufferedImage> pages = font.getPages();
		for (int i = 0; i < pages.size(); i++) {
			PageEntry pageEntry = new PageEntry();
			// Page files are named by index, page0.png, page1.png and so on, matching the page id.
			pageEntry.setFile("page" + i + ".png");
			pageEntry.setId(i);
			model.getPages().add(pageEntry);
		}

		return model;
	}

	/**
	 * Returns the .fnt string of a BmFont object.
	 */
	public static String toText(FontInfo model) {
		StringBuilder builder = new StringBuilder();

		// Padding is written as the Rectangle's x, y, width and height, in that order.
		String padding = String.format("%d,%d,%d,%d", model.getPadding().x, model.getPadding().y, model.getPadding().width, model.getPadding().height);
		String spacing = model.getSpacing().width + "," + model.getSpacing().height;
		builder.append(String.format("info face=\"%s\" size=%d bold=%d italic=%d charset=\"%s\" unicode=%d stretchH=%d smooth=%d aa=%d padding=%s spacing=%s outline=%d\n",
				model.getName(), model.getFontSize(), model.isBold() ? 1 : 0, model.isItalic() ? 1 : 0, model.getCharset(), model.isUnicode() ? 1 : 0, model.getStretchHeight(),
				model.isSmooth() ? 1 : 0, model.isSuperSampling() ? 1 : 0, padding, spacing, model.getOutline()));

		builder.append(String.format(
				"common lineHeight=%d base=%d scaleW=%d scaleH=%d pages=%d packed=%d alphaChnl=%d redChnl=%d greenChnl=%d blueChnl=%d\n", model.getLineHeight(), model.getBase(),
				model.getScaleWidth(), model.getScaleHeight(), model.getPages().size(), model.isPacked() ? 1 : 0, model.getAlphaChannel(), model.getRedChannel(), model.getGreenChannel(),
				model.getBlueChannel()));
		for (PageEntry entry : model.getPages()) {
			builder.append(String.format("page id=%d file=\"%s\"\n", entry.getId(), entry.getFile()));
		}
		builder.append(String.format("chars count=%d\n", model.getChars().size()));
		for (CharEntry charEntry : model.getChars()) {
			// The left-justified widths only align the columns; wider values are printed in full.
			builder.append(String.format("char id=%-4d x=%-5d y=%-5d width=%-5d height=%-5d xoffset=%-5d yoffset=%-5d xadvance=%-5d page=%-2d chnl=%-2d\n", charEntry.getId(),
					charEntry.getX(), charEntry.getY(), charEntry.getWidth(), charEntry.getHeight(), charEntry.getXOffset(), charEntry.getYOffset(), charEntry.getXAdvance(),
					charEntry.getPage(), charEntry.getChannel()));
		}
		builder.append(String.format("kernings count=%d\n", model.getKernings().size()));
		for (KerningEntry kerningEntry : model.getKernings()) {
			builder.append(String.format("kerning first=%-3d second=%-3d amount=%-4d\n", kerningEntry.getFirst(), kerningEntry.getSecond(), kerningEntry.getAmount()));
		}
		return builder.toString();
	}

}
