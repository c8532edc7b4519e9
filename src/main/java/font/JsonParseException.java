/*
 * Checked exception for text that is not valid JSON, or not the JSON value the caller asked for.
 */
package font;

public class JsonParseException extends Exception {
	public JsonParseException(String message) {
		super(message);
	}

	public JsonParseException(Throwable cause) {
		super(cause);
	}
}
