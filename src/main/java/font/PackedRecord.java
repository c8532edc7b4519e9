/*
 * Read-only holder for a named record with a revision, an enabled flag and a payload, which
 * RecordCodec turns into bytes and back. The name and the payload may be null.
 */
package font;

/**
 * A record of arbitrary bytes, flags, and a revision number.
 */
public class PackedRecord {
	private boolean enabled;
	private int revision;
	private CacheEntry payload;
	private String name;
	

	public PackedRecord(boolean enabled, String name, int revision, CacheEntry payload) {
		this.enabled = enabled;
		this.name = name;
		this.revision = revision;
		this.payload = payload;
	}


	public String getName() {
		return name;
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	public CacheEntry getPayload() {
		return payload;
	}

	public int getRevision() {
		return revision;
	}
}
