/*
 * Checked base for request failures that carries an HTTP status code.
 */
package font;

/**
 * Simple exception class corresponding to an HTTP error code together with a
 * message.
 */
@SuppressWarnings("serial")
public abstract class HttpException extends Exception {
	private int statusCode;

	/**
	 * Leaves the status code at 0.
	 */
	public HttpException() {
		
	}
	
	public HttpException(int statusCode, String str) {
		super(str);
		this.statusCode = statusCode;
	}

	public HttpException(int statusCode, Throwable e) {
		// A status of 0 gives "Unexpected error", while 500 gives "Unexpected 500 response".
		super(statusCode == 0 ? "Unexpected error" : "Unexpected " + statusCode + " response", e);
		this.statusCode = statusCode;
	}
}
