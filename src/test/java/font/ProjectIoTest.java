/*
 * Saves a project with writeProjectFile, opens it with readProjectFile, and checks that its JSON
 * and its embedded image bytes come back unchanged. It also checks that readProject refuses broken
 * archives with EffectException. Project files are zip archives; the helper builds one in memory
 * from alternating entry names and contents.
 */
package font;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.grack.nanojson.JsonWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectIoTest {
    @TempDir
    Path dir;

    @Test
    void savedProjectOpensWithTheSameSettingsEffectsAndTextures() throws Exception {
        Document2 doc = Document2.createDefaultDocument();
        doc.getFontSettings().setSize(52);
        doc.getFontSettings().setFamily("Serif");
        // These are non-ASCII characters, with one outside Latin-1, so the character set's
        // encoding must survive the save.
        doc.getCharset().setCharacters("äöü€");
        doc.getBitmap().setFormat(FontFormat.GAMEMAKER);
        doc.getBitmap().getSpritesheet().setWidth(256);
        // The quotes, apostrophe and newline must survive escaping in the saved JSON.
        doc.getText().setText("It's \"quoted\"\n");
        // All effects are added with settings other than their defaults, so a setting that is lost
        // or reset shows up as a JSON difference.
        doc.getLayers().getStyles().get(0).getEffects().addAll(TestApp.allEffects());
        ImageAsset image = new ImageAsset();
        image.setId(UUID.randomUUID());
        image.setName("grain.png");
        image.setFormat(ImageFormat.PNG);
        // The raw bytes are checked directly after opening, as well as through the JSON
        // comparison.
        image.setData(new byte[] {1, 2, 3, 4});
        doc.getImages().getImages().add(image);
        ImageLayer texture = new ImageLayer();
        texture.setImageId(image.getId());
        doc.getLayers().getStyles().get(0).getOutlines().get(0).setFill(texture);

        File file = dir.resolve("round.typeforge").toFile();
        ProjectIo.writeProjectFile(doc, file);
        Document2 opened = ProjectIo.readProjectFile(file);

        assertEquals(JsonWriter.string(ProjectIo.projectToJson(doc)), JsonWriter.string(ProjectIo.projectToJson(opened)));
        assertArrayEquals(new byte[] {1, 2, 3, 4}, opened.getImages().getImages().get(0).getData());
    }

    @Test
    void brokenProjectFilesAreRefused() throws IOException {
        // Three broken archives: a version file with truncated JSON, a version of 3 with an empty
        // project, and a project with no version file; each must be refused.
        assertThrows(EffectException.class, () -> ProjectIo.readProject(zip("version.txt", "2", "project.json", "{\"charset\": ")));
        assertThrows(EffectException.class, () -> ProjectIo.readProject(zip("version.txt", "3", "project.json", "{}")));
        assertThrows(EffectException.class, () -> ProjectIo.readProject(zip("project.json", "{}")));
    }

    /**
     * The arguments alternate entry name and entry content, so their count must be even.
     */
    private static ByteArrayInputStream zip(String... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the zip stream before taking the bytes writes the archive's central directory;
        // without it the archive could not be read back.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return new ByteArrayInputStream(bytes.toByteArray());
    }
}
