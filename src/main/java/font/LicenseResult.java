/*
 * Outcome of a licence check: a numeric code, an optional token and detail, and the remaining
 * days.
 */
package font;

public class LicenseResult {
    private String detail;
    private int remainingDays;
    private int code;
    private String token;

    public LicenseResult(String token, String detail, int remainingDays, int code) {
        this.token = token;
        this.detail = detail;
        this.remainingDays = remainingDays;
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public boolean isRejected() {
        // Codes 0, 1 and 2 count as accepted; any other code, such as the 3 LicenseManager starts
        // with, is rejected.
        return code != 1 && code != 0 && code != 2;
    }

    public int getRemainingDays() {
        return remainingDays;
    }

    public static LicenseResult ofCode(int code) {
        // Integer.MIN_VALUE stands for unknown days; getRemainingDays in LicenseManager reports
        // negatives as 0.
        return new LicenseResult(null, null, Integer.MIN_VALUE, code);
    }
}
