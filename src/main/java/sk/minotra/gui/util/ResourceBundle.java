package sk.minotra.gui.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Strings by id from a .csr file on the class path: UTF-8 lines "id=text", where the two
 * characters \n stand for a line break. A missing file gives an empty bundle.
 */
public class ResourceBundle {

	private Hashtable<Integer, String> strings = new Hashtable<Integer, String>();

	public ResourceBundle(MIDlet midlet, String path) {
		InputStream in = getClass().getResourceAsStream(path);
		if (in == null) {
			return;
		}
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = r.readLine()) != null) {
				int eq = line.indexOf('=');
				if (eq <= 0) {
					continue;
				}
				try {
					int id = Integer.parseInt(line.substring(0, eq).replace("\uFEFF", "").trim());
					strings.put(Integer.valueOf(id), line.substring(eq + 1).replace("\\n", "\n"));
				} catch (NumberFormatException e) {
					// not a string line
				}
			}
			r.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The text of id, or "" when there is none. */
	public String getHashedString(int id) {
		String s = strings.get(Integer.valueOf(id));
		return s == null ? "" : s;
	}
}
