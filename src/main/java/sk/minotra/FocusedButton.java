package sk.minotra;

import android.view.KeyEvent;

import sk.minotra.gui.Container;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Renderer;

/**
 * Main-menu entry. The entries lie on top of each other in one box and only the box's focused
 * entry is shown, so only that one takes a tap. Left / right (or keys 4 / 6) move the box's
 * focus to the neighbouring entry; fire gives event 0.
 */
public class FocusedButton extends IImage {

	public FocusedButton(Renderer renderer) {
		super(renderer, true);
	}

	public boolean pointerReleased(int x, int y) {
		return getParent() != null && getParent().getFocus() == this && super.pointerReleased(x, y);
	}

	public boolean handleKey(short event, int keyCode, int gameAction) {
		boolean left = gameAction == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_4;
		if (event == 0 && (left || gameAction == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_6)) {
			Container box = getParent();
			if (left) {
				box.transferFocusBackward();
			} else {
				box.transferFocus();
			}
			// The box draws no background, so the dialog under it is repainted as well.
			(box.getParent() != null ? box.getParent() : box).asapRepaint();
			return true;
		}
		return super.handleKey(event, keyCode, gameAction);
	}
}
