/*
 * Pairs an optional object with optional raw bytes. RecordCodec writes the bytes as they are and
 * the object as JSON.
 */
package font;

/**
 * Holds an optional object and optional raw bytes.
 */
public class CacheEntry {
	private Object data;
	private byte[] bytes;

	/**
	 * Leaves both fields null.
	 */
	public CacheEntry() {
	}
	
	public CacheEntry(Object data) {
		this.data = data;
	}
	
	public CacheEntry(Object data, byte[] bytes) {
		this.data = data;
		this.bytes = bytes;
	}
	
	public byte[] getBytes() {
		return bytes;
	}

	public Object getData() {
		return data;
	}
}
