package sk.minotra.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reads and writes the record of one store (see RMSConnect).
 */
public interface RMSHandler {
	/** Reads the record written by save or setDefault. */
	void load(DataInputStream dis, String rmsName) throws IOException;
	/** Writes the current values. */
	void save(DataOutputStream dos, String rmsName) throws IOException;
	/** Writes the record a newly created store starts with. */
	void setDefault(DataOutputStream dos, String rmsName) throws IOException;
}
