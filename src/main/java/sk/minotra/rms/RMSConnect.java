package sk.minotra.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import inlogic.android.app.InlogicMidletActivity;

/**
 * A named record store bound to one handler, kept as a file of that name in the app's private
 * storage, so it outlives a restart.
 */
public class RMSConnect {
	private String name;
	private RMSHandler handler;

	public RMSConnect(String name, RMSHandler handler) {
		this.name = name;
		this.handler = handler;
	}

	private File getFile() {
		return new File(InlogicMidletActivity.DEFAULT_ACTIVITY.getFilesDir(), name);
	}

	public boolean isExist() {
		return getFile().exists();
	}

	/**
	 * Creates (or overwrites) the store with the handler's default record.
	 */
	public boolean create() {
		return write(true);
	}

	/**
	 * Writes the handler's current values.
	 */
	public boolean save() {
		return write(false);
	}

	/**
	 * Reads the store through the handler; false when it is missing or unreadable.
	 */
	public boolean load() {
		try {
			DataInputStream dis = new DataInputStream(new FileInputStream(getFile()));
			try {
				handler.load(dis, name);
			} finally {
				dis.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private boolean write(boolean asDefault) {
		try {
			DataOutputStream dos = new DataOutputStream(new FileOutputStream(getFile()));
			try {
				if (asDefault) {
					handler.setDefault(dos, name);
				} else {
					handler.save(dos, name);
				}
			} finally {
				dos.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
