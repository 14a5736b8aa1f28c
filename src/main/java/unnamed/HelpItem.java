package unnamed;

/**
 * The Help menu items in menu order; index is the ordinal.
 */
public enum HelpItem {
	help, getSupport, videoTutorials, forums, checkForUpdates, purchase, enterLicenseKeyDummy,
	licenseWindow, removeLicense, purchaseReminder1, purchaseReminder2, about;

	public static final int COUNT = values().length;
	public final int index = ordinal();
}
