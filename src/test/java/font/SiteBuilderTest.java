/*
 * Builds a small app folder into a web folder with SiteBuilder, then checks the built page text
 * exactly and checks that a binary file is copied unchanged.
 */
package font;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SiteBuilderTest {
    @TempDir
    Path dir;

    @Test
    void pagesAreBuiltWithTheirScriptsAndStylesInlined() throws Exception {
        Path app = dir.resolve("app");
        Files.createDirectories(app.resolve("js"));
        Files.writeString(app.resolve("js/ui.js"), "window.setLevel = function (l) {};");
        Files.writeString(app.resolve("ui.css"), "#wrapper { padding: 0; }");
        // The page links a local style sheet, a remote script whose address contains ':' and a
        // local script in a subfolder; only the two local files are expected to be inlined.
        Files.writeString(app.resolve("fontui.html"), "<html><head><link rel=\"stylesheet\" href=\"ui.css\">"
                + "<script src=\"https://cdn.example/x.js\"></script></head>"
                + "<body><div id=\"wrapper\"></div><script src=\"js/ui.js\"></script></body></html>");
        Files.write(app.resolve("js/icon.png"), new byte[] {1, 2, 3});

        SiteBuilder builder = new SiteBuilder();
        builder.setAppPath(app.toString());
        builder.setWebPath(dir.resolve("web").toString());
        builder.build();

        // Each inlined file follows its opening tag after a newline, and the remote script tag is
        // left exactly as written.
        assertEquals("<html><head><style>\n#wrapper { padding: 0; }</style>"
                + "<script src=\"https://cdn.example/x.js\"></script></head>"
                + "<body><div id=\"wrapper\"></div><script>\nwindow.setLevel = function (l) {};</script></body></html>",
                Files.readString(dir.resolve("web/fontui.html")));
        // A file that is not HTML is copied byte for byte into the matching subfolder.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(dir.resolve("web/js/icon.png")));
    }
}
