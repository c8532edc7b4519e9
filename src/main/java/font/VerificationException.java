/*
 * Checked exception that carries a message and, optionally, the cause of a verification failure.
 */
package font;

public class VerificationException extends Exception {

	public VerificationException(final String msg) {
		super(msg);
	}

	public VerificationException(final String msg, final Throwable ex) {
		super(msg, ex);
	}

}
