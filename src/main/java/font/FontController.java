/*
 * Keeps a rendered bitmap font in step with the current project and handles opening, saving and
 * exporting. Every load or change event from ProjectHolder starts a background render thread; a
 * shared lock decides which thread's result is published to the GlyphListener and read by
 * getLoadedFont. Opening checks the file's edition and effects against the running edition, and
 * saving stamps that edition first.
 */
package font;

import com.google.common.base.Charsets;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.SneakyThrows;

@Singleton
public class FontController {
    private GlyphListener listener;
    private Object lock = new Object();
    private Thread loaderThread;
    private Thread pendingThread;
    private TextRenderer renderer;
    private BitmapFont loadedFont;
    private EditionManager version;
    private ProjectHolder projectHolder;
    private PresetLibrary presetLibrary;

    @Inject
    public FontController(TextRenderer renderer, EditionManager version, ProjectHolder projectHolder, PresetLibrary presetLibrary) {
        this.renderer = renderer;
        this.version = version;
        this.projectHolder = projectHolder;
        this.presetLibrary = presetLibrary;

        // Attach listener for project updates
        projectHolder.addLoadListener(this::scheduleLoad);
        projectHolder.addChangeListener(this::scheduleLoad);
    }

    @Inject
    public void setListener(GlyphListener listener){
        this.listener = listener;

        // Create default project once the render listener is there
        resetProject();
    }

    /**
     * At most two renders are tracked: the newest in loaderThread and one older one in
     * pendingThread, which keeps running so something can still appear. Trace: request 1 starts A;
     * request 2 keeps A pending and starts B; request 3 interrupts B, keeps A pending and starts
     * C.
     */
    private void scheduleLoad() {
        synchronized (lock) {
            if (loaderThread != null) {
                if (pendingThread == null) {
                    pendingThread = loaderThread;
                } else {
                    loaderThread.interrupt();
                }
            }
            loaderThread = new Thread(this::loadFontTask);
            loaderThread.start();
        }
    }


    private void loadFontTask() {
        BitmapFont f = null;
        try {
            // Cancellation arrives as an exception whose cause is InterruptedException; any other
            // failure is printed and leaves f null, which is still published below.
            f = renderer.render(this.projectHolder.getProject());
        } catch (Throwable e) {
            if (e.getCause() != null && e.getCause() instanceof InterruptedException) {
                // Task was canceled before it completed
                return;
            }
            e.printStackTrace();
        }
        synchronized (lock) {
            // Only update the loaded font if this thread was the active thread
            Thread current = Thread.currentThread();
            // The newest thread's result wins and clears both slots, so an older result arriving
            // later matches neither branch and is dropped.
            if (current == loaderThread) {
                loaderThread = null;
                pendingThread = null;
                loadedFont = f;

                // Notify the listener of the new font
                listener.handle(loadedFont);
            } else if (current == pendingThread && loaderThread != null) {
                // An older pending render that finishes while a newer one still runs is shown as
                // an interim result and frees the pending slot.
                pendingThread = null;
                loadedFont = f;

                // Notify the listener of the new font
                listener.handle(loadedFont);
            }
        }
    }

    public void resetProject() {
        Document2 doc;
        // Edition 0 gets the plain document, any higher edition the default one.
        if(version.getEdition() > 0){
            doc = Document2.createDefaultDocument();
        } else{
            doc = Document2.createPlainDocument();
        }
        doc.setVersion(version.getEdition());
        this.projectHolder.setProject(doc);
    }

    @SneakyThrows
    public void openProject(File file) throws IOException, EffectException {
        Document2 doc = ProjectIo.readProjectFile(file);

        // Remove previously added built-in images
        presetLibrary.removePresetTextures(doc);

        int edition = version.getEdition();
        EffectException ex = new EffectException("This project was saved with a different version of " +
                "the application and cannot be loaded.");

        // A file saved by a newer edition is refused before its effects are inspected.
        if(doc.getVersion() > edition){
            throw ex;
        }

        // Edition 0 rejects any effect, edition 1 accepts only ShadowEffect, and higher editions
        // accept every effect; the project is set only if all pass.
        for(TextStyle style : doc.getLayers().getStyles()){
            for(Effect effect : style.getEffects()){
                // Check if the project and user edition supports this effect
                if(((edition == 0)
                        || ((edition == 1) && !(effect instanceof ShadowModel)))){
                    throw ex;
                }
            }
        }

        this.projectHolder.setProject(doc);
    }

    public void saveProject(File file) throws IOException {
        // Stamping goes through updateProject, so change listeners fire and saving also schedules
        // a re-render.
        projectHolder.updateProject(d -> d.setVersion(version.getEdition()));
        // attachTextures returns a copy when preset images are referenced, so saving leaves the
        // held project unaltered.
        ProjectIo.writeProjectFile(presetLibrary.attachTextures(projectHolder.getProject()), file);
    }

    public void exportFont(File file, FontFormat fontFormat, BitmapFont font) throws IOException{
        // A missing extension is appended, e.g. "myfont" becomes "myfont.fnt" for the AngelCode
        // formats.
        String fontExt = fontFormat == FontFormat.GAMEMAKER ? ".font.gmx" : ".fnt";
        if(!file.getName().endsWith(fontExt)){
            file = new File(file.getAbsolutePath() + fontExt);
        }
        String pngBasename = file.getName();
        File pngDir = file.getParentFile();
        switch (fontFormat){
            case ANGELCODE_BINARY:
            case ANGELCODE_XML:
            case ANGELCODE_TEXT:
                // First, export all the page images so we can tell the font info which
                // file names were used
                FontInfo data = FntFormatter.toBmFont(font);
                for(PageEntry p : data.getPages()) {
                    // For "myfont.fnt" and page key 0 the image becomes "myfont0.png"; the name is
                    // stored on the page entry before the text is generated so the descriptor
                    // refers to it.
                    String fn = pngBasename.replaceAll(".fnt$", p.getId() + ".png");
                    p.setFile(fn);
                    File f = new File(pngDir, fn);

                    BufferedImage image = font.getPages().get(p.getId());
                    ImageIO.write(image, "png", f);
                }

                String text = FntFormatter.toText(data);
                try(FileOutputStream stream = new FileOutputStream(file)){
                    stream.write(text.getBytes(Charsets.UTF_8));
                }

                break;
            case GAMEMAKER:
                // The suggested name is ignored: "myfont.font.gmx" yields "myfont.png" in the same
                // directory, and that name is returned to the writer.
                XmlFontWriter.writeXml(font, file, (suggested, img) -> {
                    // Replace the file extension
                    String fileName = pngBasename.replaceAll(fontExt + "$", ".png");
                    ImageIO.write(img, "png", new File(pngDir, fileName));
                    return fileName;
                });
                break;
            default:
                throw  new IOException("Unsupported type");
        }
    }

    public void exportPreview(File file, BitmapFont font, String previewText) throws IOException {
        String extension = ".png";
        if(!file.getName().endsWith(extension)){
            file = new File(file.getAbsolutePath() + extension);
        }
        BufferedImage previewImage = new TextRenderer2()
                .render(previewText, font).getImage();
        ImageIO.write(previewImage, "PNG", file);
    }

    public BitmapFont getLoadedFont() {
        // Reads under the same lock the loader threads publish under, so callers see the latest
        // published font.
        synchronized (lock){
            return loadedFont;
        }
    }

    public void showWindow()
    {
        version.reset();
    }
}
