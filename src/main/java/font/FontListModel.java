/*
 * Lists one Font per installed font family, sorted by family name without regard to case, and
 * looks fonts up by position or by exact family name. The array is built once, in the constructor.
 */
package font;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;

import javax.swing.AbstractListModel;

public class FontListModel extends AbstractListModel {
  private Font[] fonts;

  public FontListModel() {
    String[] familyNames
        = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    Arrays.sort(familyNames, new FontNameComparator(this));
    fonts = new Font[familyNames.length];
    for (int i = 0; i < fonts.length; i++) {
      fonts[i] = new Font(familyNames[i], Font.PLAIN, 12);
    }
  }

  public Font getFontAt(int index) {
    return fonts[index];
  }

  public int getSize() {
    return fonts.length;
  }

  public Object getElementAt(int index) {
    return getFontAt(index);
  }

  /**
   * Scans linearly and returns the first exact, case-sensitive family match, or -1 when none
   * matches.
   */
  public int indexOfFamily(String name) {
    for (int i = 0; i < fonts.length; i++) {
      if (fonts[i].getFamily().equals(name)) {
        return i;
      }
    }
    return -1;
  }
}
