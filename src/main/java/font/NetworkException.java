/*
 * Failure type for transport errors. Wrapping an exception sets status 0, so the message reads
 * "Unexpected error".
 */
package font;

/**
 * Represents a failure in sending POST data to a server. Indicates a local
 * error code of 0.
 */
public class NetworkException extends HttpException {
	public NetworkException(){}
	
	public NetworkException(Exception e) {
		super(0, e);
	}
}
