/*
 * Holds the product id and version that the license, URL and update code read through its getters.
 */
package font;

public class ProductInfo2 {
	private String productId;
	private Version version;

	public ProductInfo2(final String productId, final Version version) {
		this.productId = productId;
		this.version = version;
	}

	public String getProductId() {
		return productId;
	}

	public Version getVersion() {
		return version;
	}
}
