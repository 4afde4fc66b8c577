package sk.minotra;

import android.view.KeyEvent;

import sk.minotra.gui.IImage;
import sk.minotra.gui.Renderer;

/**
 * Focusable game button. Tap and fire give event 0 as for any IImage; the number keys 0 to 9
 * are left unconsumed, so the game dialog reports them as event 17.
 */
public class IImageNumKeys extends IImage {

	public IImageNumKeys(Renderer renderer) {
		super(renderer, true);
	}

	public boolean handleKey(short event, int keyCode, int gameAction) {
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
			return false;
		}
		return super.handleKey(event, keyCode, gameAction);
	}
}
