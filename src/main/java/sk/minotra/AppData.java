/*
 * Persists three app flags (music chosen, music on, tracker sent) as one record through
 * RMSConnect. RMSConnect calls back load, save and setDefault with a data stream.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.rms.RMSConnect;
import sk.minotra.rms.RMSHandler;

public class AppData implements RMSHandler{
	
	private static final String RMS_APP_DATA_NAME = "appdata.conf";
	
	
	public boolean musicSetted = false;
	public boolean musicOn = true;
	public boolean appTrackerSent = false;
	
	private RMSConnect rmsAppData = new RMSConnect(RMS_APP_DATA_NAME,this);
	/**
	 * An existing record fills the fields through load. Otherwise the defaults are assigned and a
	 * new record is created.
	 */
	public AppData(){
		if(rmsAppData.isExist()){
			rmsAppData.load();
		}else{
			musicSetted = false;
			musicOn = true;
			appTrackerSent = false;
			rmsAppData.create();
		}
	}
	public RMSConnect getRMS(){
		return rmsAppData;
	}
	/**
	 * Reads three booleans in the same order that save and setDefault write them. Changing the
	 * order in one method without the others misreads every saved record.
	 */
	public void load(DataInputStream dis, String rmsName) throws IOException {
		musicSetted = dis.readBoolean();
		musicOn = dis.readBoolean();
		appTrackerSent = dis.readBoolean();
	}
	public void save(DataOutputStream dos, String rmsName) throws IOException {
		dos.writeBoolean(musicSetted);
		dos.writeBoolean(musicOn);
		dos.writeBoolean(appTrackerSent);
	}
	/**
	 * Writes the current field values, which in the constructor's new-record branch are the
	 * defaults just assigned.
	 */
	public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
		dos.writeBoolean(musicSetted);
		dos.writeBoolean(musicOn);
		dos.writeBoolean(appTrackerSent);
	}
}
