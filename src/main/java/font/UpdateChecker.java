/*
 * Runs one update check per instance. The constructor asks UpdateThrottle whether a check is due
 * and, if so, starts a thread whose task calls execute. The request posts the product id,
 * remaining license days and version, waits for the JSON reply, records the check time, and hands
 * an UpdateResult or error to finish. finish stores the outcome and calls every queued callback. A
 * callback added after finish is called at once with the stored outcome, and the callbacks lock
 * guards done, result and error. When no check is due, done stays false, so addCallback only
 * queues.
 */
package font;

import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.ListenableFuture;
import com.grack.nanojson.JsonObject;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class UpdateChecker {

	private LicenseManager licenseService;
	private UpdateUrls urlBuilder;
	private RequestClient requester;
	private boolean done = false;
	private List<UpdateCallback> callbacks = new ArrayList<UpdateCallback>();
	private UpdateResult result;
	private Throwable error;
	private UpdateThrottle throttle;
	private ProductInfo2 productInfo;

	@Inject
	public UpdateChecker(final UpdateUrls urlBuilder, final LicenseManager licenseService, final UpdateThrottle throttle, final RequestClient requester, final ProductInfo2 productInfo) {
		this.urlBuilder = urlBuilder;
		this.licenseService = licenseService;
		this.throttle = throttle;
		this.requester = requester;
		this.productInfo = productInfo;
		if (!throttle.isCheckDue()) {
			System.out.println("Update check: skipping (too soon)");
			return;
		}
		System.out.println("Update check: making request");

		// Runs the request on its own thread so construction does not block on the network.
		new Thread(UpdateCheckTask.create(this)).start();
	}

	public void addCallback(final UpdateCallback cb) {
		synchronized (callbacks) {
			if (done) {
				cb.complete(result, error);
			} else {
				callbacks.add(cb);
			}
		}
	}

	private void checkForUpdate() {
		final ListenableFuture<JsonObject> response = requester.post(urlBuilder.getUpdateCheckUrl(), buildRequestParams());
		try {
			JsonObject result = null;
			try {
				result = requester.await(response);
			} catch (final HttpException e) {
				// An HTTP failure is reported without marking the throttle, so the check stays due
				// for the next instance.
				finish(null, e);
				return;
			}
			// The check time is saved only once a reply has arrived.
			throttle.markChecked();
			if (result.getBoolean("upToDate")) {
				System.out.println("Update result: up-to-date");
				// An up-to-date reply gives EMPTY, whose URI and version are null.
				finish(UpdateResult.EMPTY, null);
			} else {
				final Version version = new Version(result.getString("latest"));
				final URI uri = new URI(result.getString("web"));
				System.out.println("Update result: update available (" + result.getString("latest") + ") @ " + uri);
				finish(new UpdateResult(uri, version), null);
			}
		} catch (final URISyntaxException e) {
			finish(null, e);
		}
	}

	private void finish(final UpdateResult result, final Throwable error) {
		synchronized (callbacks) {
			done = true;
			this.result = result;
			this.error = error;
		}
		// done is set under the lock first, so addCallback stops appending and this list no longer
		// changes while it is iterated.
		for (final UpdateCallback callback : callbacks) {
			callback.complete(result, error);
		}
	}

	private ImmutableMap<String, String> buildRequestParams() {
		// Sends the remaining license days as the decimal "level" parameter.
		final ImmutableMap<String, String> params = ImmutableMap.of("productId", productInfo.getProductId(), "level", "" + licenseService.getRemainingDays(), "version", productInfo.getVersion().toString());
		return params;
	}

	final void execute() {
		checkForUpdate();
	}
}
