/*
 * HTTP error that carries a status code and the JSON parse failure that caused it.
 */
package font;

public class CausedServerException extends HttpException {
    public CausedServerException(int status, JsonParseException cause) {
        super(status, cause);
    }
}
