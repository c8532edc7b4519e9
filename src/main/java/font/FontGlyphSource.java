/*
 * Supplies a glyph's metrics and outline from an AWT font, and returns null for characters the
 * font cannot display.
 */
package font;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;

public class FontGlyphSource implements GlyphProvider {
  private final Font font;
  private FontRenderContext renderContext;

  public FontGlyphSource(Font font) {
    this.font = font;
    // Uses an identity transform with antialiasing and fractional metrics, so advances keep their
    // fractional parts.
    renderContext = new FontRenderContext(null,true,true);

  }



  @Override
  public GlyphEntry getGlyph(char character, String charset) {

    GlyphVector vector = font.createGlyphVector(renderContext, Character.toString(character));


    if(!font.canDisplay(character)) return  null;

    GlyphMetrics gm = vector.getGlyphMetrics(0);
    // The outline is taken at origin (0,0), so its coordinates are relative to the glyph origin.
    Shape shape = vector.getOutline(0,0);
    return new GlyphEntry(character,gm,shape);
  }
}
