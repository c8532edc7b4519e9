/*
 * Maps the license store's reported edition to a level from 0 to 2, and also offers a free-edition
 * check and license deactivation.
 */
package font;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Determines the current edition from the license status.
 */
@Singleton
public class EditionManager {
	private LicenseManager licenseStore;
	private String[] editionNames = {"Free", "Standard", "Pro"};
	
	@Inject
	public EditionManager(LicenseManager licenseStore) {
		this.licenseStore = licenseStore;
	}

	/**
	 * Gets the current edition level from the license status,
	 * falling back to 0 when it is out of range.
	 */
	public int getEdition() {
		int edition = licenseStore.getStatus().getRemainingDays();
		// editionNames is read only for its length of three, so an edition such as -1 or 5 becomes
		// 0 and counts as free.
		if (edition < 0 || edition >= editionNames.length) {
			edition = 0;
		}
		return edition;
	}
	
	
	/**
	 * Deactivates the current license.
	 */
	public void reset() {
		licenseStore.deactivate();
	}
	
	
	/**
	 * Whether the free edition is active.
	 */
	public boolean isFree() {
		return getEdition() == 0;
	}
	
}
