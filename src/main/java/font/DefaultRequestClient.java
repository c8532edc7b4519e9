/*
 * Sends form-encoded POST requests and delivers the parsed JSON reply through a future. post
 * starts a new named thread running a PostRequestTask, which calls postAndComplete. That method
 * runs doPost and either sets the future's value or, for an HttpException or any runtime failure
 * (a reply that is not an object, an error status without a body), its exception. await
 * blocks on the future and turns a stored failure back into a thrown exception, so post followed
 * by await acts as one blocking call.
 */
package font;

import com.google.common.base.Charsets;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;
import com.grack.nanojson.JsonParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class DefaultRequestClient implements RequestClient {
	
	/**
	 * Initiates a new POST task on a separate thread with the given parameters.
	 */
	@Override
	public ListenableFuture<JsonObject> post(String address, Map<String, String> params) {
		SettableFuture f = SettableFuture.<JsonObject>create();
		Thread thread = new Thread(PostRequestTask.create(f, address, params));
		thread.setName("POST " + address);
		thread.start();
		return f;
	}

	/**
	 * Blocks until the given future completes.
	 */
	@Override
	public JsonObject await(ListenableFuture<JsonObject> f) {
		try {
			return f.get();
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers can still see it, and returns null instead of
			// a result.
			Thread.currentThread().interrupt();
			return null;
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			if (cause instanceof HttpException) {
				// Throws the checked HttpException itself without wrapping, so callers can catch
				// the server or network subtype.
				throw DefaultRequestClient.<RuntimeException>rethrow(cause);
			} else {
				// Any other failure is wrapped, with the cause's class name and message in the
				// text.
				throw new RuntimeException(cause.getClass().getName() + ": " + cause.getMessage(), e);
			}
		}
	}
	
	private static JsonObject doPost(String address, Map<String, String> params) throws CausedServerException, MessageServerException, NetworkException {
		try {
			URL url = new URL(address);
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			connection.setAllowUserInteraction(false);
			
			// The form body must be written before getResponseCode, which waits for the server's
			// reply.
			try (OutputStream os = connection.getOutputStream()) {
				os.write(encodeForm(params).getBytes(Charsets.UTF_8));
			}
			
			int code = connection.getResponseCode();
			try {
				// Any status other than 200 is read from the error stream. The "error" field of
				// that JSON becomes the message of a MessageServerException carrying the status.
				if (code != 200) {
					try (InputStream is = connection.getErrorStream()) {
						JsonObject errorObj = (JsonObject)JsonParser.any().from(is);
						throw new MessageServerException(code, errorObj.getString("error"));
					}
				} else {
					try (InputStream is = connection.getInputStream()) {
						return (JsonObject) JsonParser.any().from(is);
					}
				}
			} catch (JsonParserException e) {
				// A reply that is not valid JSON, on either path, becomes a CausedServerException
				// with the status code.
				throw new CausedServerException(code, e);
			}
		} catch (IOException e) {
			// Connection and stream failures map to NetworkException, which carries status 0.
			throw new NetworkException(e);
		}
	}
	
	/**
	 * Joins URL-encoded key=value pairs with '&'. For example, {a: "b c"} becomes a=b+c, and an
	 * empty map gives an empty string.
	 */
	private static String encodeForm(Map<String, String> map) throws UnsupportedEncodingException {
		StringBuilder out = new StringBuilder();
		boolean first = true;
		for (Map.Entry<String, String> e : map.entrySet()) {
			if (first) {
				first = false;
			} else {
				out.append('&');
			}
			out.append(URLEncoder.encode(e.getKey(), "UTF8"));
			out.append('=');
			out.append(URLEncoder.encode(e.getValue(), "UTF8"));
		}
		return out.toString();
	}
	

	@SuppressWarnings({ "unchecked" })
	static void postAndComplete(SettableFuture f, String address, Map params) {
		try {
			f.set(DefaultRequestClient.doPost(address, params));
		} catch (HttpException | RuntimeException e) {
			f.setException(e);
		}
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
