// Stands in for the ad network's full-screen ad close callback (no network is used).
package sk.minotra.ads;

/**
 * Told when a full-screen ad has been closed.
 */
public interface OnFullscrenCloseListener {
	public void doThisOnClose();
}
