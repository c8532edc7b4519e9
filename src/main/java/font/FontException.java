/*
 * Unchecked exception that only classes in package font can construct.
 */
package font;

public class FontException extends RuntimeException{
    FontException(String message) {
        super(message);
    }

    FontException(Throwable throwable) {
        super(throwable);
    }
}
