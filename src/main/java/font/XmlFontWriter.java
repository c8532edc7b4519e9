/*
 * Writes a font description from a classpath XML template after saving page 0 through the
 * ImageSaver under the name "0". The placeholders for size, name, image reference, glyph lines and
 * a fixed 32 to 127 range are replaced. All line breaks then become CRLF before the text is
 * written.
 */
package font;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringEscapeUtils;

public class XmlFontWriter {
	
	public static void writeXml(BitmapFont font, File file, ImageSaver saver) {
		try {
			// The image is saved before the output file is opened, so a failed save creates no
			// file; a font with no pages fails here.
			String image = saver.saveImage("0", font.getPages().get(0));
			try (FileWriter writer = new FileWriter(file);
					InputStream templateStream = XmlFontWriter.class.getResourceAsStream("/gamemaker-template.xml")) {
				String template = IOUtils.toString(templateStream);
				template = template.replace("${fontsize}", Integer.toString(font.getSize()));
				template = template.replace("${fontname}", StringEscapeUtils.escapeXml11(font.getName()));
				template = template.replace("${image}", StringEscapeUtils.escapeXml11(image));
				StringBuilder builder = new StringBuilder();
				for (Glyph glyph : font.getGlyphs()) {
					Rectangle r = glyph.getBounds();
					builder.append("\t\t<glyph character=\""+glyph.getId()+"\" x=\""+r.x+"\" y=\""+r.y+"\" "
							+ "w=\""+r.width+"\" h=\""+r.height+"\" shift=\""+glyph.getXAdvance()+"\" offset=\""+glyph.getXOffset()+"\"/>\n");
				}
				template = template.replace("${glyphs}", builder);
				template = template.replace("${ranges}", "\t\t<range0>32,127</range0>");
				// This runs after every substitution, so the generated glyph lines get CRLF too.
				template = template.replace("\n", "\r\n");
				IOUtils.write(template, writer);
			}
		} catch (IOException e) {
			// the method declares no checked exceptions, so I/O errors are rethrown unchecked
			throw sneakyThrow(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
