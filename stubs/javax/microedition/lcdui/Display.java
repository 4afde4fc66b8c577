// Stands in for the MIDlet-on-Android wrapper's MIDP class javax.microedition.lcdui.Display.
package javax.microedition.lcdui;

import android.view.ViewGroup;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.midlet.MIDlet;

/** Puts the current Displayable's view into the activity's default view. */
public class Display {
	private static Display display = new Display();
	private Displayable current;

	public static Display getDisplay(MIDlet m) {
		return display;
	}

	/** Shows d full size below any other view of the default view (ads, buttons). */
	public void setCurrent(Displayable d) {
		ViewGroup root = InlogicMidletActivity.DEFAULT_ACTIVITY.getDefaultView();
		if (d == null || d.view.getParent() == root) {
			return;
		}
		if (current != null && current.view.getParent() != null) {
			((ViewGroup) current.view.getParent()).removeView(current.view);
		}
		if (d.view.getParent() != null) {
			((ViewGroup) d.view.getParent()).removeView(d.view);
		}
		root.addView(d.view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		d.view.requestFocus();
		current = d;
		d.shown(true, true);
	}

	/** Called by the host activity on resume (true) and pause (false). */
	public void notifyShown(boolean shown) {
		if (current != null) {
			current.shown(false, shown);
		}
	}
}
