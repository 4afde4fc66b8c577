package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.rms.RMSHandler;

/**
 * Display state of the game screen, driven by GameController (see its state machine). All state
 * is static; the store "trail.conf" keeps it with a saved game.
 */
public class TrailDisplay implements RMSHandler {

	/** State of the display (-1 idle, 0 close a result, 1 to 17 see GameController). */
	public static int state = -1;
	/** Ticks to wait while a result is shown; buttons are refused meanwhile. */
	public static int dispWait = 0;
	/** Ticks between riffle frames. */
	public static int dispRiffleWait = 0;
	/** Steps round the feature ring still to go. */
	public static int featureStep = 0;
	/** Riffle frames of the second hi-lo number still to go. */
	public static int hiLoNum2RiffleTime = 0;
	/** The last taken feature was lost. */
	public static boolean featureLose = false;
	/** Feature pot before a gold fever spin, -1 when unset. */
	public static int potBeforeGoldFeverSpin = -1;

	/**
	 * Puts every field back to its starting value (state -1, idle).
	 */
	public static void reset() {
		state = -1;
		dispWait = 0;
		dispRiffleWait = 0;
		featureStep = 0;
		hiLoNum2RiffleTime = 0;
		featureLose = false;
		potBeforeGoldFeverSpin = -1;
	}

	public void load(DataInputStream dis, String rmsName) throws IOException {
		state = dis.readInt();
		dispWait = dis.readInt();
		dispRiffleWait = dis.readInt();
		featureStep = dis.readInt();
		hiLoNum2RiffleTime = dis.readInt();
		featureLose = dis.readBoolean();
		potBeforeGoldFeverSpin = dis.readInt();
	}

	public void save(DataOutputStream dos, String rmsName) throws IOException {
		dos.writeInt(state);
		dos.writeInt(dispWait);
		dos.writeInt(dispRiffleWait);
		dos.writeInt(featureStep);
		dos.writeInt(hiLoNum2RiffleTime);
		dos.writeBoolean(featureLose);
		dos.writeInt(potBeforeGoldFeverSpin);
	}

	/**
	 * Resets the display for a new game and writes it.
	 */
	public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
		reset();
		save(dos, rmsName);
	}
}
