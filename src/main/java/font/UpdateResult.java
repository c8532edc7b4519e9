/*
 * Outcome of an update check, holding the download-page URI and the latest version. EMPTY, with
 * both values null, means the product is up to date.
 */
package font;

import java.net.URI;

public class UpdateResult {
	private URI uri;
	private Version version;
	public static final UpdateResult EMPTY = new UpdateResult(null, null);

	public UpdateResult(final URI uri, final Version version) {
		this.uri = uri;
		this.version = version;
	}

	public URI getUri() {
		return uri;
	}

	public Version getVersion() {
		return version;
	}

}
