/*
 * Runnable that passes an activation's email, key and future to
 * LicenseManager.activateInBackground on whatever thread runs it; activateAsync builds it through
 * create.
 */
package font;

import com.google.common.util.concurrent.SettableFuture;

final class ActivationTask implements Runnable {
    private final LicenseManager manager;
    private final String email;
    private final String key;
    /**
     * Declared raw, but create only accepts a SettableFuture<LicenseResult>.
     */
    private final SettableFuture future;

    private ActivationTask(LicenseManager manager, String email, String token, SettableFuture<LicenseResult> future) {
        this.manager = manager;
        this.email = email;
        this.key = token;
        this.future = future;
    }

    @Override
    public void run() {
        manager.activateInBackground(email, key, future);
    }

    public static Runnable create(LicenseManager manager, String email, String token, SettableFuture<LicenseResult> future) {
        return new ActivationTask(manager, email, token, future);
    }
}
