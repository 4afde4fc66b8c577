/*
 * Keeps one shared instance that reads and writes whether the full game is unlocked, and offers a
 * level-lock check and a logging helper.
 */
package sk.minotra;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import inlogic.android.app.InlogicMidletActivity;

/**
 * Full-unlock state. It is stored in the "sk.minotra" shared preferences under firstKey, and
 * isFullUnlocked mirrors the last value read or written.
 */
public class Demo {
	public static final String DEMO_DEBUG = "DEMO";

	private static Demo singleton = new Demo();

	public static final int maxAllowedLevel = 0;
	public static boolean isFullUnlocked = false;

	public static Dialog currentDialog = null;
	Context context = InlogicMidletActivity.DEFAULT_ACTIVITY;

	private String firstKey = "sk.minotra.fruitads";

	public static Demo getInstance() {
		return singleton;
	}

	/**
	 * Always returns false, whatever the move count or dialog flag, so no level is ever locked.
	 */
	public boolean checkIfLevelLocked(final int numOfMoves,
			final boolean showDialog) 
	{
		return false;
	}

	public void logDemo(String str) {
		Log.i(DEMO_DEBUG, str);
	}

	/**
	 * commit writes the preference synchronously before the static mirror changes, so a later
	 * getIfFullUnlocked reads the same value.
	 */
	public void setIfIsUnlocked(boolean val) {
		logDemo("Setting unlocked val to: " + val);
		SharedPreferences pref = InlogicMidletActivity.DEFAULT_ACTIVITY
				.getSharedPreferences("sk.minotra", Context.MODE_PRIVATE);
		pref.edit().putBoolean(firstKey, val).commit();
		isFullUnlocked = val;
	}

	/**
	 * A missing key reads as false, so a fresh install starts locked. Each call also overwrites
	 * the static isFullUnlocked, which the controller tests to decide whether ads are created and
	 * shown.
	 */
	public boolean getIfFullUnlocked() {
		SharedPreferences pref = InlogicMidletActivity.DEFAULT_ACTIVITY
				.getSharedPreferences("sk.minotra", Context.MODE_PRIVATE);
		isFullUnlocked = pref.getBoolean(firstKey, false);
		logDemo("Full game unlocked:" + isFullUnlocked);
		return isFullUnlocked;
	}
}
