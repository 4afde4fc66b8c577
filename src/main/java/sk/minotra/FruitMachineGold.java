/*
 * Application entry point. It registers the screen resolutions the game supports, creates the
 * controller on first start, and passes pause, resume and quit on to that controller. Static
 * references to both objects let quitApp work without an instance.
 */
package sk.minotra;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class FruitMachineGold extends MIDlet {
	public static FruitMachineGold singleton = null;
	public static FruitMachineGoldController mainController = null;

	public FruitMachineGold() {
		int scrW = InlogicMidletActivity.DEFAULT_ACTIVITY.getDefaultView().getWidth();
		int scrH = InlogicMidletActivity.DEFAULT_ACTIVITY.getDefaultView().getHeight();
		// Width and height are swapped into portrait order, so a 1440x900 view is checked as
		// 900x1440.
		if(scrW > scrH){
			int tmp = scrW;
			scrW = scrH;
			scrH = tmp;
		}
		// Only a view of exactly 900 by 1440 limits support to 400x640. Every other size registers
		// the six listed resolutions.
		if(scrW == 900 && scrH == 1440){
			InlogicMidletActivity.addSupportedResolution(400, 640);
		}else{
			InlogicMidletActivity.addSupportedResolution(240, 320);
			InlogicMidletActivity.addSupportedResolution(320, 480);
			InlogicMidletActivity.addSupportedResolution(360, 640);
			InlogicMidletActivity.addSupportedResolution(480, 800);
			InlogicMidletActivity.addSupportedResolution(540, 960);
			InlogicMidletActivity.addSupportedResolution(1280, 1920);
		}
        singleton = this;
        if(InlogicMidletActivity.DEFAULT_ACTIVITY.getPackageName().contains(".nook")){
        	InlogicMidletActivity.bDisableWakeLock = true;
        }
	}

	protected void startApp() throws MIDletStateChangeException {
		// The first start builds the controller, which shows its own canvas. Later starts, after a
		// pause, reattach the canvas and resume through afterInteruption.
		if (mainController == null) {
			mainController = new FruitMachineGoldController(this);
		} else {
			mainController.setCanvasDisplay();
			mainController.afterInteruption();
		}
	}

	/**
	 * Relies on startApp having already created mainController.
	 */
	protected void pauseApp() {
		mainController.inInteruption();
	}

	protected void destroyApp(boolean unconditional) {
	}

	/**
	 * Music stops before the MIDlet reports itself destroyed. After menuQuit, soundManager is
	 * already null, so this Stop is skipped.
	 */
	public static void quitApp() {
		if(mainController.soundManager!=null)
			mainController.soundManager.Stop();
		singleton.destroyApp(true);
		singleton.notifyDestroyed();
	}
}
