/*
 * Compares the objects passed to compare as strings, ignoring case, so "arial" sorts before
 * "Courier"; any element that is not a String fails the cast.
 */
package font;

import java.util.Comparator;

class FontNameComparator implements Comparator {
  final FontListModel model;

  FontNameComparator(FontListModel model) {
    this.model = model;
  }

  public int compareNames(String str1, String str2) {
    return str1.compareToIgnoreCase(str2);
  }

  @Override
  public int compare(Object o1, Object o2) {
    return compareNames((String) o1, (String) o2);
  }
}
