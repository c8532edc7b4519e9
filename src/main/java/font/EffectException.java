/*
 * Checked exception carrying a message and, optionally, an underlying cause.
 */
package font;

public class EffectException extends Exception {

    public EffectException(String message, Throwable cause) {
        super(message, cause);
    }

    public EffectException(String message) {
        super(message);
    }

}
