/*
 * Renders a sample text and exports it, then reads the written files back. For the AngelCode text
 * format, each char line must name a sample character, lie within the page image, contain ink and
 * overlap no other glyph. For GameMaker, each glyph rectangle in the XML must contain ink. Other
 * tests check that a small fixed page spreads the glyphs over several pages, or fails when a glyph
 * cannot fit, and that the preview export widens for a kerning pair. Each test writes into its own
 * JUnit temporary folder.
 */
package font;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class ExportTest {
    /**
     * Nine distinct characters, so an export of the sample holds exactly nine glyph entries.
     */
    private static final String TEXT = "ABCabc123";
    private static TestApp app;

    @TempDir
    Path dir;

    @BeforeAll
    static void start() throws Exception {
        // One TestApp is shared by all tests of the class, because it is held in a static field.
        app = new TestApp();
    }

    @Test
    void angelCodeExportMatchesItsPage() throws Exception {
        BitmapFont font = app.get(TextRenderer.class).render(TestApp.document(TEXT));
        // Only the base name "demo" is passed; the test then reads "demo.fnt", the name it expects
        // the exporter to write.
        app.get(FontController.class).exportFont(dir.resolve("demo").toFile(), FontFormat.ANGELCODE_TEXT, font);

        List<String> lines = Files.readAllLines(dir.resolve("demo.fnt"));
        // The lines are joined so that one search finds the page 0 entry wherever it sits, and the
        // captured file name is read relative to the output folder.
        Matcher page = Pattern.compile("page id=0 file=\"(.+)\"").matcher(String.join("\n", lines));
        assertTrue(page.find());
        BufferedImage image = ImageIO.read(dir.resolve(page.group(1)).toFile());
        List<Rectangle> placed = new ArrayList<>();
        for (String line : lines) {
            if (line.startsWith("char ")) {
                Map<String, Integer> v = values(line);
                Rectangle r = new Rectangle(v.get("x"), v.get("y"), v.get("width"), v.get("height"));
                // indexOf(int) looks up the id as a code point, and -1 means a character that was
                // never asked for.
                assertTrue(TEXT.indexOf(v.get("id")) >= 0, line);
                assertTrue(new Rectangle(image.getWidth(), image.getHeight()).contains(r), line);
                assertTrue(hasInk(image, r), line);
                // Each rectangle is checked against all earlier ones, so any overlapping pair
                // fails with the later line as its message.
                placed.forEach(other -> assertFalse(other.intersects(r), line));
                placed.add(r);
            }
        }
        // Nine placed rectangles means no sample character is missing from the export.
        assertEquals(TEXT.length(), placed.size());
    }

    @Test
    void gameMakerExportWritesXmlAndImage() throws Exception {
        Document2 doc = TestApp.document(TEXT);
        // The format is set on the document before rendering, as well as being passed to the
        // export.
        doc.getBitmap().setFormat(FontFormat.GAMEMAKER);
        BitmapFont font = app.get(TextRenderer.class).render(doc);
        app.get(FontController.class).exportFont(dir.resolve("demo").toFile(), FontFormat.GAMEMAKER, font);

        File xml = dir.resolve("demo.font.gmx").toFile();
        org.w3c.dom.Document parsed = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
        // The first image element holds the page file name, which is resolved against the output
        // folder.
        String imageName = parsed.getElementsByTagName("image").item(0).getTextContent();
        BufferedImage image = ImageIO.read(dir.resolve(imageName).toFile());
        NodeList glyphs = parsed.getElementsByTagName("glyph");
        assertEquals(TEXT.length(), glyphs.getLength());
        for (int i = 0; i < glyphs.getLength(); i++) {
            Element glyph = (Element) glyphs.item(i);
            Rectangle r = new Rectangle(Integer.parseInt(glyph.getAttribute("x")), Integer.parseInt(glyph.getAttribute("y")),
                    Integer.parseInt(glyph.getAttribute("w")), Integer.parseInt(glyph.getAttribute("h")));
            assertTrue(hasInk(image, r), glyph.getAttribute("character"));
        }
    }

    @Test
    void glyphsThatOverflowAFixedPageGoOnMorePagesOrFail() {
        Document2 doc = TestApp.document(TEXT);
        // Under these 64 by 64 limits the nine glyphs at size 40 are expected to need more than
        // one page.
        doc.getBitmap().getSpritesheet().setWidth(64);
        doc.getBitmap().getSpritesheet().setHeight(64);
        BitmapFont font = app.get(TextRenderer.class).render(doc);
        assertTrue(font.getPages().size() > 1);
        // Every glyph's page index must point at a page that exists.
        font.getGlyphs().forEach(g -> assertTrue(g.getPage() < font.getPages().size()));

        doc.getBitmap().getSpritesheet().setWidth(8);
        doc.getBitmap().getSpritesheet().setHeight(8);
        // An 8 by 8 page cannot hold a size-40 glyph, so rendering is expected to throw.
        assertThrows(IllegalArgumentException.class, () -> app.get(TextRenderer.class).render(doc));
    }

    @Test
    void previewExportMakesRoomForKerning() throws Exception {
        BitmapFont font = new BitmapFont();
        BufferedImage page = new BufferedImage(20, 10, BufferedImage.TYPE_INT_ARGB);
        // The page is filled completely, so every pixel of both glyphs counts as ink.
        page.getGraphics().fillRect(0, 0, 20, 10);
        font.getPages().add(page);
        Glyph a = new Glyph('A', new Rectangle(0, 0, 10, 10), 0, -10, 10, 0);
        // A kerning of 5 for A followed by B.
        a.getKernings().add(new Kerning('B', 5));
        font.getGlyphs().add(a);
        font.getGlyphs().add(new Glyph('B', new Rectangle(10, 0, 10, 10), 0, -10, 10, 0));
        File file = dir.resolve("preview.png").toFile();
        app.get(FontController.class).exportPreview(file, font, "AB");

        BufferedImage preview = ImageIO.read(file);
        // Two 10-pixel glyphs side by side take 20 pixels, and the kerning of 5 widens the preview
        // to 25.
        assertEquals(25, preview.getWidth(), "B drawn 5 pixels right of A's advance");
        // Column 24 is the last column of the preview; it holds ink only if B was drawn in the
        // shifted position, from 15 to 24.
        assertTrue(hasInk(preview, new Rectangle(24, 0, 1, 10)));
    }

    private static Map<String, Integer> values(String line) {
        Map<String, Integer> out = new HashMap<>();
        // Picks up only key=integer pairs, with an optional minus sign; quoted values such as
        // file="..." do not match.
        Matcher m = Pattern.compile("(\\w+)=(-?\\d+)").matcher(line);
        while (m.find()) {
            out.put(m.group(1), Integer.parseInt(m.group(2)));
        }
        return out;
    }

    /**
     * An empty rectangle has no pixels to visit and gives false.
     */
    private static boolean hasInk(BufferedImage image, Rectangle r) {
        for (int y = r.y; y < r.y + r.height; y++) {
            for (int x = r.x; x < r.x + r.width; x++) {
                // The top byte is alpha; any value other than zero counts as ink.
                if ((image.getRGB(x, y) >>> 24) != 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
