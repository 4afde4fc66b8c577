// Stands in for the MIDlet-on-Android wrapper's launcher activity inlogic.android.app.InlogicMidletActivity.
package inlogic.android.app;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Hosts the MIDlet named in the assets file app.jad (MIDlet-Class, or the class in MIDlet-1).
 * Once the default view is laid out it creates the MIDlet, picks the logical screen size from
 * the supported resolutions and starts it; pause and resume reach pauseApp and startApp.
 */
public class InlogicMidletActivity extends Activity {
	public static InlogicMidletActivity DEFAULT_ACTIVITY = null;
	/** Set by the MIDlet's constructor to keep the screen from staying on. */
	public static boolean bDisableWakeLock = false;
	/** The logical screen size every Canvas has. */
	public static int screenWidth, screenHeight;
	private static Vector<int[]> resolutions = new Vector<int[]>();

	private FrameLayout defaultView;
	private Hashtable<String, String> properties;
	private MIDlet midlet;
	private boolean paused;

	protected void onCreate(Bundle state) {
		super.onCreate(state);
		DEFAULT_ACTIVITY = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		defaultView = new FrameLayout(this);
		defaultView.setBackgroundColor(Color.BLACK);
		setContentView(defaultView);
		defaultView.post(new Runnable() {
			public void run() {
				if (defaultView.getWidth() == 0) {
					defaultView.post(this);
				} else {
					startMidlet();
				}
			}
		});
	}

	private void startMidlet() {
		String name = getAppProperty("MIDlet-Class");
		if (name == null) {
			name = getAppProperty("MIDlet-1");
			name = name.substring(name.lastIndexOf(',') + 1).trim();
		}
		resolutions.clear();
		try {
			midlet = (MIDlet) Class.forName(name).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		MIDlet.DEFAULT_MIDLET = midlet;
		chooseResolution(defaultView.getWidth(), defaultView.getHeight());
		if (!bDisableWakeLock) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		start();
	}

	/** The largest resolution that fits the view (portrait order), else the smallest. */
	private static void chooseResolution(int w, int h) {
		int vw = Math.min(w, h), vh = Math.max(w, h);
		int[] best = null, least = null;
		for (int[] r : resolutions) {
			if (r[0] <= vw && r[1] <= vh && (best == null || r[0] * r[1] > best[0] * best[1])) {
				best = r;
			}
			if (least == null || r[0] * r[1] < least[0] * least[1]) {
				least = r;
			}
		}
		if (best == null) {
			best = least != null ? least : new int[] { vw, vh };
		}
		screenWidth = best[0];
		screenHeight = best[1];
	}

	private void start() {
		try {
			midlet.callStartApp();
		} catch (Exception e) {
			Log.e("MIDlet", "startApp failed", e);
			finish();
		}
	}

	protected void onResume() {
		super.onResume();
		if (midlet != null && paused) {
			paused = false;
			start();
			Display.getDisplay(midlet).notifyShown(true);
		}
	}

	protected void onPause() {
		super.onPause();
		if (midlet != null && !paused) {
			paused = true;
			midlet.callPauseApp();
			Display.getDisplay(midlet).notifyShown(false);
		}
	}

	/** The full-screen content view that holds the MIDlet's displayable. */
	public FrameLayout getDefaultView() {
		return defaultView;
	}

	/** Offers a logical screen size; called by the MIDlet's constructor. */
	public static void addSupportedResolution(int w, int h) {
		resolutions.addElement(new int[] { w, h });
	}

	/** A value of the assets file app.jad ("key: value" lines), or for "locale" the device's language code. */
	public String getAppProperty(String key) {
		if ("locale".equals(key)) {
			return getResources().getConfiguration().getLocales().get(0).getLanguage();
		}
		if (properties == null) {
			properties = new Hashtable<String, String>();
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(getAssets().open("app.jad"), "UTF-8"));
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					int i = line.indexOf(':');
					if (i > 0) {
						properties.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
					}
				}
				in.close();
			} catch (IOException e) {
				Log.e("MIDlet", "no app.jad", e);
			}
		}
		return properties.get(key);
	}
}
