// Stands in for the MIDlet-on-Android wrapper's MIDP class javax.microedition.lcdui.Displayable.
package javax.microedition.lcdui;

import android.view.View;

/** Something Display can show: it owns the Android view put on the screen. */
public abstract class Displayable {
	View view;

	/** Called by Display: first when it becomes current, else when the activity resumes (shown) or pauses. */
	abstract void shown(boolean first, boolean shown);
}
