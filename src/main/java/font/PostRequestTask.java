/*
 * Runnable that carries a future, an address and form parameters to a worker thread. When run, it
 * hands them to DefaultRequestClient.postAndComplete, which completes the future. Instances are
 * built only through create.
 */
package font;

import com.google.common.util.concurrent.SettableFuture;

import java.util.Map;

final class PostRequestTask implements Runnable {
	private final SettableFuture future;
	private final String url;
	private final Map params;

	private PostRequestTask(SettableFuture f, String address, Map params) {
		this.future = f;
		this.url = address;
		this.params = params;
	}

	@Override
	public void run() {
		DefaultRequestClient.postAndComplete(this.future, this.url, this.params);
	}

	public static Runnable create(SettableFuture f, String address, Map params) {
		return new PostRequestTask(f, address, params);
	}
}
