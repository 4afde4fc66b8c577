package sk.minotra;

import sk.minotra.gui.IImage;
import sk.minotra.gui.Renderer;

/**
 * Focusable game button. Tap and fire give event 0 as for any IImage; the number keys (key
 * codes 7 to 16) are left unconsumed, so the game dialog reports them as event 17.
 */
public class IImageNumKeys extends IImage {

	public IImageNumKeys(Renderer renderer) {
		super(renderer, true);
	}

	public boolean handleKey(short event, int keyCode, int gameAction) {
		if (keyCode >= 7 && keyCode <= 16) {
			return false;
		}
		return super.handleKey(event, keyCode, gameAction);
	}
}
