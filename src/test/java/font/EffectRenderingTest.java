/*
 * Renders the letter "A" with the program's own renderer and checks that every effect, and every
 * preset style, changes the glyph compared with a plain render. The plain pixels are made once
 * before all tests and kept in a static field, so every comparison uses the same baseline. A
 * further test traces the offsets that the marble distortion gives.
 */
package font;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EffectRenderingTest {
    private static TextRenderer renderer;
    private static int[] plain;

    @BeforeAll
    static void renderWithoutEffects() throws Exception {
        renderer = new TestApp().get(TextRenderer.class);
        // A null effect adds nothing to the document, so this is the render without effects.
        plain = glyphPixels(render(null));
    }

    @Test
    void eachEffectChangesTheGlyph() {
        for (Effect effect : TestApp.allEffects()) {
            // The effect's class name is the failure message, so a failing run names the effect
            // that left the glyph unchanged.
            assertFalse(Arrays.equals(plain, glyphPixels(render(effect))), effect.getClass().getSimpleName());
        }
    }

    @Test
    void presetStylesRender() {
        Map<String, FontStyle> styles = new PresetLibrary().getStyles();
        // The test expects 17 styles.
        assertEquals(17, styles.size(), "Default and the 16 bundled presets");
        for (FontStyle style : styles.values()) {
            Document2 doc = TestApp.document("A");
            doc.setLayers(style.getTexture());
            assertFalse(Arrays.equals(plain, glyphPixels(renderer.render(doc))));
        }
    }

    @Test
    void marbleShiftIsAppliedAlongItsOwnAxes() {
        DistortionSettings marble = new DistortionSettings();
        marble.setType(DistortionType.MARBLE);
        OffsetImage glyph = new OffsetImage(new BufferedImage(40, 60, BufferedImage.TYPE_INT_ARGB), 0, 0);
        // Padding 30 on each side; at size 50 the marble shift is 2 across and 0 down.
        OffsetImage out = new DistortionEffect(marble).apply(50, glyph);
        // -30 padding plus a shift of 2 across gives -28; the shift down is 0, so the vertical
        // offset stays at -30.
        assertEquals(-28, out.getOffsetX());
        assertEquals(-30, out.getOffsetY());
    }

    private static BitmapFont render(Effect effect) {
        Document2 doc = TestApp.document("A");
        if (effect != null) {
            // The effect goes on the first style of the document's layers.
            doc.getLayers().getStyles().get(0).getEffects().add(effect);
        }
        return renderer.render(doc);
    }

    /** The glyph's size followed by its pixels on the page. */
    private static int[] glyphPixels(BitmapFont font) {
        Rectangle r = font.getGlyphs().get(0).getBounds();
        BufferedImage page = font.getPages().get(0);
        // Width and height take the first two slots, so glyphs of different shape but equal area,
        // such as 10x20 and 20x10, never compare equal.
        int[] pixels = new int[r.width * r.height + 2];
        pixels[0] = r.width;
        pixels[1] = r.height;
        // Pixels are written from index 2 onward, with the row stride equal to the glyph width.
        page.getRGB(r.x, r.y, r.width, r.height, pixels, 2, r.width);
        return pixels;
    }
}
