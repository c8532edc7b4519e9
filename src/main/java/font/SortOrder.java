/*
 * Orderings for the sprite list. SpriteSorter maps each one to a comparator, and PackerOptions
 * defaults to AREA.
 */
package font;

public enum SortOrder {
	HEIGHT, WIDTH, PERIMETER, AREA, ORDINAL
}
