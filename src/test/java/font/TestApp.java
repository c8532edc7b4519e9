/*
 * Builds a Guice injector for a test from AppModule plus two test bindings and any extra modules
 * the caller passes, and offers helpers that build a small document and a list of effects.
 * Rendered fonts arrive in the fonts queue, where tests wait for them with a timeout. Every
 * instance uses the same preferences node and clears it when created, so a later instance wipes
 * what an earlier one stored there.
 */
package font;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Stage;
import com.google.inject.name.Names;
import com.google.inject.util.Modules;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The program's own object graph (AppModule) for tests: the preview panel, which needs a display,
 * is replaced by a listener that collects the rendered fonts, and preferences live in a test node.
 */
final class TestApp {
    /**
     * The listener bound below adds every rendered font to this queue, and tests take them with
     * poll and a timeout.
     */
    final BlockingQueue<BitmapFont> fonts = new LinkedBlockingQueue<>();
    final Preferences prefs;
    final Injector injector;

    TestApp(com.google.inject.Module... overrides) throws BackingStoreException {
        prefs = Preferences.userRoot().node("font-tests");
        prefs.clear();
        // In the development stage Guice creates singletons only when they are first requested.
        injector = Guice.createInjector(Stage.DEVELOPMENT, Modules.override(new AppModule()).with(binder -> {
            binder.bind(GlyphListener.class).toInstance(font -> {
                // Null fonts are skipped, so every font a test polls is a real render.
                if (font != null) {
                    fonts.add(font);
                }
            });
            // The preferences node is bound under the name "pref.root".
            binder.bind(Preferences.class).annotatedWith(Names.named("pref.root")).toInstance(prefs);
        }, Modules.combine(overrides)));
    }

    <T> T get(Class<T> type) {
        return injector.getInstance(type);
    }

    /** A plain document that draws only the given characters. */
    static Document2 document(String characters) {
        Document2 doc = Document2.createPlainDocument();
        // No predefined set and no space, so only the given characters are drawn.
        doc.getCharset().setType(CharacterSet.NONE);
        doc.getCharset().setCharacters(characters);
        doc.getCharset().setIncludeSpace(false);
        // A fixed size of 40 keeps the glyph sizes, and so the pixel comparisons, the same from
        // run to run.
        doc.getFontSettings().setSize(40);
        doc.getFontSettings().setKerning(AntialiasMode.OFF);
        return doc;
    }

    /** Every effect the registry knows, each with settings other than its defaults. */
    static List<Effect> allEffects() {
        Shadow glow = new Shadow();
        glow.setColor(new java.awt.Color(255, 128, 0));
        glow.setSize(0.1f);
        glow.setSpread(0.5f);
        ShadowModel shadow = new ShadowModel();
        shadow.getOffset().setMode(OffsetMode.XY);
        shadow.getOffset().setOffsetX(0.1f);
        shadow.getOffset().setOffsetY(0.05f);
        shadow.setSize(0.8f);
        Jitter halftone = new Jitter();
        halftone.setAmount(0.05f);
        Highlight gloss = new Highlight();
        gloss.setColor(java.awt.Color.white);
        Smoothing blur = new Smoothing();
        blur.setRadius(0.05f);
        AlphaThresholdSettings threshold = new AlphaThresholdSettings();
        threshold.setThreshold(200);
        threshold.setAlpha(255);
        threshold.setComparison(ComparisonMode.GREATER_THAN_OR_EQUAL);
        Offset brightness = new Offset();
        brightness.setBrightness(0.5f);
        brightness.setContrast(0.5f);
        PixelateSettings pixellate = new PixelateSettings();
        pixellate.setSize(0.1f);
        DistortionSettings warp = new DistortionSettings();
        warp.setType(DistortionType.TWIRL);
        warp.setAmount(0.2f);
        warp.setScale(0.5f);
        // Ten effects; EmbossModel has nothing to set beyond its enabled flag, so it is added as
        // created.
        return List.of(glow, shadow, new EmbossModel(), halftone, gloss, blur, threshold, brightness, pixellate, warp);
    }
}
