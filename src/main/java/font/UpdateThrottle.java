/*
 * Decides whether a weekly update check is due, using the time and version of the last saved
 * check. isCheckDue can write to the store as a side effect: the first call, with no saved time,
 * and the first call after a version change both record the current reading and return false.
 * Otherwise a check is due once more than 7 days have passed; markChecked then resets the clock.
 */
package font;

import com.google.common.base.Ticker;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class UpdateThrottle {

	private UpdatePreferences store;
	private Ticker ticker;
	private ProductInfo2 productInfo;

	@Inject
	public UpdateThrottle(final UpdatePreferences store, final Ticker ticker, final ProductInfo2 productInfo) {
		this.store = store;
		this.ticker = ticker;
		this.productInfo = productInfo;
	}

	public boolean isCheckDue() {
		final long now = ticker.read();
		final long checkTime = store.getCheckTime();
		final Version version = store.getCheckVersion();
		// Long.MIN_VALUE is the store's marker for a time that was never saved.
		if (checkTime == Long.MIN_VALUE) {
			store.saveCheck(ticker.read(), productInfo.getVersion());
			return false;
		}
		if (!productInfo.getVersion().equals(version)) {
			store.saveCheck(ticker.read(), productInfo.getVersion());
			return false;
		}
		// Adds 7 days expressed in milliseconds, which is 604,800,000.
		if (now > checkTime + TimeUnit.MILLISECONDS.convert(7L, TimeUnit.DAYS)) {
			return true;
		} else {
			return false;
		}
	}

	public void markChecked() {
		store.saveCheck(ticker.read(), productInfo.getVersion());
	}

}
