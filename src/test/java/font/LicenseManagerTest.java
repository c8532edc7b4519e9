/*
 * Checks licence activation against a local HTTP server that answers every request with a status
 * and body chosen per case. Each refused or malformed reply must fail the activation, leave the
 * status rejected and store no licence. A second test checks that a stored licence which fails
 * verification leaves the edition free. The server starts on a free port before each test, and its
 * address reaches the program through the api.server system property, which is cleared afterwards.
 */
package font;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LicenseManagerTest {
    private HttpServer server;
    private int status;
    private String reply;

    @BeforeEach
    void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the bound address
        // below.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/api/1/license/register", exchange -> {
            // The request body is read in full before the reply is sent.
            exchange.getRequestBody().readAllBytes();
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("api.server", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    @AfterEach
    void stopServer() {
        server.stop(0);
        System.clearProperty("api.server");
    }

    @Test
    void activationIsRejectedAndNothingIsStored() throws Exception {
        assertRejected(403, "{\"error\": \"Key refused\"}", "Key refused");
        assertRejected(200, "{\"email\": \"a@b.c\"}", "Invalid response from server");
        assertRejected(200, "{\"email\": \"a@b.c\", \"id\": \"1\", \"signature\": \"@@@@\"}", "Invalid license received from server");
        assertRejected(500, "not json", "Unexpected 500 response");
        // A JSON array instead of an object; with no message given, only the failure and the
        // rejected state are checked, not the type of the cause.
        assertRejected(200, "[]", null);
    }

    @Test
    void aStoredLicenceThatFailsVerificationCountsAsFree() throws Exception {
        TestApp app = new TestApp();
        // '@' is not in the Base64 alphabet, so this signature can never verify.
        app.prefs.put("license", "{\"email\": \"a@b.c\", \"id\": \"1\", \"sig\": \"@@@@\"}");
        assertTrue(app.get(LicenseManager.class).getStatus().isRejected());
        assertTrue(app.get(EditionManager.class).isFree());
    }

    private void assertRejected(int status, String reply, String message) throws Exception {
        this.status = status;
        this.reply = reply;
        // A fresh TestApp for each case clears the preferences node, so nothing stored by an
        // earlier case carries over.
        TestApp app = new TestApp();
        LicenseManager licenses = app.get(LicenseManager.class);
        ExecutionException error = assertThrows(ExecutionException.class,
                () -> licenses.activateAsync("a@b.c", "KEY-1").get(10, TimeUnit.SECONDS));
        if (message != null) {
            assertInstanceOf(VerificationException.class, error.getCause());
            assertEquals(message, error.getCause().getMessage());
        }
        assertTrue(licenses.getStatus().isRejected());
        // A null load means nothing was stored.
        assertNull(app.get(LicenseStore.class).load());
    }
}
