/*
 * Pairs an RSA public key with a private key. Both are set once in the constructor and exposed
 * through getters.
 */
package font;

import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public class RsaKeyPair {
    private RSAPublicKey publicKey;
    private RSAPrivateKey privateKey;

    public RsaKeyPair(RSAPublicKey publicKey, RSAPrivateKey privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public RSAPublicKey getPublicKey() {
        return publicKey;
    }

    public RSAPrivateKey getPrivateKey() {
        return privateKey;
    }
}
