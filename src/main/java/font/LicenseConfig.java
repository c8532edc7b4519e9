/*
 * Licence storage settings handed to LicenseStore; it holds nothing the store reads yet.
 */
package font;

public class LicenseConfig {
}
