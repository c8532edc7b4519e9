/*
 * Renders each font in a list as its own name drawn in that font, centered in a fixed 50 by 50
 * cell. The list value must be a Font; its name becomes the label text. The display font falls
 * back to the list font for symbol fonts and for fonts that lack glyphs for their own name, and is
 * then shrunk until the name fits.
 */
package font;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JList;

import org.jdesktop.swingx.renderer.DefaultListRenderer;
import org.jdesktop.swingx.renderer.JRendererLabel;

public class FontCellRenderer extends DefaultListRenderer {
  private Map<String, Font> fontCache = new HashMap<>();

  @Override public Component getListCellRendererComponent(
      JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
    Font font = (Font) value;
    JRendererLabel result
        = (JRendererLabel) super.getListCellRendererComponent(
            list, font.getName(), index, isSelected, hasFocus);
    result.setFont(resolveFont(list.getFont(), font));
    result.setMinimumSize(new Dimension(50, 50));
    result.setPreferredSize(new Dimension(50, 50));
    result.setHorizontalAlignment(JLabel.CENTER);
    result.setVerticalAlignment(JLabel.CENTER);
    return result;
  }

  private Font resolveFont(Font listFont, Font font) {
    String key = font.getName() + "-" + font.getFontName();
    if (fontCache.containsKey(key)) {
      return fontCache.get(key);
    }
    // Symbol fonts and fonts that cannot render their own name fall back to the list font
    String name = font.getName();
    if (isSymbolFont(font) || font.canDisplayUpTo(name) > -1) {
      font = listFont;
    }
    return fitFont(font, name);
  }

  /**
   * Matches case-insensitive substrings of the font name, so any name containing "Dingbats" or
   * "Wingdings" counts as a symbol font.
   */
  private boolean isSymbolFont(Font font) {
    String name = font.getName().toLowerCase();
    if (name.contains("wingding")) {
      return true;
    }
    if (name.contains("dingbat")) {
      return true;
    }
    if (name.contains("ornaments")) {
      return true;
    }
    return false;
  }

  /**
   * Tries sizes 20, 16 and 12 in turn and keeps the first at which the name measures under 150
   * units wide. A name still too wide at 12 gets size 10. Measuring uses an identity transform
   * without antialiasing or fractional metrics.
   */
  private Font fitFont(Font font, String name) {
    for (float size : new float[]{20, 16, 12}) {
      Font derived = font.deriveFont(size);
      FontRenderContext frc = new FontRenderContext(null, false, false);
      Rectangle2D bounds = derived.getStringBounds(name, frc);
      if (bounds.getWidth() < 150) {
        return derived;
      }
    }
    return font.deriveFont(10f);
  }
}
