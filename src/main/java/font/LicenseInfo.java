/*
 * Value holder for a licence: email, id, server signature and a list of machine hashes. All four
 * are set once in the constructor, and the getters return them directly.
 */
package font;

import java.util.List;

public class LicenseInfo {
    private String email;
    private String signature;
    private List<byte[]> hashes;
    private String id;

    public LicenseInfo(String email, String id, String signature, List<byte[]> hashes) {
        this.email = email;
        this.id = id;
        this.signature = signature;
        this.hashes = hashes;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getSignature() {
        return signature;
    }

    public List<byte[]> getHashes() {
        return hashes;
    }
}
