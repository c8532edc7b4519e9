/*
 * HTTP error that carries a status code and a plain text message.
 */
package font;

public class MessageServerException extends HttpException {
    public MessageServerException(int status, String message) {
        super(status, message);
    }
}
