/*
 * Builds server endpoint URLs by appending fixed paths and query strings to the injected server
 * URL. Because paths are appended directly, that base must end with a slash. The help, about and
 * buy pages also carry the product id and a caller-supplied level.
 */
package font;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public class UpdateUrls {
	private ProductInfo2 productInfo;

	private String serverUrl;

	@Inject
	public UpdateUrls(final ProductInfo2 productInfo, @Named("api.server") final String serverUrl) {
		this.productInfo = productInfo;
		this.serverUrl = serverUrl;
	}

	public String getUpdateCheckUrl() {
		return serverUrl + "api/1/update/check";
	}

	public String getHelpUrl(final int level) {
		// The product id and level are concatenated into the query as they are, without encoding.
		return serverUrl + "api/1/web?type=help&productId=" + productInfo.getProductId() + "&level=" + level;
	}

	public String getAboutUrl(final int level) {
		return serverUrl + "api/1/web/?type=about&productId=" + productInfo.getProductId() + "&level=" + level;
	}

	public String getBuyUrl(final int level) {
		return serverUrl + "api/1/web/?type=buy&productId=" + productInfo.getProductId() + "&level=" + level;
	}
}
