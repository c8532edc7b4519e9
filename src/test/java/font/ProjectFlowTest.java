/*
 * Drives the project lifecycle through the controller. A reset, change, save and open must give
 * back the same project JSON and lead to a render of the opened project. Opening must be refused
 * both for a file whose effects the edition lacks and for a file of a newer version. An autosave
 * written by one app instance must be found and read back by a new instance. Projects are compared
 * by the JSON text of ProjectIo.projectToJson.
 */
package font;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.grack.nanojson.JsonWriter;

import java.io.File;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectFlowTest {
    @TempDir
    Path dir;

    @Test
    void newChangeSaveOpenGivesTheSameProject() throws Exception {
        TestApp app = new TestApp();
        FontController controller = app.get(FontController.class);
        ProjectHolder holder = app.get(ProjectHolder.class);
        // The first texture id the preset library returns; which preset it is does not matter
        // here.
        UUID preset = app.get(PresetLibrary.class).getTextures().keySet().iterator().next();

        controller.resetProject();
        holder.updateProject(doc -> {
            doc.getFontSettings().setSize(33);
            doc.getCharset().setType(CharacterSet.NUMBERS);
            doc.getText().setText("Saved text");
            ImageLayer texture = new ImageLayer();
            texture.setImageId(preset);
            doc.getLayers().getStyles().get(0).getOutlines().get(0).setFill(texture);
        });
        // The project is captured as JSON before saving and compared after reopening.
        String changed = JsonWriter.string(ProjectIo.projectToJson(holder.getProject()));
        File file = dir.resolve("flow.typeforge").toFile();
        controller.saveProject(file);
        // One image in the saved file shows that the preset texture used as a fill was written
        // into the project.
        assertEquals(1, ProjectIo.readProjectFile(file).getImages().getImages().size(), "preset texture travels with the file");

        controller.resetProject();
        // Fonts rendered so far are dropped, so the loop below starts from later renders.
        app.fonts.clear();
        controller.openProject(file);

        assertEquals(changed, JsonWriter.string(ProjectIo.projectToJson(holder.getProject())));
        // Renders of the earlier projects may still arrive; the opened one must follow.
        int characters = holder.getProject().getCharset().getCharset().length();
        BitmapFont font;
        do {
            font = app.fonts.poll(30, TimeUnit.SECONDS);
            assertNotNull(font, "the opened project is rendered");
        } while (font.getGlyphs().size() != characters);
    }

    @Test
    void openRefusesEffectsTheEditionLacksAndNewerFiles() throws Exception {
        TestApp app = new TestApp();
        FontController controller = app.get(FontController.class);
        File withShadow = dir.resolve("shadow.typeforge").toFile();
        // The test expects the default document to carry an effect that this edition refuses.
        ProjectIo.writeProjectFile(Document2.createDefaultDocument(), withShadow);
        Document2 newer = Document2.createPlainDocument();
        // Version 2 is treated as newer than the program opens.
        newer.setVersion(2);
        File newerFile = dir.resolve("newer.typeforge").toFile();
        ProjectIo.writeProjectFile(newer, newerFile);

        assertThrows(EffectException.class, () -> controller.openProject(withShadow));
        assertThrows(EffectException.class, () -> controller.openProject(newerFile));
    }

    @Test
    void autosaveIsRecoveredOnTheNextStart() throws Exception {
        TestApp app = new TestApp();
        AutoSaveManager autosaver = app.get(AutoSaveManager.class);
        Document2 unsaved = TestApp.document("xyz");
        try {
            // saveAutosave is given a callback that writes the project into the file it is handed.
            autosaver.saveAutosave(file -> ProjectIo.writeProjectFile(unsaved, file));

            // A second TestApp stands for the next start of the program.
            AutoSaveManager nextStart = new TestApp().get(AutoSaveManager.class);
            assertTrue(nextStart.hasAutosave());
            Document2 recovered = nextStart.loadAutosave(file -> {
                // The loader callback cannot throw the checked EffectException, so it turns one
                // into null.
                try {
                    return ProjectIo.readProjectFile(file);
                } catch (EffectException e) {
                    return null;
                }
            });
            assertEquals(JsonWriter.string(ProjectIo.projectToJson(unsaved)), JsonWriter.string(ProjectIo.projectToJson(recovered)));
        } finally {
            // The autosave is deleted even when an assertion fails, so it cannot be found by later
            // tests.
            autosaver.deleteAutosave();
        }
    }
}
