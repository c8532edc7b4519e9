/*
 * Callback through which MacApplicationHandler passes an event's file name and learns whether the
 * event was handled.
 */
package font;

public interface FileEventHandler {
	/**
	 * Handles an application event for the given file name (which may be
	 * null), returning `true` if the event was handled.
	 */
	boolean handle(String filename);
}
