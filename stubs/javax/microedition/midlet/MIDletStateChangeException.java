// Stands in for the MIDlet-on-Android wrapper's MIDP class javax.microedition.midlet.MIDletStateChangeException.
package javax.microedition.midlet;

/** Thrown by a MIDlet that cannot change to the requested state. */
public class MIDletStateChangeException extends Exception {
	public MIDletStateChangeException() {
	}
}
