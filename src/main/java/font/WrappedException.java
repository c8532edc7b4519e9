/*
 * Unchecked wrapper that RecordCodec.deserialize uses to rethrow a JSON parse failure.
 */
package font;

public class WrappedException extends RuntimeException {

	public WrappedException(Throwable cause) {
		super(cause);
	}

}
