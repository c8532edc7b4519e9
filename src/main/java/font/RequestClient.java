/*
 * Contract for asynchronous form POSTs whose replies are JSON objects. post starts a request and
 * returns a future, and await blocks on that future.
 */
package font;

import com.google.common.util.concurrent.ListenableFuture;
import com.grack.nanojson.JsonObject;

import java.util.Map;

public interface RequestClient {
	// Initiates a post request; the returned ListenableFuture is completed
	// with a JsonObject result.
	public ListenableFuture<JsonObject> post(String address, Map<String, String> params);

	// Awaits a result, throwing HttpException exceptions
	// if there are any failures.
	public JsonObject await(ListenableFuture<JsonObject> response) throws HttpException;
}
