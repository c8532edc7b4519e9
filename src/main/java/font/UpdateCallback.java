/*
 * Receives the outcome of an update check: either a result, or the error that ended the check.
 */
package font;

public interface UpdateCallback {
	void complete(UpdateResult result, Throwable e);
}
