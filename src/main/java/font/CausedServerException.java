/*
 * HTTP error that carries a status code and the JSON parse failure that caused it.
 */
package font;

import com.grack.nanojson.JsonParserException;

public class CausedServerException extends HttpException {
    public CausedServerException(int status, JsonParserException cause) {
        super(status, cause);
    }
}
