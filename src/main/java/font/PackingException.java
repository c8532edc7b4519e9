/*
 * Checked exception that AreaPacker.place throws when no position fits a rectangle.
 */
package font;

@SuppressWarnings("serial")
class PackingException extends Exception {
	public PackingException(String string) {
		super(string);
	}
}
