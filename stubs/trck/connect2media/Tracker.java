// Stands in for the tracking server's client: messages are only logged, nothing leaves the machine.
package trck.connect2media;

import android.content.Context;
import android.util.Log;

import sk.minotra.R;

/**
 * initId reads the tracker id shipped as the string resource tracker_id; the messages are
 * written to the log under that id.
 */
public class Tracker {
	private static final String TAG = "Tracker";
	private static String id = "";

	/**
	 * Returns whether a tracker id is configured. The second argument is not used.
	 */
	public static boolean initId(Context context, boolean flag) {
		id = context.getString(R.string.tracker_id);
		return id.length() > 0;
	}

	public void sendMessageStart() {
		Log.i(TAG, "start " + id);
	}

	public void sendMessageEnd() {
		Log.i(TAG, "end " + id);
	}
}
