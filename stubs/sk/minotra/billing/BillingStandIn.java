// Stands in for the store's billing service: it answers unpaid unless a test has set it paid.
package sk.minotra.billing;

/**
 * The answer of the store to a purchase of the full version.
 */
public class BillingStandIn {
	private static boolean paid = false;

	/** Only tests call this. */
	public static void setPaidForTest(boolean val) {
		paid = val;
	}

	/** Asks for the full version; true when it is paid. */
	public static boolean purchaseFullVersion() {
		return paid;
	}
}
