/*
 * Application version as its dotted text; two versions are equal when their text is.
 */
package font;

public final class Version {
	private final String text;

	public Version(String text) {
		this.text = text.trim();
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Version && ((Version) other).text.equals(text);
	}

	@Override
	public int hashCode() {
		return text.hashCode();
	}

	@Override
	public String toString() {
		return text;
	}
}
