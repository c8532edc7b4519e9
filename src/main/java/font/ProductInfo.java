/*
 * Holds the product name that LicenseManager sends as its product id.
 */
package font;

public class ProductInfo {
    private String name;

    public ProductInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
