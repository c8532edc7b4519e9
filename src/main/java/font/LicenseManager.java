/*
 * Holds the current licence status and activates licences against a server. The constructor loads
 * the stored licence, computes the machine hashes and verifies the licence. Activation runs on a
 * new thread that posts the email, key and encoded hashes. The reply becomes a LicenseInfo and is
 * verified, and only an accepted result replaces the status, completes the future and is stored.
 */
package font;

import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.grack.nanojson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.SneakyThrows;

@Singleton
public class LicenseManager {
    @Inject
    private Logger logger;

    private String productId;
    private LicenseStore store;
    private LicenseVerifier validator;
    private LicenseResult status;
    private MachineFingerprint fingerprints;
    private List<byte[]> hashes;
    private Object lock = new Object();
    private RequestClient client;

    @Inject
    public LicenseManager(ProductInfo productInfo, LicenseStore store, LicenseVerifier validator, MachineFingerprint fingerprints,
                          RequestClient client) {
        this.client = client;
        this.productId = productInfo.getName();
        this.store = store;
        this.validator = validator;
        this.fingerprints = fingerprints;
        // Status starts as code 3, which isRejected treats as rejected, until refresh replaces it.
        status = LicenseResult.ofCode(3);
        refresh();
    }

    private void refresh() {
        LicenseInfo info = store.load();
        // The hashes are kept for activation requests, and the constructor computes them before
        // activateAsync can be called.
        hashes = fingerprints.computeHashes();
        status = validator.verify(info);
    }

    public void deactivate() {
        store.clear();
    }

    public ListenableFuture<LicenseResult> activateAsync(String email, String token) {
        SettableFuture<LicenseResult> future = SettableFuture.create();
        new Thread(ActivationTask.create(this, email, token, future)).start();
        return future;
    }

    @SneakyThrows
    private LicenseInfo requestLicense(String email, String token) {
        Map<String, String> payload = ImmutableMap.of(
            "email", email,
            "key", token,
            "data", BinaryEncoder.encode(LicenseVerifier.packBlobs(hashes)));
        ListenableFuture future = client.post(productId, payload);
        try {
            JsonObject object = client.await(future);
            String responseEmail = (String) object.get("email");
            String id = (String) object.get("id");
            String server_sig = (String) object.get("signature");
            // A reply missing any of the three fields fails before a LicenseInfo is built; HTTP
            // errors are rewrapped as the same exception type.
            if (responseEmail == null || id == null || server_sig == null) {
                throw new VerificationException("Invalid response from server");
            }
            return new LicenseInfo(responseEmail, id, server_sig, hashes);
        } catch (HttpException e) {
            throw new VerificationException(e.getMessage(), e);
        }
    }

    public int getRemainingDays() {
        int remaining = getStatus().getRemainingDays();
        // Negative values, including the Integer.MIN_VALUE of a code-only result, are reported as
        // 0.
        return remaining < 0 ? 0 : remaining;
    }

    /**
     * Gets current validation status.
     */
    public LicenseResult getStatus() {
        synchronized (lock) {
            return status;
        }
    }

    void activateInBackground(final String email, final String token, SettableFuture<LicenseResult> future) {
        try {
            LicenseInfo info = requestLicense(email, token);
            LicenseResult status = validator.verify(info);
            if (status.isRejected()) {
                throw new VerificationException("Invalid license received from server");
            }
            // The status is written under the same lock that getStatus reads with, and only after
            // verification passes, so a failed activation keeps the old status.
            synchronized (lock) {
                this.status = status;
            }
            future.set(status);
            // The future completes before the licence is saved, so if store throws, the error is
            // only logged: Guava ignores setException on a future that is already set.
            store.store(info);
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Other error", e);
            future.setException(e);
        }
    }
}
