/*
 * Builds a list of machine identifiers chosen by operating system and hashes each one into a byte
 * array. On macOS it reads network, platform and disk identifiers from command output. On Windows
 * it reads network addresses and the registry machine GUID. On any other system it uses a random
 * install id kept in Preferences. Every parsed value is stripped of non-alphanumeric characters
 * before hashing.
 */
package font;

import com.google.common.base.Charsets;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.prefs.Preferences;

import javax.inject.Inject;
import javax.inject.Named;

public class MachineFingerprint {
    private Preferences prefs;

    @Inject
    public MachineFingerprint(@Named("pref.root") Preferences prefs) {
        this.prefs = prefs;
    }

    public List<byte[]> computeHashes() {
        return hashAll(collectIds());
    }

    private List<byte[]> hashAll(List<String> ids) {
        List<byte[]> result = new ArrayList<byte[]>();
        try {
            MessageDigest hash = MessageDigest.getInstance("SHA-1");
            for (String id : ids) {
                byte[] digest = id.getBytes(Charsets.UTF_8);
                // Each of the ten rounds first digests a zero-filled array of length i, which also
                // resets the digest, and then rehashes the previous result; the last 20-byte SHA-1
                // value is kept.
                for (int i = 0; i < 10; i++) {
                    hash.digest(new byte[i]);
                    digest = hash.digest(digest);
                }
                result.add(digest);
            }
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    private List<String> collectIds() {
        String os = System.getProperty("os.name");
        // Matching uses substrings, so any os.name containing "OS X" or "Windows" picks that
        // branch; all other systems fall back to the install id.
        if (os.contains("OS X")) {
            return collectMacIds();
        } else if (os.contains("Windows")) {
            return collectWindowsIds();
        } else {
            return collectInstallIds();
        }
    }

    private List<String> collectInstallIds() {
        String os = System.getProperty("os.name");
        // The install UUID is created once and then read back from Preferences, so later calls
        // reuse the same value.
        if (prefs.get("install", null) == null) {
            prefs.put("install", UUID.randomUUID().toString());
        }
        String install = prefs.get("install", null);
        String arch = System.getProperty("os.arch");
        // Two ids result, for example "Linux <uuid>" and "amd64 <uuid>", both tied to the same
        // install UUID.
        return Arrays.asList(os + " " + install, arch + " " + install);
    }

    private List<String> collectWindowsIds() {
        ArrayList<String> ids = new ArrayList<String>();
        addIpconfigIds(ids);
        addRegistryIds(ids);
        return ids;
    }

    private void addRegistryIds(List<String> ids) {
        for (String line : new CommandRunner().command("reg", "query", "HKLM\\Software\\Microsoft\\Cryptography").execute().outputLines()) {
            if (line.contains("REG_SZ") && line.contains("MachineGuid")) {
                // The text after REG_SZ is the GUID; stripping non-alphanumerics removes the
                // surrounding spaces and the dashes.
                ids.add(line.split("REG_SZ")[1].replaceAll("[^A-Za-z0-9]+", ""));
            }
        }
    }

    private void addIpconfigIds(List<String> ids) {
        for (String line : new CommandRunner().command("ipconfig", "/all").execute().outputLines()) {
            if (line.contains(":") && line.contains("Physical Address")) {
                // Element 1 of the split is the text after the first colon, so "00-1A-2B-3C-4D-5E"
                // becomes "001A2B3C4D5E".
                ids.add(line.split(":")[1].replaceAll("[^A-Za-z0-9]+", ""));
            }
        }
    }

    private List<String> collectMacIds() {
        ArrayList<String> ids = new ArrayList<String>();
        addDefaultInterfaces(ids);
        addPlatformIds(ids);
        addDiskUuids(ids);
        return ids;
    }

    private void addDefaultInterfaces(List<String> ids) {
        addEtherAddresses(ids, "en0");
        addEtherAddresses(ids, "en1");
    }

    private void addEtherAddresses(List<String> ids, String interfaceName) {
        for (String line : new CommandRunner().command("ifconfig", interfaceName).execute().outputLines()) {
            if (line.contains("ether")) {
                // The trimmed line is split on single spaces and the second token is taken, so
                // "ether a1:b2:c3" yields "a1b2c3".
                ids.add(line.trim().split(" ")[1].replaceAll("[^A-Za-z0-9]+", ""));
            }
        }
    }

    private void addDiskUuids(List<String> ids) {
        for (String line : new CommandRunner().command("diskutil", "info", "/").execute().outputLines()) {
            if (line.contains(":") && line.contains("UUID")) {
                ids.add(line.split(":")[1].replaceAll("[^A-Za-z0-9]+", ""));
            }
        }
    }

    private void addPlatformIds(List<String> ids) {
        for (String line : new CommandRunner().command("ioreg", "-c", "IOPlatformExpertDevice", "-d", "2").execute().outputLines()) {
            if (line.contains("=") && (line.contains("IOPlatformSerialNumber") || line.contains("IOPlatformUUID"))) {
                // Quotes and spaces around the value after = are stripped, leaving the serial
                // number and platform UUID as plain alphanumerics.
                ids.add(line.split("=")[1].replaceAll("[^A-Za-z0-9]+", ""));
            }
        }
    }
}
