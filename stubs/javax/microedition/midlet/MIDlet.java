// Stands in for the MIDlet-on-Android wrapper's MIDP class javax.microedition.midlet.MIDlet.
package javax.microedition.midlet;

import android.app.Activity;

import inlogic.android.app.InlogicMidletActivity;

/**
 * Base of the application, created and driven by InlogicMidletActivity.
 */
public abstract class MIDlet {
	/** The running MIDlet; set as soon as its constructor starts. */
	public static MIDlet DEFAULT_MIDLET = null;

	protected MIDlet() {
		DEFAULT_MIDLET = this;
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	/** The hosting activity. */
	public Activity getActivity() {
		return InlogicMidletActivity.DEFAULT_ACTIVITY;
	}

	/** A key of the app properties file, or "locale": the device's two-letter language code. */
	public String getAppProperty(String key) {
		return InlogicMidletActivity.DEFAULT_ACTIVITY.getAppProperty(key);
	}

	/** Ends the application: the activity finishes. */
	public final void notifyDestroyed() {
		getActivity().finish();
	}

	/** Lets the host activity run startApp. */
	public final void callStartApp() throws MIDletStateChangeException {
		startApp();
	}

	/** Lets the host activity run pauseApp. */
	public final void callPauseApp() {
		pauseApp();
	}
}
