/*
 * Persists a licence's email, id and signature as one JSON string under the license preference
 * key. load rebuilds a LicenseInfo from that string and attaches freshly computed machine hashes.
 * store never writes the hashes, so each load reflects the current machine.
 */
package font;

import com.google.common.collect.ImmutableMap;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;
import com.grack.nanojson.JsonParserException;
import com.grack.nanojson.JsonWriter;

import java.util.prefs.Preferences;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public class LicenseStore {
    private MachineFingerprint fingerprint;
    private Preferences prefs;

    @Inject
    public LicenseStore(LicenseConfig config, MachineFingerprint fingerprint, @Named("pref.root") Preferences prefs) {
        this.fingerprint = fingerprint;
        this.prefs = prefs;
    }

    public void store(LicenseInfo licenseInfo) {
        // Storing null has the same effect as clear.
        if (licenseInfo == null) {
            prefs.remove("license");
        } else {
            prefs.put("license", JsonWriter.string(ImmutableMap.of(
                "email", licenseInfo.getEmail(),
                "id", licenseInfo.getId(),
                "sig", licenseInfo.getSignature())));
        }
    }

    public LicenseInfo load() {
        String text = prefs.get("license", null);
        if (text == null) {
            return null;
        } else {
            JsonObject json;
            try {
                // Text that cannot be parsed is printed to stderr and treated as no stored
                // licence, so load returns null.
                json = (JsonObject) JsonParser.any().from(text);
            } catch (JsonParserException e) {
                e.printStackTrace();
                return null;
            }
            return new LicenseInfo(json.getString("email"), json.getString("id"), json.getString("sig"), fingerprint.computeHashes());
        }
    }

    public void clear() {
        prefs.remove("license");
    }
}
